/*
 * Holds an image's id, track id, activity and count as strings, plus a path that only its setter
 * fills.
 */
package com.belvovel.systems.Bean;

public class ImageBean {
    /**
     * These four fields are public and also have getters and setters, so a direct field write and
     * a setter call change the same value.
     */
    public String image_id,track_id,image_activity,image_count;
    /**
     * imagePath is private and not taken by the constructor, so it stays null until setImagePath
     * is called.
     */
    private String imagePath;

    public ImageBean(String image_id, String track_id, String image_activity, String image_count) {
        this.image_id = image_id;
        this.track_id = track_id;
        this.image_activity = image_activity;
        this.image_count = image_count;
    }

    public ImageBean() {
    }

    public String getImage_id() {
        return image_id;
    }

    public void setImage_id(String image_id) {
        this.image_id = image_id;
    }

    public String getTrack_id() {
        return track_id;
    }

    public void setTrack_id(String track_id) {
        this.track_id = track_id;
    }

    public String getImage_activity() {
        return image_activity;
    }

    public void setImage_activity(String image_activity) {
        this.image_activity = image_activity;
    }

    public String getImage_count() {
        return image_count;
    }

    public void setImage_count(String image_count) {
        this.image_count = image_count;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public String getImagePath()
    {
        return imagePath;
    }
}
