package com.dorrifen.banking.contentserializer.commons;

import com.dorrifen.banking.contentserializer.model.FeedType;

/**
 * The content feeds whose nodes ContentRefreshHelper checks against the app's current version.
 */
public enum ContentFeedType implements FeedType {
    SHELF_MENU,
    PRODUCTSNSERVICES,
    PRODUCTS,
    CONNECT,
    PROMOTIONS
}
