/*
 * Collects a homework entry's dates, title, name, description, class, section and one download
 * name, set field by field after the empty constructor. Unlike HomeworkBean, it keeps a single
 * attachment along with the class and section.
 */
package com.belvovel.systems.Bean;

/**
 * A homework entry with class, section and one download link.
 */
public class HomeworkBeanTwo {
    /**
     * Every field is null until its setter runs.
     */
    private String date, date1, title, name, description, student_class, section, download;

    public HomeworkBeanTwo() {
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setDate1(String date1) {
        this.date1 = date1;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setStudent_class(String student_class) {
        this.student_class = student_class;
    }

    public void setSection(String section) {
        this.section = section;
    }

    public void setDownload(String download) {
        this.download = download;
    }
}
