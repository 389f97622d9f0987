/*
 * Parsed callback reply whose status and list of error entries are reduced by getResult to a
 * connect outcome.
 */
package com.dorrifen.banking.sgb.connect.services.model;

import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

import java.util.List;

import app.core.ListDeserializer;

public class CallbackResponse {

    /**
     * Uses a list deserializer bound to CallbackData so each entry is read as that element type.
     */
    @JsonDeserialize(using = CallbackDataListDeserializer.class)
    private List<CallbackData> data;

    private String status;

    public CallbackResponse() {
        //for JSON parsing
    }

    public String getStatus() {
        return status;
    }

    public List<CallbackData> getData() {
        return data;
    }

    /**
     * A success status wins whatever the data holds; otherwise only the first entry's code is
     * checked, so 401 gives UNAUTHORIZED, and a missing or empty list or any other code gives
     * FAILURE.
     */
    public ConnectResult getResult() {
        if ("success".equals(status)) {
            return ConnectResult.SUCCESS;
        }
        if (data == null || data.isEmpty()) {
            return ConnectResult.FAILURE;
        }
        CallbackData errorData = data.get(0);
        if (errorData.getCode() == 401) {
            return ConnectResult.UNAUTHORIZED;
        }
        return ConnectResult.FAILURE;
    }

    static class CallbackDataListDeserializer extends ListDeserializer<CallbackData> {
        protected CallbackDataListDeserializer() {
            super(CallbackData.class);
        }
    }

}
