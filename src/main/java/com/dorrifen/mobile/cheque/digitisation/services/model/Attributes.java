/*
 * Holds extra account attributes bound from JSON.
 */
package com.dorrifen.mobile.cheque.digitisation.services.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

@JsonIgnoreProperties(ignoreUnknown = true)
public class Attributes implements Serializable {
    private boolean redrawActivatedFlag;
    public boolean getRedrawActivatedFlag() {return redrawActivatedFlag;}

    /**
     * The key "wBCRelationship" differs in case from the field name, so this annotation is what
     * binds it.
     */
    @JsonProperty("wBCRelationship")
    private String wbcRelationship;
    public String getWbcRelationship() {return wbcRelationship;}
}
