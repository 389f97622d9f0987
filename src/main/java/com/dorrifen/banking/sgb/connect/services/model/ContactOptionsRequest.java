/*
 * Query parameters for a contact-options lookup, containing only the intent id and brand that were
 * set.
 */
package com.dorrifen.banking.sgb.connect.services.model;

import java.util.HashMap;
import java.util.Map;

public class ContactOptionsRequest {

    private final Map<String, String> queryParams = new HashMap<>();

    /**
     * Null builder values are skipped, so an empty builder yields an empty map; a brand is sent by
     * constant name, e.g. WBC.
     */
    public ContactOptionsRequest(Builder builder) {
        if (builder.intentId != null) {
            queryParams.put("intentId", builder.intentId);
        }

        if (builder.brand != null) {
            queryParams.put("brand", builder.brand.name());
        }
    }

    /**
     * Returns the internal map itself, so changes made by a caller alter this request's
     * parameters.
     */
    public Map<String, String> getQueryParams() {
        return queryParams;
    }

    public static class Builder {

        private String intentId;
        private Organisation brand;

        public Builder() {
        }

        public Builder intentId(String intentId) {
            this.intentId = intentId;
            return this;
        }

        public Builder brand(Organisation brand) {
            this.brand = brand;
            return this;
        }

        public ContactOptionsRequest build() {
            return new ContactOptionsRequest(this);
        }
    }
}
