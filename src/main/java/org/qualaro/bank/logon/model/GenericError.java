/*
 * Client-side errors, each pairing Android string resource ids for a message and a title with a
 * NextOption that tells the caller what follows the error. Only the three-argument constructor or
 * setNextOption changes nextOption from NONE. message and nextOption are mutable fields on the
 * shared constants, so setting either one affects every later reader of that constant.
 */
package org.qualaro.bank.logon.model;

import com.dorrifen.banking.android.logon.model.SBGError;

import org.bom.bank.R;

/**
 * Enum class for handling generic errors.
 */
public enum GenericError implements SBGError {

    GENERIC_COMPASS(R.string.mobile_banking_unavailable_message, R.string.empty_string),
    NO_INTERNET_CONNECTION(R.string.no_internet_connection_message, R.string.no_internet_connection),
    SESSION_EXPIRED(R.string.session_expired_message, R.string.session_expired_title, NextOption.FINISH),
    SILVER_FUEL_ERROR(R.string.fingerprint_setup_on_boarding_error_msg),
    QB_TOKEN_EXPIRED(R.string.qb_session_expired_message, R.string.empty_string, NextOption.FINISH),
    /**
     * Both of its resource ids point to the empty string, so setMessage is its only source of
     * non-empty text.
     */
    CUSTOM_GENERIC_ERROR(R.string.empty_string, R.string.empty_string),
    NOT_TRUSTED_DEVICE_ERROR(R.string.device_not_trusted_error),
    NO_SECURE_HARDWARE_ERROR(R.string.secure_hardware_error),
    DEVICE_NOT_SECURE_ERROR(R.string.device_not_secure_error);

    final int msgResId;
    final int titleResId;
    /**
     * The two-argument and one-argument constructors leave this at NONE.
     */
    private NextOption nextOption = NextOption.NONE;
    String message;

    GenericError(final int msgResId, final int titleResId) {
        this.msgResId = msgResId;
        this.titleResId = titleResId;
    }

    GenericError(final int msgResId, final int titleResId, final NextOption nextOption) {
        this.msgResId = msgResId;
        this.titleResId = titleResId;
        this.nextOption = nextOption;
    }
    /**
     * Passes 0 as the title id, which stands for no title resource.
     */
    GenericError(final int msgResId) {
        this(msgResId, 0);
    }

    public final int getMsgResId() {
        return msgResId;
    }

    public final int getTitleResId() {
        return titleResId;
    }

    public final String getMessage() {
        return message;
    }

    public final void setMessage(final String message) {
        this.message = message;
    }

    public final NextOption getNextOption() {
        return nextOption;
    }

    /**
     * Changes the constant itself, not a copy, so the new option persists for all later uses.
     */
    public final void setNextOption(final NextOption nextOption) {
        this.nextOption = nextOption;
    }

}
