package com.dorrifen.banking.android.commons.ui.snackbar;

import android.view.View;

import java.io.Serializable;

/**
 * Immutable once built: every field is final and is copied from the Builder inside the
 * constructor, so later Builder changes don't affect built messages.
 */
public class SnackbarMessage implements Serializable {

    /**
     * The string resource to be used to display the message in the Snackbar.
     */
    private final int messageResId;

    /**
     * The string to be used to display the message in the Snackbar.
     */
    private final String message;

    /**
     * The string resource to be used to display the action text in the Snackbar.
     */
    private final int actionResId;

    /**
     * The callback to be invoked when the action is clicked.
     */
    private final transient View.OnClickListener listener;

    /**
     * How long to display the message. Can be SnackBar.Duration
     */
    private final int duration;

    /**
     * Flag is to specify for accessibility differentiation.
     */
    private final boolean accessibilityReadOutOnly;

    /**
     * Builder is needed to construct this class
     * @param builder the builder can only be used inside this class
     */
    private SnackbarMessage(Builder builder) {
        // No validation. Both messageResId and message may be set, or neither, and each field
        // keeps the Builder's value as given.
        messageResId = builder.messageResId;
        message = builder.message;
        actionResId = builder.actionResId;
        // The listener is transient, so a message restored through Java serialization has a null
        // listener and must be given a new callback.
        listener = builder.listener;
        duration = builder.duration;
        accessibilityReadOutOnly = builder.accessibilityReadOutOnly;
    }

    /** Getters */
    public int getMessageResId() {
        return messageResId;
    }

    public String getMessage() {
        return message;
    }

    public int getActionResId() {
        return actionResId;
    }

    public View.OnClickListener getListener() {
        return this.listener;
    }

    public int getDuration() {
        return duration;
    }

    public boolean isAccessibilityReadOutOnly() {
        return accessibilityReadOutOnly;
    }

    public static class Builder {

        /**
         * The string resource to be used to display the message in the Snackbar.
         */
        public int messageResId;

        /**
         * The string to be used to display the message in the Snackbar.
         */
        public String message;

        /**
         * The string resource to be used to display the action text in the Snackbar.
         */
        public int actionResId;

        /**
         * The callback to be invoked when the action is clicked.
         */
        public View.OnClickListener listener;

        /**
         * How long to display the message. Can be SnackBar.LENGTH_LONG or SnackBar.LENGTH_SHORT
         */
        public int duration;

        /**
         * Flag is to specify for accessibility differentiation.
         */
        public boolean accessibilityReadOutOnly;

        /**
         * messageResId and actionResId are also left at 0, message at null and
         * accessibilityReadOutOnly at false unless the caller sets them.
         */
        public Builder() {
            duration = 0;
        }

        /**
         * Builds the SnackbarMessage
         * @return SnackbarMessage
         */
        public SnackbarMessage build() {
            // Each call creates a new instance from the Builder's current fields, so one Builder
            // can produce several messages.
            return new SnackbarMessage(this);
        }

    }
}
