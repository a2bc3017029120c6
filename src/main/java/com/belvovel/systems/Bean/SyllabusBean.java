/*
 * Holds one syllabus entry as five strings that SyllabusAdapter reads to fill a row. The adapter
 * upper-cases the title, hides the description when it is "-", and hides the download button when
 * download is null, "null" or blank, so title and description must be non-null when a row is
 * bound.
 */
package com.belvovel.systems.Bean;

/**
 * One syllabus entry with the file name to download.
 */
public class SyllabusBean {
    /**
     * class_std is kept, but the adapter shows the class from stored preferences instead.
     */
    private String date, title, description, class_std, download;

    public SyllabusBean(String date, String title, String description, String class_std, String download) {
        this.date = date;
        this.title = title;
        this.description = description;
        this.class_std = class_std;
        this.download = download;
    }

    public SyllabusBean() {
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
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

    public String getClass_std() {
        return class_std;
    }

    public void setClass_std(String class_std) {
        this.class_std = class_std;
    }

    public String getDownload() {
        return download;
    }

    public void setDownload(String download) {
        this.download = download;
    }
}
