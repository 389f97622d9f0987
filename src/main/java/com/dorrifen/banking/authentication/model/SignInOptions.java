/*
 * Sign-in settings: target URI, halgm and brand strings, and whether to follow redirects and allow
 * cancel. Fields are final and set only by Builder, so an instance never changes after build. To
 * vary one setting, newBuilder(copy) prefills all five values. The caller then overrides one
 * field, as in newBuilder(opts).allowCancel(true).build(), without touching the original.
 */
package com.dorrifen.banking.authentication.model;

import java.net.URI;

public class SignInOptions {
    private final URI uri;
    private final String halgm;
    private final String brand;
    private final boolean followRedirection;
    private final boolean allowCancel;

    private SignInOptions(Builder builder) {
        uri = builder.uri;
        halgm = builder.halgm;
        brand = builder.brand;
        followRedirection = builder.followRedirection;
        allowCancel = builder.allowCancel;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    /**
     * Copies every field, including the two booleans, so the new builder yields an equal instance
     * unless a setter is called before build.
     */
    public static Builder newBuilder(SignInOptions copy) {
        Builder builder = new Builder();
        builder.uri = copy.uri;
        builder.halgm = copy.halgm;
        builder.brand = copy.brand;
        builder.followRedirection = copy.followRedirection;
        builder.allowCancel = copy.allowCancel;
        return builder;
    }


    public URI getUri() {
        return uri;
    }

    public String getHalgm() {
        return halgm;
    }

    public String getBrand() {
        return brand;
    }

    public boolean isFollowRedirection() {
        return followRedirection;
    }

    public boolean isAllowCancel() {
        return allowCancel;
    }

    public static final class Builder {
        private URI uri;
        private String halgm;
        private String brand;
        /**
         * Both flags default to false when never set, so redirects are not followed and cancelling
         * is not allowed unless the caller opts in.
         */
        private boolean followRedirection;
        private boolean allowCancel;

        private Builder() {
        }

        public Builder uri(URI val) {
            uri = val;
            return this;
        }

        public Builder halgm(String val) {
            halgm = val;
            return this;
        }

        public Builder brand(String val) {
            brand = val;
            return this;
        }

        public Builder followRedirection(boolean val) {
            followRedirection = val;
            return this;
        }

        public Builder allowCancel(boolean val) {
            allowCancel = val;
            return this;
        }

        /**
         * No validation is done; uri, halgm and brand stay null if the builder never set them, and
         * callers must handle that.
         */
        public SignInOptions build() {
            return new SignInOptions(this);
        }
    }
}
