/*
 * Names the three token service actions; Jackson reads and writes each as the lowercase string
 * given in its JsonProperty annotation.
 */
package com.dorrifen.banking.android.chat.livechat.compass.model;

import com.fasterxml.jackson.annotation.JsonProperty;

public enum TokenServiceAction {
    @JsonProperty("create")
    CREATE,

    @JsonProperty("refresh")
    REFRESH,

    @JsonProperty("push")
    PUSH
}
