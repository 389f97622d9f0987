/*
 * Holds one product's display content as five independent strings: title, short and long teaser,
 * image and content body. Each field starts null and its setter stores whatever it gets, with no
 * null check or validation, so callers must handle missing values.
 */
package com.dorrifen.banking.contentserializer.services.model.productsandservices;

public class Product {

    private String title;
    private String teaserShort;
    private String teaserLong;
    private String image;
    private String content;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTeaserShort() {
        return teaserShort;
    }

    public void setTeaserShort(String teaserShort) {
        this.teaserShort = teaserShort;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getTeaserLong() {
        return teaserLong;
    }

    public void setTeaserLong(String teaserLong) {
        this.teaserLong = teaserLong;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
