/*
 * Holds one entry of an exam list: its id, name, date and year, all as text.
 */
package com.belvovel.systems.Bean;

/**
 * One exam in the exam list.
 */
public class ExamListBean {
    /**
     * All four are strings; date and year are stored as given, with no parsing.
     */
    private String exam_id, name, date, year;

    public ExamListBean(String exam_id, String name, String date, String year) {
        this.exam_id = exam_id;
        this.name = name;
        this.date = date;
        this.year = year;
    }

    public ExamListBean() {
    }

    public String getExam_id() {
        return exam_id;
    }

    public void setExam_id(String exam_id) {
        this.exam_id = exam_id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getYear() {
        return year;
    }

    public void setYear(String year) {
        this.year = year;
    }
}
