/*
 * Holds one study material entry: date, title, description, class and the file name to download,
 * plus an id that only its setter fills.
 */
package com.belvovel.systems.Bean;

/**
 * One study material entry with the file name to download.
 */
public class StudyMaterialBean {
    private String study_id, date, title, description, classR, downloadLink;

    /**
     * The constructor takes five of the six fields; study_id stays null unless setStudy_id is
     * called afterwards.
     */
    public StudyMaterialBean(String date, String title, String description, String classR, String downloadLink) {
        this.date = date;
        this.title = title;
        this.description = description;
        this.classR = classR;
        this.downloadLink = downloadLink;
    }

    public StudyMaterialBean() {
    }

    /**
     * There is no matching getter, so study_id can be written but not read through this class.
     */
    public void setStudy_id(String study_id) {
        this.study_id = study_id;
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

    public String getClassR() {
        return classR;
    }

    public void setClassR(String classR) {
        this.classR = classR;
    }

    public String getDownloadLink() {
        return downloadLink;
    }

    public void setDownloadLink(String downloadLink) {
        this.downloadLink = downloadLink;
    }
}
