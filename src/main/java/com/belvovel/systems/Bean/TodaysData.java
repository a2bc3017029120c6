package com.belvovel.systems.Bean;

/**
 * One dashboard entry: a title and its tag.
 */
public class TodaysData {
    private String title, tags;

    public TodaysData() {
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTags(String tags) {
        this.tags = tags;
    }
}
