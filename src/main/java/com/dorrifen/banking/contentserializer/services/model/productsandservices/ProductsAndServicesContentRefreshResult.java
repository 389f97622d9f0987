/*
 * Narrows the parent content refresh result to products: the feed accessors are overridden so the
 * feed travels under the JSON name products and is stored in this class's own field. The feed and
 * the timestamp live in fields separate from the parent's private ones, so these methods never
 * touch the parent's menus field.
 */
package com.dorrifen.banking.contentserializer.services.model.productsandservices;

import com.fasterxml.jackson.annotation.JsonGetter;
import com.fasterxml.jackson.annotation.JsonSetter;
import com.dorrifen.banking.contentserializer.services.model.shelfmenu.ContentRefreshContainer;
import com.dorrifen.banking.contentserializer.services.model.shelfmenu.ContentRefreshResult;
import com.dorrifen.banking.contentserializer.services.model.shelfmenu.Node;

/**
 * ProductsAndServiceContainer Content Refresh Result
 */
public class ProductsAndServicesContentRefreshResult extends ContentRefreshResult {

    private ContentRefreshContainer<Node> contentRefreshFeed = new ContentRefreshContainer<>();

    private long lastUpdated;

    @Override
    @JsonGetter("products")
    public ContentRefreshContainer<Node> getContentRefreshFeed() {
        return contentRefreshFeed;
    }

    @Override
    @JsonSetter("products")
    public void setContentRefreshFeed(ContentRefreshContainer<Node> contentRefreshFeed) {
        // A null feed is ignored, so the field keeps its initial empty container and the getter
        // never returns null.
        if (contentRefreshFeed != null) {
            this.contentRefreshFeed = contentRefreshFeed;
        }
    }

    @Override
    public long getLastUpdated() {
        return lastUpdated;
    }

    @Override
    public void setLastUpdated(long lastUpdated) {
        this.lastUpdated = lastUpdated;
    }

    @Override
    public ProductsAndServicesContentRefreshResult getContent() {
        return this;
    }

}
