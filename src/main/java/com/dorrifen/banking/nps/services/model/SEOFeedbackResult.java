/*
 * Decides from the display flag whether a web form should be shown and, if so, builds its URL from
 * the brand's SEOEnvironment settings.
 */
package com.dorrifen.banking.nps.services.model;

import com.dorrifen.banking.nps.services.constant.SEOEnvironment;

import app.core.BrandConfig;
import app.core.StringHelper;

/**
 * Result object for SEO calls
 */
public class SEOFeedbackResult extends SEOFeedbackResponse {

    private static final String NEED_TO_SHOW_WEBVIEW_DISPLAY = "YES";

    /**
     * Transient, so Java serialization drops it; it must be set through setEndPointConfig before
     * getWebFormUrl builds a URL.
     */
    private transient BrandConfig config;

    public boolean isShouldUseWebForm() {
        return StringHelper.areEqual(NEED_TO_SHOW_WEBVIEW_DISPLAY, getIsWebViewDisplay());
    }

    public String getWebFormUrl() {
        String url = null;
        if (isShouldUseWebForm()) {
            url = String.format("%s%s%s", SEOEnvironment.getEnvironment(config.brand).getHost(config.enabled),
                    SEOEnvironment.getEnvironment(config.brand).getSeoPath(),
                    SEOEnvironment.getEnvironment(config.brand).getOrigin());
        }
        return url;
    }

    public void setEndPointConfig(BrandConfig config) {
        this.config = config;
    }
}
