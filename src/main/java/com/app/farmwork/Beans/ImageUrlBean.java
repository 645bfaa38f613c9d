package com.app.farmwork.Beans;

/**
 * One image of a farming record, sent and received as {"imageUrl": ...}.
 */
public class ImageUrlBean {
    private String imageUrl;

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }
}
