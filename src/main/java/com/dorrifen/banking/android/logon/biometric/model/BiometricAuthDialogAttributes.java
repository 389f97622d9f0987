/*
 * Carries the integer settings and optional title text for a biometric authentication dialog.
 * Values are set through a fluent Builder and copied field by field into a new attributes object
 * on build. The int title is fixed when the builder is created and is 0 for newBuilder(), while a
 * title string can be set separately. Unset ints stay 0, the string stays null, and the built
 * object exposes only getters.
 */
package com.dorrifen.banking.android.logon.biometric.model;

/**
 * Attributes of the biometric authentication dialog, created through {@link Builder}.
 */
public class BiometricAuthDialogAttributes {

    private final int title;
    private String titleString;
    private int titleColor;
    private int description;
    private int fallbackLabel;
    private int fingerprintIcon;
    private int warningIcon;
    private int warningColor;
    private int statusMsgColor;

    /**
     * Copies every builder field, so later builder calls do not change an object already built,
     * and one builder can produce several variants.
     */
    private BiometricAuthDialogAttributes(Builder builder) {
        this.title = builder.title;
        this.titleString = builder.titleString;
        this.description = builder.description;
        this.titleColor = builder.titleColor;
        this.fallbackLabel = builder.fallbackLabel;
        this.fingerprintIcon = builder.fingerprintIcon;
        this.warningIcon = builder.warningIcon;
        this.warningColor = builder.warningColor;
        this.statusMsgColor = builder.statusMsgColor;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    /**
     * The title given here cannot be changed later because the builder's title field is final.
     */
    public static Builder newBuilder(int title) {
        return new Builder(title);
    }

    public static final class Builder {
        private final int title;
        private String titleString;
        private int titleColor;
        private int description;
        private int fallbackLabel;
        private int fingerprintIcon;
        private int warningIcon;
        private int warningColor;
        private int statusMsgColor;

        /**
         * A builder from newBuilder() always carries title 0, which leaves title(String) as the
         * only way to give the dialog a heading.
         */
        private Builder() {
            title = 0;
        }

        private Builder(int title) {
            this.title = title;
        }

        public final Builder titleColor(int titleColor) {
            this.titleColor = titleColor;
            return this;
        }

        public final Builder description(int description) {
            this.description = description;
            return this;
        }

        public final Builder fallbackLabel(int fallbackLabel) {
            this.fallbackLabel = fallbackLabel;
            return this;
        }

        public final Builder fingerprintIcon(int fingerprintIcon) {
            this.fingerprintIcon = fingerprintIcon;
            return this;
        }

        public final Builder warningIcon(int warningIcon) {
            this.warningIcon = warningIcon;
            return this;
        }

        public final Builder warningColor(int warningColor) {
            this.warningColor = warningColor;
            return this;
        }

        public final Builder statusMsgColor(int statusMsgColor) {
            this.statusMsgColor = statusMsgColor;
            return this;
        }

        /**
         * Sets titleString, not the int title. Both can be set together, and their getters return
         * each one independently.
         */
        public final Builder title(String title) {
            this.titleString = title;
            return this;
        }

        /**
         * Each call creates a new object from the builder's current values.
         */
        public final BiometricAuthDialogAttributes build() {
            return new BiometricAuthDialogAttributes(this);
        }
    }

    /**
     * Returns 0 when the object was built from newBuilder().
     */
    public int getTitle() {
        return title;
    }

    public int getTitleColor() {
        return titleColor;
    }

    public int getDescription() {
        return description;
    }

    public int getFallbackLabel() {
        return fallbackLabel;
    }

    public int getFingerprintIcon() {
        return fingerprintIcon;
    }

    public int getWarningIcon() {
        return warningIcon;
    }

    public int getWarningColor() {
        return warningColor;
    }

    public int getStatusMsgColor() {
        return statusMsgColor;
    }

    /**
     * Returns null unless title(String) was called on the builder.
     */
    public String getTitleString() {
        return titleString;
    }
}
