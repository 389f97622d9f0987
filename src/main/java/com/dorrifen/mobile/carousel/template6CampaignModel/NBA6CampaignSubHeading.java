/*
 * Carries the two text lines of a template-6 subheading, bound from the keys line1 and line2. A
 * getter returns null when its key is absent.
 */
package com.dorrifen.mobile.carousel.template6CampaignModel;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

@JsonIgnoreProperties(ignoreUnknown = true)
public class NBA6CampaignSubHeading implements Serializable {
    private String line1;
    private String line2;

    public String getLine1() {
        return line1;
    }

    public String getLine2() {
        return line2;
    }

}
