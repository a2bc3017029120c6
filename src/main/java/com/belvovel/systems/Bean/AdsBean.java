/*
 * Holds one advertisement's id, category, image address and target link as strings, filled through
 * setters after the empty constructor.
 */
package com.belvovel.systems.Bean;

/**
 * One advertisement: its id, category, image address and the link a tap opens.
 */
public class AdsBean {
    /**
     * All four stay null until their setters are called.
     */
    private String id, category, ad_image_url, url;

    public AdsBean() {
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getAd_image_url() {
        return ad_image_url;
    }

    public void setAd_image_url(String ad_image_url) {
        this.ad_image_url = ad_image_url;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
