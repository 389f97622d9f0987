/*
 * HTTP header map for contact-options calls, filled once at construction from a fluent Builder:
 * message id, correlation id and originating system id are put as given, the three enum headers
 * are added by constant name only when set, and a token becomes a Bearer Authorization header.
 */
package com.dorrifen.banking.sgb.connect.services.model;

import com.dorrifen.banking.commons.http.HttpHeaders;
import com.dorrifen.mobile.common.model.ChannelType;

public class ContactOptionsHeader extends HttpHeaders {

    public ContactOptionsHeader(Builder builder) {
        // These three string headers are put even when their value is null, unlike the optional
        // ones below; how a null value is stored depends on HttpHeaders.
        put("x-messageId", builder.messageId);
        put("x-appCorrelationId", builder.appCorrelationId);

        // Enum headers use the constant name, e.g. Organisation.STG gives x-organisation: STG, and
        // are left out entirely when unset.
        if (builder.organisation != null) {
            put("x-organisation", builder.organisation.name());
        }

        if (builder.brandSilo != null) {
            put("x-brandSilo", builder.brandSilo.name());
        }

        if (builder.channelType != null) {
            put("x-channelType", builder.channelType.name());
        }

        put("x-originatingSystemId", builder.originatingSystemId);

        // The raw token is prefixed here, so callers pass it without the Bearer word or it would
        // appear twice; e.g. abc becomes Bearer abc.
        if (builder.authorization != null) {
            put("Authorization", "Bearer " + builder.authorization);
        }
    }

    /**
     * Collects header values; each setter returns this for chaining, and a later call to the same
     * setter overwrites the earlier value.
     */
    public static class Builder {
        private String messageId;
        private String appCorrelationId;
        private Organisation organisation;
        private BrandSilo brandSilo;
        private ChannelType channelType;
        private String originatingSystemId;
        private String authorization;

        public Builder() {
        }

        public Builder messageId(String messageId) {
            this.messageId = messageId;
            return this;
        }

        public Builder appCorrelationId(String appCorrelationId) {
            this.appCorrelationId = appCorrelationId;
            return this;
        }

        public Builder organisation(Organisation organisation) {
            this.organisation = organisation;
            return this;
        }

        public Builder brandSilo(BrandSilo brandSilo) {
            this.brandSilo = brandSilo;
            return this;
        }

        public Builder channelType(ChannelType channelType) {
            this.channelType = channelType;
            return this;
        }

        public Builder originatingSystemId(String originatingSystemId) {
            this.originatingSystemId = originatingSystemId;
            return this;
        }

        public Builder authorization(String authorization) {
            this.authorization = authorization;
            return this;
        }

        /**
         * Values are copied into the map once here, so changing the builder afterwards doesn't
         * alter a header already built.
         */
        public ContactOptionsHeader build() {
            return new ContactOptionsHeader(this);
        }
    }
}
