/*
 * Sign-in credentials, a customer id and a password both held as char arrays, plus the sign-in
 * options, built only through Builder. newBuilder(copy) starts a builder from existing data so
 * single fields can be replaced.
 */
package com.dorrifen.banking.authentication.model;

public class SignInData {
    /**
     * The fields are final, but the arrays are not; getters hand out the same arrays, so a caller
     * can still change or clear their contents.
     */
    private final char[] customerId;
    private final char[] password;
    private final SignInOptions options;

    private SignInData(Builder builder) {
        customerId = builder.customerId;
        password = builder.password;
        options = builder.options;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    /**
     * Copies the array references, not their contents, so clearing the password in one instance
     * also clears it in the copy and the builder.
     */
    public static Builder newBuilder(SignInData copy) {
        Builder builder = new Builder();
        builder.customerId = copy.customerId;
        builder.password = copy.password;
        builder.options = copy.options;
        return builder;
    }


    public char[] getCustomerId() {
        return customerId;
    }

    public char[] getPassword() {
        return password;
    }

    public SignInOptions getOptions() {
        return options;
    }

    public static final class Builder {
        private char[] customerId;
        private char[] password;
        private SignInOptions options;

        private Builder() {
        }

        public Builder customerId(char[] val) {
            customerId = val;
            return this;
        }

        public Builder password(char[] val) {
            password = val;
            return this;
        }

        public Builder options(SignInOptions val) {
            options = val;
            return this;
        }

        /**
         * No checks are made; any field not set stays null.
         */
        public SignInData build() {
            return new SignInData(this);
        }
    }
}
