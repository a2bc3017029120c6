/*
 * Holds one notice as title, body text and date; Service2 builds one per element of the notice
 * array and saves it to the database.
 */
package com.belvovel.systems.Bean;

/**
 * One notice.
 */
public class NoticeBoardBean {
    private String title, notice, date;

    /**
     * date is the last argument.
     */
    public NoticeBoardBean(String title, String notice, String date) {
        this.title = title;
        this.notice = notice;
        this.date = date;
    }

    /**
     * The empty constructor leaves all three fields null until they are set.
     */
    public NoticeBoardBean() {
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getNotice() {
        return notice;
    }

    public void setNotice(String notice) {
        this.notice = notice;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }
}
