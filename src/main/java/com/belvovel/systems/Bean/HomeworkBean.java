/*
 * Holds one homework entry as nine strings, built whole from the server's JSON in Service1 and
 * saved to the local database. It keeps the given and due dates, the title, the description, the
 * subject and up to four attachment names side by side, with no checks. Code that reads
 * attachments must therefore check each of the four file names on its own.
 */
package com.belvovel.systems.Bean;

/**
 * One homework entry. date is the day it was given, date1 the day it is due; the four file
 * names are attachments, "-" where there is none.
 */
public class HomeworkBean {
    /**
     * There are four fixed attachment slots rather than a list: an entry with two attachments
     * fills two slots, and the others hold the placeholder.
     */
    private String date, date1, title, description, file_name1, file_name2, file_name3, file_name4, subject_name;

    /**
     * subject_name is the last argument, after the four file names.
     */
    public HomeworkBean(String date, String date1, String title, String description, String file_name1, String file_name2, String file_name3, String file_name4, String subject_name) {
        this.date = date;
        this.date1 = date1;
        this.title = title;
        this.description = description;
        this.file_name1 = file_name1;
        this.file_name2 = file_name2;
        this.file_name3 = file_name3;
        this.file_name4 = file_name4;
        this.subject_name = subject_name;
    }

    /**
     * The empty constructor leaves all nine fields null, unlike rows built from the JSON, where
     * getString always gives text.
     */
    public HomeworkBean() {
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getDate1() {
        return date1;
    }

    public void setDate1(String date1) {
        this.date1 = date1;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getFile_name1() {
        return file_name1;
    }

    public void setFile_name1(String file_name1) {
        this.file_name1 = file_name1;
    }

    public String getFile_name2() {
        return file_name2;
    }

    public void setFile_name2(String file_name2) {
        this.file_name2 = file_name2;
    }

    public String getFile_name3() {
        return file_name3;
    }

    public void setFile_name3(String file_name3) {
        this.file_name3 = file_name3;
    }

    public String getFile_name4() {
        return file_name4;
    }

    public void setFile_name4(String file_name4) {
        this.file_name4 = file_name4;
    }

    public String getSubject_name() {
        return subject_name;
    }

    public void setSubject_name(String subject_name) {
        this.subject_name = subject_name;
    }
}
