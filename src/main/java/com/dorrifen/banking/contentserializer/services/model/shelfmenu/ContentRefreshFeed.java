/*
 * Holds a feed type and its data as two strings; the no-argument constructor leaves both null,
 * while the two-argument one sets them in one step, type first.
 */
package com.dorrifen.banking.contentserializer.services.model.shelfmenu;

/**
 * Content Refresh Feed
 */
public class ContentRefreshFeed {

    String feedType;
    String feedData;

    public ContentRefreshFeed() {

    }

    public ContentRefreshFeed(String feedType, String feedData) {
        this.feedType = feedType;
        this.feedData = feedData;
    }

    public String getFeedData() {
        return feedData;
    }

    public void setFeedData(String feedData) {
        this.feedData = feedData;
    }

    public String getFeedType() {
        return feedType;
    }

    public void setFeedType(String feedType) {
        this.feedType = feedType;
    }
}
