/*
 * Parsed contact-options reply that picks out the Telephony option supporting callback and turns
 * the status plus that option into a connect result.
 */
package com.dorrifen.banking.sgb.connect.services.model;

import java.util.List;

public class ContactOptionsResponse {

    private List<ContactOptionsData> data;
    private String status;

    public ContactOptionsResponse() {
        //Json parsing
    }

    public String getStatus() {
        return status;
    }

    public List<ContactOptionsData> getData() {
        return data;
    }

    /**
     * SUCCESS needs both a success status and a matching option, so a success status without one
     * gives FAILURE; for other statuses only a first entry coded 401 gives UNAUTHORIZED.
     */
    public ConnectResult getResult() {
        ContactOptionsData optionsData = getAvailableOptionsData();
        if ("success".equals(status)) {
            if (optionsData != null) {
                return ConnectResult.SUCCESS;
            }
        } else {
            if (data != null && !data.isEmpty()) {
                ContactOptionsData errorData = data.get(0);
                if (errorData.getCode() == 401) {
                    return ConnectResult.UNAUTHORIZED;
                }
            }
        }
        return ConnectResult.FAILURE;
    }

    /**
     * Scans in list order, skipping null entries, and returns the first one with callback support
     * whose name is exactly Telephony, or null when none match or there is no data.
     */
    public ContactOptionsData getAvailableOptionsData() {
        if (data != null && !data.isEmpty()) {
            for (ContactOptionsData optionsData : data) {
                if (optionsData != null && optionsData.isCallBackSuppported() && "Telephony".equals(optionsData.getName())) {
                    return optionsData;
                }
            }
        }
        return null;
    }

}
