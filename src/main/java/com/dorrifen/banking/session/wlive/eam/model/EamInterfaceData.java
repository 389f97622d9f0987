/*
 * Holds EAM metadata configuration bound from JSON: allowed operations, input restrictions,
 * reference data and a key map. Unknown JSON properties are ignored. Callers look up operations by
 * exact name with a linear scan in list order. Reference turns its location and uCodeId strings
 * into typed values when they are set. If parsing fails, it logs through a shared logger that is
 * looked up on first use.
 */
package com.dorrifen.banking.session.wlive.eam.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.dorrifen.banking.UCodeId;
import com.dorrifen.banking.authentication.model.Operation;
import com.dorrifen.banking.commons.CommonsRegistry;

import java.net.URI;
import java.net.URISyntaxException;

import app.core.Logger;
import app.core.LoggerHolder;

/**
 * The return data from a EAM metadata configuration result.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class EamInterfaceData {

    /**
     * Used as the log tag in Reference's warnings.
     */
    private static final String TAG = EamInterfaceData.class.getSimpleName();

    /**
     * Each field stays null until Jackson, or a caller, uses the matching setter.
     */
    private Operations operations;
    private InputRestrictions inputRestrictions;
    private Reference reference;
    private KeyMap keymap;

    /**
     * Config for input restrictions.
     */
    public InputRestrictions getInputRestrictions() {
        return inputRestrictions;
    }

    /**
     * Config for input restrictions.
     */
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
     * Determine if the operation name is supported.
     *
     * @param operation the operation.
     * @return true if supported, otherwise false.
     */
    public boolean hasOperation(String operation) {
        // A null name returns false before the list is touched. Matching uses case-sensitive
        // equals on the argument, so an operation with a null name simply never matches.
        if (operation == null) return false;
        for (Operation op : operations) {
            if (operation.equals(op.getName())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Resolve the operation name to an Operation object.
     *
     * @param operation the operation.
     * @return an Operation object, otherwise null.
     */
    public Operation getOperation(String operation) {
        if (operation == null) return null;
        // Returns the first operation whose name matches. A later entry with the same name is
        // never returned.
        for (Operation op : operations) {
            if (operation.equals(op.getName())) {
                return op;
            }
        }
        return null;
    }

    /**
     * Operations that are allowed.
     *
     * @return the compass operations.
     */
    public Operations getOperations() {
        return operations;
    }

    /**
     * Operations that are allowed.
     *
     * @param operations the operations.
     */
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
     * Plain holder of credential-form values. Each field is null until its setter is called.
     */
    public static class Input {

        private String token;
        private String username;
        private String brand;
        private String halgm;
        private String password;
        private String newpassword;
        private String formType;

        public String getToken() {
            return token;
        }

        public void setToken(final String token) {
            this.token = token;
        }

        public String getUsername() {
            return username;
        }

        public void setUsername(final String username) {
            this.username = username;
        }

        public String getBrand() {
            return brand;
        }

        public void setBrand(final String brand) {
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

    @JsonIgnoreProperties(ignoreUnknown = true)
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

        public static class Username {
            private String pattern;
            /**
             * Boxed Integer rather than int, so a limit missing from the JSON stays null instead
             * of reading as 0.
             */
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
             * Reads and writes the same minNonAlpha field as getMinNonAlpha. JSON keys "minNum"
             * and "minNonAlpha" both land there, and whichever is parsed last wins.
             */
            public Integer getMinNum() {
                return minNonAlpha;
            }

            public void setMinNum(Integer minNun) {
                this.minNonAlpha = minNun;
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

    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class Reference {
        /**
         * Most reference values are kept as raw strings. Only location and uCodeId are parsed when
         * set.
         */
        private String duration;
        private String expires;
        private String guidId;
        private String performance;
        private URI location;
        private UCodeId uCodeId;

        public Reference() {
        }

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
         * If the text is not a valid URI, location keeps its previous value and a warning is
         * logged. With no earlier value, hasLocation then reports false.
         */
        public void setLocation(String location) {
            try {
                this.location = new URI(location);
            } catch (URISyntaxException e) {
                // lazily resolve the shared logger
                if (LoggerHolder.logger == null) {
                    LoggerHolder.logger = CommonsRegistry.INSTANCE.lookup(Logger.class);
                }
                // Only a warning is logged, so a malformed location does not abort deserialisation
                // of the rest of the data.
                LoggerHolder.logger.warn(TAG, "Invalid EamInterfaceData reference location.");
            }
        }

        /**
         * True only after at least one successful setLocation parse.
         */
        public boolean hasLocation() {
            return this.location != null;
        }

        public UCodeId getUCodeId() {
            return uCodeId;
        }

        /**
         * The annotation binds the JSON key "uCodeId" exactly. Without it, the default bean naming
         * would derive a different name from setUCodeId.
         */
        @JsonProperty("uCodeId")
        public void setUCodeId(String uCodeId) {
            try {
                // For example, "42" is parsed to 42 and passed to UCodeId.forCode. Both "4x" and
                // null make parseInt throw NumberFormatException.
                this.uCodeId = UCodeId.forCode(Integer.parseInt(uCodeId));
            } catch (NumberFormatException nfe) {
                // String.valueOf makes a null input show as "null" in the message.
                String message = "Badly formed UCodeId: " + String.valueOf(uCodeId);
                if (LoggerHolder.logger == null) {
                    LoggerHolder.logger = CommonsRegistry.INSTANCE.lookup(Logger.class);
                }
                LoggerHolder.logger.warn(TAG, message, nfe);
                // Falls back to UNKNOWN so that a badly formed code still leaves a non-null value.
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
