/*
 * Pairs a CSS type string with its CSS data string; both fields are package-private, start null,
 * and their setters accept any value.
 */
package com.dorrifen.banking.contentserializer.services.model.shelfmenu;

/**
 * 行内样式
 */
public class ContentRefreshCSS {

    String cssType;
    String cssData;

    public String getCssData() {
        return cssData;
    }

    public void setCssData(String cssData) {
        this.cssData = cssData;
    }

    public String getCssType() {
        return cssType;
    }

    public void setCssType(String cssType) {
        this.cssType = cssType;
    }
}
