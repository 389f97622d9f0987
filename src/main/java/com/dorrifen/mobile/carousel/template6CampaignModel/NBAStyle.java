/*
 * Chooses between the two template-6 colour styles. Each style travels in JSON as its lower-case
 * string.
 */
package com.dorrifen.mobile.carousel.template6CampaignModel;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonValue;

import java.io.Serializable;

@JsonIgnoreProperties(ignoreUnknown = true)
public enum NBAStyle implements Serializable {

    DARK("dark"),WHITE("white");

    private String nbaStyle;

    NBAStyle(String nbaStyle) {
        this.nbaStyle = nbaStyle;
    }

    @JsonValue
    public final String getNbaStyle() {
        return this.nbaStyle;
    }
}
