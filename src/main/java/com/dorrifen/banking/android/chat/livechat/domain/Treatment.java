/*
 * Enumerates the four treatment constants; with no JsonProperty names, Jackson reads and writes
 * each by its exact upper-case constant name.
 */
package com.dorrifen.banking.android.chat.livechat.domain;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

/**
 * Representation of a "treatment" value
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public enum Treatment implements Serializable {

    DASHBOARDMESSAGE,
    DASHBOARDALERT,
    CHATNEWMESSAGE,
    FULLSCREEN

}
