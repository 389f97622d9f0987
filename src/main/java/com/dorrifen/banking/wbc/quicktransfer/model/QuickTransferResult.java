/*
 * Binds a transfer response through Jackson, adding two flags read from capitalized keys and
 * narrowing getData to the transfer-specific data type; a missing flag key leaves that flag false.
 */
package com.dorrifen.banking.wbc.quicktransfer.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.dorrifen.banking.quickzone.model.QuickZoneResult;

@JsonIgnoreProperties(ignoreUnknown = true)
public class QuickTransferResult extends QuickZoneResult {

    @JsonProperty("data")
    private QuickTransferResultData data;
    @JsonProperty("IsMfaRequired")
    private boolean IsMfaRequired;
    @JsonProperty("IsSuccessful")
    private boolean IsSuccessful;

   @Override
    public QuickTransferResultData getData() {
        return data;
    }

    public boolean isMfaRequired() {
        return IsMfaRequired;
    }

    /**
     * Reads the value bound from the IsSuccessful key.
     */
    public boolean isMFASuccessful() {
        return IsSuccessful;
    }
}
