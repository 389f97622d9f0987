/*
 * Gathers the content refresh response into four node containers, for menus, products, a broadcast
 * message and promotions, plus a last-updated time. Each container starts empty, and each JSON
 * setter passes its value to a private method that ignores null, so the container getters never
 * return null. The object serves as its own content, and the broadcast text is read from the
 * broadcast container's label1.
 */
package com.dorrifen.banking.contentserializer.services.model.shelfmenu;

import com.fasterxml.jackson.annotation.JsonGetter;
import com.fasterxml.jackson.annotation.JsonSetter;
import com.dorrifen.banking.services.repository.RepositoryResult;

import java.io.Serializable;

/**
 * Container for the ContentRefreshService Response
 */
public class ContentRefreshResult extends RepositoryResult implements Serializable {

    private ContentRefreshContainer<Node> contentRefreshFeed = new ContentRefreshContainer<>();

    private ContentRefreshContainer<Node> productsAndServicesContentRefreshFeed = new ContentRefreshContainer<>();

    private ContentRefreshContainer<Node> broadcastMessageNode = new ContentRefreshContainer<>();

    private ContentRefreshContainer<Node> promotionsNode = new ContentRefreshContainer<>();

    private long lastUpdated;

    @JsonGetter("menus")
    public ContentRefreshContainer<Node> getContentRefreshFeed() {
        return contentRefreshFeed;
    }

    @JsonSetter("menus")
    public void setContentRefreshFeed(ContentRefreshContainer<Node> contentRefreshFeed) { this.setContent(contentRefreshFeed); }

    @JsonGetter("products")
    public ContentRefreshContainer<Node> getProductsAndServicesFeed() {
        return productsAndServicesContentRefreshFeed;
    }

    @JsonSetter("products")
    public void setProductsAndServicesFeed(ContentRefreshContainer<Node> contentRefreshFeed) { this.setProductsAndServicesContent(contentRefreshFeed); }

    /**
     * Declared as Node but returns the broadcast container; callers that need its children must
     * cast to ContentRefreshContainer.
     */
    @JsonGetter("col-app-broadcast-message")
    public Node getBroadcastFeed() {
        return broadcastMessageNode;
    }

    @JsonSetter("col-app-broadcast-message")
    public void setBroadcastFeed(ContentRefreshContainer<Node> contentRefreshFeed) { this.setBroadcastContent(contentRefreshFeed); }

    @JsonGetter("promotions")
    public ContentRefreshContainer<Node> getPromotions() {
        return promotionsNode;
    }

    @JsonSetter("promotions")
    public void setPromotions(ContentRefreshContainer<Node> promotions) { this.setPromotionsContent(promotions); }

    /**
     * Returns label1 of the broadcast container, which is null while no broadcast has been set or
     * when the container that was set has no label1.
     */
    public String getBroadcastMessage() {
        return broadcastMessageNode.getLabel1();
    }

    public long getLastUpdated() {
        return lastUpdated;
    }

    public void setLastUpdated(long lastUpdated) {
        this.lastUpdated = lastUpdated;
    }

    /**
     * Backs the menus setter: a null feed keeps the current container, so a null menus value in
     * the input leaves the empty default in place.
     */
    private void setContent(ContentRefreshContainer<Node> contentRefreshFeed) {
        if (contentRefreshFeed != null) {
            this.contentRefreshFeed = contentRefreshFeed;
        }
    }

    private void setProductsAndServicesContent(ContentRefreshContainer<Node> productsAndServicesContentRefreshFeed) {
        if (productsAndServicesContentRefreshFeed != null) {
            this.productsAndServicesContentRefreshFeed = productsAndServicesContentRefreshFeed;
        }
    }

    private void setBroadcastContent(ContentRefreshContainer<Node> broadcastMessageNode) {
        if (broadcastMessageNode != null) {
            this.broadcastMessageNode = broadcastMessageNode;
        }
    }

    /**
     * Follows the same null rule as the other private setters, which keeps promotions a non-null
     * container.
     */
    private void setPromotionsContent(ContentRefreshContainer<Node> promotionsNode) {
        if (promotionsNode != null) {
            this.promotionsNode = promotionsNode;
        }
    }

    /**
     * Returns this object itself, so the content is the whole result, including lastUpdated.
     */
    @Override
    public ContentRefreshResult getContent() {
        return this;
    }

}
