/*
 * Holds one timetable entry as plain strings: the day and its number, the lecture number, the
 * start and end times with separate minute values, and the subject. A caller fills it either
 * through the full constructor or through the empty constructor followed by setters.
 */
package com.belvovel.systems.Bean;

public class ClassRoutineBean {
    private String  day_no, day, lecture_no, time_start, time_end,
            time_start_min, time_end_min, subject;
    String class_id;

    /**
     * The parameter order is not the field order: the times come first and day_no comes last, so
     * callers passing values by position must follow this signature exactly. No value is checked
     * or parsed here.
     */
    public ClassRoutineBean(String time_start, String time_end, String time_start_min, String time_end_min, String subject,String day, String lecture_no, String day_no) {
        this.time_start = time_start;
        this.time_end = time_end;
        this.time_start_min = time_start_min;
        this.time_end_min = time_end_min;
        this.subject = subject;
        this.day = day;
        this.lecture_no = lecture_no;
        this.day_no = day_no;
    }

    /**
     * Every field stays null until its setter runs.
     */
    public ClassRoutineBean() {
    }

    public String getDay_no() {
        return day_no;
    }

    public void setDay_no(String day_no) {
        this.day_no = day_no;
    }

    public String getDay() {
        return day;
    }

    public void setDay(String day) {
        this.day = day;
    }

    public String getLecture_no() {
        return lecture_no;
    }

    public void setLecture_no(String lecture_no) {
        this.lecture_no = lecture_no;
    }

    public String getTime_start() {
        return time_start;
    }

    public String getTime_end() {
        return time_end;
    }

    public String getTime_start_min() {
        return time_start_min;
    }

    public String getTime_end_min() {
        return time_end_min;
    }

    public String getSubject() {
        return subject;
    }

    public void setTime_start(String time_start) {
        this.time_start = time_start;
    }

    public void setTime_end(String time_end) {
        this.time_end = time_end;
    }

    public void setTime_start_min(String time_start_min) {
        this.time_start_min = time_start_min;
    }

    public void setTime_end_min(String time_end_min) {
        this.time_end_min = time_end_min;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public String getClass_id() {
        return class_id;
    }
}
