/*
 * Models a gatekeeper authentication response as four parts: input restrictions for username and
 * password, a reference block, a list of named operations and a key map. Callers find an operation
 * by its name, and getServiceFamily picks the service family from the reference's UCodeId.
 * Reference turns incoming strings into typed values: the location into a URI and the code into a
 * UCodeId. On bad input it logs a warning and either keeps the old location or falls back to
 * UNKNOWN. Warnings fetch the shared logger from the registry on first use.
 */
package com.dorrifen.banking.authentication.model;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.dorrifen.banking.UCodeId;
import com.dorrifen.banking.commons.CommonsRegistry;
import com.dorrifen.banking.services.ServiceFamily;

import java.net.URI;
import java.net.URISyntaxException;

import app.core.Logger;
import app.core.LoggerHolder;

public class Gatekeeper {
    /**
     * Holds the simple class name "Gatekeeper"; the nested Reference uses it as its log tag.
     */
    private static final String TAG = Gatekeeper.class.getSimpleName();

    private InputRestrictions inputRestrictions;
    private Reference reference;
    private Operations operations;
    private KeyMap keymap;

    public InputRestrictions getInputRestrictions() {
        return inputRestrictions;
    }

    public void setInputRestrictions(InputRestrictions inputRestrictions) {
        this.inputRestrictions = inputRestrictions;
    }

    public Reference getReference() {
        return reference;
    }

    public void setReference(Reference reference) {
        this.reference = reference;
    }

    /**
     * Compares names exactly and case-sensitively; a null name gives false. It iterates
     * operations, so setOperations must have been called first or iteration throws
     * NullPointerException.
     */
    public boolean hasOperation(String operation) {
        if (operation == null) {
            return false;
        }
        for (Operation op : operations) {
            if (operation.equals(op.getName())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns the first operation whose name matches exactly, so a later duplicate name is never
     * returned; a null name or no match gives null.
     */
    public Operation getOperation(String operation) {
        if (operation == null) {
            return null;
        }
        for (Operation op : operations) {
            if (operation.equals(op.getName())) {
                return op;
            }
        }
        return null;
    }

    public Operations getOperations() {
        return operations;
    }

    public void setOperations(Operations operations) {
        this.operations = operations;
    }

    public KeyMap getKeymap() {
        return keymap;
    }

    public void setKeymap(KeyMap keymap) {
        this.keymap = keymap;
    }

    /**
     * Defaults to OTP; only CUSTOMER_NOT_MIGRATED and CUSTOMER_SCHEDULED_FOR_MIGRATION switch it
     * to OLB. The reference and its UCodeId must be set, since a switch on a null enum throws
     * NullPointerException.
     */
    public ServiceFamily getServiceFamily() {
        ServiceFamily serviceFamily = ServiceFamily.OTP;
        UCodeId uCodeId = this.reference.getUCodeId();
        switch (uCodeId) {
            case CUSTOMER_NOT_MIGRATED:
            case CUSTOMER_SCHEDULED_FOR_MIGRATION:
                serviceFamily = ServiceFamily.OLB;
                break;
            default:
                break;
        }
        return serviceFamily;
    }

    public Object getContent() {
        return null;
    }

    /**
     * Form values for an operation, all plain strings; nothing here validates or clears them.
     */
    public static class Input {
        private String brand;
        private String halgm;
        private String username;
        private String password;
        private String token;
        private String newpassword;
        private String formType;

        public String getToken() {
            return token;
        }

        public void setToken(String token) {
            this.token = token;
        }

        public String getUsername() {
            return username;
        }

        public void setUsername(String username) {
            this.username = username;
        }

        public String getBrand() {
            return brand;
        }

        public void setBrand(String brand) {
            this.brand = brand;
        }

        public String getHalgm() {
            return halgm;
        }

        public void setHalgm(String halgm) {
            this.halgm = halgm;
        }

        public String getPassword() {
            return password;
        }

        public void setPassword(String password) {
            this.password = password;
        }

        public String getNewpassword() {
            return newpassword;
        }

        public void setNewpassword(String newpassword) {
            this.newpassword = newpassword;
        }

        public String getFormType() {
            return formType;
        }

        public void setFormType(String formType) {
            this.formType = formType;
        }
    }

    /**
     * Username and password rules as received; nothing in this class enforces them.
     */
    public static class InputRestrictions {
        private Username username;
        private Password password;

        public Username getUsername() {
            return username;
        }

        public void setUsername(Username username) {
            this.username = username;
        }

        public Password getPassword() {
            return password;
        }

        public void setPassword(Password password) {
            this.password = password;
        }

        /**
         * Integer fields rather than int, so an absent bound stays null instead of reading as 0.
         */
        public static class Username {
            private String pattern;
            private Integer minLength;
            private Integer maxLength;

            public String getPattern() {
                return pattern;
            }

            public void setPattern(String pattern) {
                this.pattern = pattern;
            }

            public Integer getMinLength() {
                return minLength;
            }

            public void setMinLength(Integer minLength) {
                this.minLength = minLength;
            }

            public Integer getMaxLength() {
                return maxLength;
            }

            public void setMaxLength(Integer maxLength) {
                this.maxLength = maxLength;
            }
        }

        /**
         * Password rules; each Integer limit is null when absent.
         */
        public static class Password {
            private String pattern;
            private Integer minLength;
            private Integer maxLength;
            private Integer minAlpha;
            private Integer minNonAlpha;
            private Integer maxConsecPattern;
            private Integer maxConsecChars;

            public String getPattern() {
                return pattern;
            }

            public void setPattern(String pattern) {
                this.pattern = pattern;
            }

            public Integer getMinLength() {
                return minLength;
            }

            public void setMinLength(Integer minLength) {
                this.minLength = minLength;
            }

            public Integer getMaxLength() {
                return maxLength;
            }

            public void setMaxLength(Integer maxLength) {
                this.maxLength = maxLength;
            }

            public Integer getMinAlpha() {
                return minAlpha;
            }

            public void setMinAlpha(Integer minAlpha) {
                this.minAlpha = minAlpha;
            }

            public Integer getMinNonAlpha() {
                return minNonAlpha;
            }

            public void setMinNonAlpha(Integer minNonAlpha) {
                this.minNonAlpha = minNonAlpha;
            }

            /**
             * Alias of getMinNonAlpha: "minNum" and "minNonAlpha" share one field, so whichever
             * setter runs last wins.
             */
            public Integer getMinNum() {
                return minNonAlpha;
            }

            public void setMinNum(Integer minNum) {
                this.minNonAlpha = minNum;
            }

            public Integer getMaxConsecPattern() {
                return maxConsecPattern;
            }

            public void setMaxConsecPattern(Integer maxConsecPattern) {
                this.maxConsecPattern = maxConsecPattern;
            }

            public Integer getMaxConsecChars() {
                return maxConsecChars;
            }

            public void setMaxConsecChars(Integer maxConsecChars) {
                this.maxConsecChars = maxConsecChars;
            }
        }
    }

    /**
     * Reference block: timing strings, an id, a redirect location and the UCodeId that
     * getServiceFamily switches on.
     */
    public static class Reference {
        private String performance;
        private String expires;
        private String guidId;
        private String duration;
        private URI location;
        private UCodeId uCodeId;

        public String getPerformance() {
            return performance;
        }

        public void setPerformance(String performance) {
            this.performance = performance;
        }

        public String getExpires() {
            return expires;
        }

        public void setExpires(String expires) {
            this.expires = expires;
        }

        public String getGuidId() {
            return guidId;
        }

        public void setGuidId(String guidId) {
            this.guidId = guidId;
        }

        public URI getLocation() {
            return location;
        }

        /**
         * Bad URI syntax only logs a warning and leaves the previous location in place, so
         * hasLocation stays false if none was set. A null argument throws NullPointerException
         * from the URI constructor, which is not caught.
         */
        public void setLocation(String location) {
            try {
                this.location = new URI(location);
            } catch (URISyntaxException e) {
                if (LoggerHolder.log == null) {
                    LoggerHolder.log = CommonsRegistry.INSTANCE.lookup(Logger.class);
                }
                LoggerHolder.log.warn(TAG, "Invalid Gatekeeper reference location.");
            }
        }

        public boolean hasLocation() {
            return this.location != null;
        }

        public UCodeId getUCodeId() {
            return uCodeId;
        }

        /**
         * The annotation binds the JSON key "uCodeId" to this string setter. The value is parsed
         * as a decimal integer and mapped through UCodeId.forCode. A non-numeric or null string
         * fails parseInt with NumberFormatException, which logs a warning and sets UNKNOWN.
         */
        @JsonProperty("uCodeId")
        public void setUCodeId(String ucodeid) {
            try {
                this.uCodeId = UCodeId.forCode(Integer.parseInt(ucodeid));
            } catch (NumberFormatException e) {
                String message = "Badly formed UCodeID: " + ucodeid;
                if (LoggerHolder.log == null) {
                    LoggerHolder.log = CommonsRegistry.INSTANCE.lookup(Logger.class);
                }
                LoggerHolder.log.warn(TAG, message, e);
                this.uCodeId = UCodeId.UNKNOWN;
            }
        }

        public String getDuration() {
            return duration;
        }

        public void setDuration(String duration) {
            this.duration = duration;
        }
    }
}
