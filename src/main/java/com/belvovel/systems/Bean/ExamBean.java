/*
 * Holds one subject's result in an exam, together with the exam and the student the row belongs
 * to.
 */
package com.belvovel.systems.Bean;

/**
 * One subject's marks in an exam.
 */
public class ExamBean {
    /**
     * marks, grade and highestmark are text, such as "78" and "100", so comparing or summing them
     * needs a numeric parse first.
     */
    private String subject, marks, grade, highestmark, exam_id, student_id;

    /**
     * exam_id and student_id come last; they can only be set here.
     */
    public ExamBean(String subject, String marks, String grade, String highestmark, String exam_id, String student_id) {
        this.subject = subject;
        this.marks = marks;
        this.grade = grade;
        this.highestmark = highestmark;
        this.exam_id = exam_id;
        this.student_id = student_id;
    }

    /**
     * Objects made here keep null exam and student ids; only the marks fields can be filled
     * afterwards.
     */
    public ExamBean() {
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public String getMarks() {
        return marks;
    }

    public void setMarks(String marks) {
        this.marks = marks;
    }

    public String getGrade() {
        return grade;
    }

    public void setGrade(String grade) {
        this.grade = grade;
    }

    public String getHighestmark() {
        return highestmark;
    }

    public void setHighestmark(String highestmark) {
        this.highestmark = highestmark;
    }

    public String getExam_id() {
        return exam_id;
    }

    public String getStudent_id() {
        return student_id;
    }
}
