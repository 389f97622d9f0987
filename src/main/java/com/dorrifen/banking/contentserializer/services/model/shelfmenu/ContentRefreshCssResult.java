/*
 * Carries a CSS string from the content refresh service along with its last-updated time, and
 * returns itself as content. The CSS starts null and the setter skips null, so once set it cannot
 * be cleared back to null; lastUpdated defaults to 0.
 */
package com.dorrifen.banking.contentserializer.services.model.shelfmenu;

import com.dorrifen.banking.services.repository.RepositoryResult;

import java.io.Serializable;

/**
 * Container for the ContentRefreshService Response
 */
public class ContentRefreshCssResult extends RepositoryResult implements Serializable {

    private String contentRefreshCss;

    private long lastUpdated;

    public String getContentRefreshCss() {
        return contentRefreshCss;
    }

    public void setContentRefreshCss(String contentRefreshCss) {
        if (contentRefreshCss != null) {
            this.contentRefreshCss = contentRefreshCss;
        }
    }

    public long getLastUpdated() {
        return lastUpdated;
    }

    public void setLastUpdated(long lastUpdated) {
        this.lastUpdated = lastUpdated;
    }

    @Override
    public ContentRefreshCssResult getContent() {
        return this;
    }

}
