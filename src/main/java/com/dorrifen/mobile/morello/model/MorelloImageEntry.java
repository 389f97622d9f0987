/*
 * Container entry whose children are plain MorelloEntry items, plus an alt text string.
 */
package com.dorrifen.mobile.morello.model;

public class MorelloImageEntry extends MorelloContainer<MorelloEntry> {

    private String alttext;

    public String getAlttext() {
        return alttext;
    }

    public void setAlttext(final String alttext) {
        this.alttext = alttext;
    }

}
