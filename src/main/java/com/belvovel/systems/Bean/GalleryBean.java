/*
 * Wraps a single image reference string, which is set through the constructor or setter and
 * returned unchanged.
 */
package com.belvovel.systems.Bean;

public class GalleryBean {
    private String image;

    public GalleryBean(String image) {
        this.image = image;
    }

    public GalleryBean() {
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }
}
