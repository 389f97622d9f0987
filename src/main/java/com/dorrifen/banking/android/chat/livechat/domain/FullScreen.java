/*
 * Enumerates INFO, WARNING and ERROR; with no JsonProperty names, Jackson maps each by its exact
 * constant name.
 */
package com.dorrifen.banking.android.chat.livechat.domain;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

@JsonIgnoreProperties(ignoreUnknown = true)
public enum FullScreen implements Serializable {

    INFO,
    WARNING,
    ERROR

}
