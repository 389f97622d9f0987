/*
 * Turns server error lists into error constants, each matched by its integer code. The list form
 * of parse reads only the first error, scans every constant for one whose value equals that
 * error's code, and copies the server message onto the constant it returns. The two session codes
 * go to GenericError.SESSION_EXPIRED instead, which is why the return type is SBGError. The
 * message lives on the enum constant itself, so each parse that returns a constant overwrites the
 * text any earlier holder of that constant reads. isInvalidCredentialError then sorts parse
 * results into credential failures or not.
 */
package org.qualaro.bank.logon.model;

import com.dorrifen.banking.android.logon.model.SBGError;
import com.dorrifen.banking.commons.transaction.WBGError;
import com.dorrifen.banking.session.stg.exception.CompassAuthenticationException;

import java.util.List;

/**
 * Authentication Error mapper for Compass Errors.
 */
public enum CompassAuthError implements SBGError {

    /**
     * Each number is the code compared in parse. All values are distinct, so the order of the loop
     * never decides which constant matches.
     */
    QB_SYSTEM_ERROR(60000000),
    QB_INVALID_ACCOUNT_ERROR(60000003),
    QB_INACTIVE_ACCOUNT_ERROR(60000004),
    QB_CREDIT_CARD_SYSTEM_UNAVAILABLE(60000005),
    QB_REGISTRATION_FAILED(60000006),
    QB_INVALID_SESSION_ERROR(60000007),
    INVALID_SERVICE_NAME_ERROR(60000008),
    INVALID_INPUT_PARAMS_ERROR(60000009),
    INVALID_TOKEN_ERROR(60000010),
    TOKEN_EXPIRED_ERROR(60000011),
    QB_MORE_THAN_TWO_ACCOUNTS_SPECIFIED_FOR_REGISTRATION(60000013),
    INVALID_CUSTOMER_REGISTRATION_ERROR(60000014),
    SERVICE_UNAVAILABLE_ERROR(60000015),
    QB_ACCOUNT_NOT_AVAILABLE_ERROR(60000016),
    QB_NO_ACCOUNT_SPECIFIED_DURING_REGISTRATION(60000017),
    QB_INVALID_USER_CREDENTIAL_ERROR(60000018),
    QB_SYSTEM_UNAVAILABLE_ERROR(60000019),
    QB_CUSTOMER_ALREADY_REGISTERED_FOR_DEVICE(60000020),
    QB_LOW_BALANCE_GREATER_THAN_HIGH_BALANCE(60000021),
    QB_THROTTLING_FAILED(60000023),
    QB_INVALID_SERVICE_NAME(60000024),
    QB_INVALID_SIMPLIFIED_LOGON_TOKEN_ERROR(60000025),
    QB_SIMPLIFIED_LOGON_TOKEN_EXPIRED_ERROR(60000026),
    QB_INVALID_QUICK_PAY_TOKEN(60000030),
    QB_QUICK_PAY_TOKEN_EXPIRED(60000031),
    QB_INVALID_AMOUNT(60000032),
    QB_EHUB_ERRORS(60000040),
    QB_WITHDRAWAL_NOT_AVAILABLE(60000042),
    QB_INSUFFICIENT_FUNDS(60000043),
    QB_ACCOUNTS_NOT_COMPATIBLE(60000044),
    QB_DAILY_LIMIT_EXCEEDED(60000045),
    QB_GENERIC_ERROR(60000046),
    QB_DEBIT_NOT_AVAILABLE(215),
    ON_BOARDING_TICKET_TIMEOUT_ERROR(60000047),  //ON BOARDING AUTHENTICATION START
    SAFI_DENY_ERROR(60000048),
    SAFI_CHALLENGE_ERROR(60000049),
    NOTIFICATION_NO_ALERTS(60000103),
    NOTIFICATION_CUSTOMER_NOT_REGISTERED(60000104),
    NOTIFICATION_SERVICE_NOT_AVAILABLE(60000105),
    NO_RECORD_FOR_RENEW_REG(60000213),

    SYSTEM_ERROR(70000000),
    INVALID_USER_CREDENTIALS(70000001),
    INVALID_USER_CREDENTIALS_ACCESS_DISABLED(70000002),
    INVALID_USER_CREDENTIALS_ACCESS_SUSPENDED(70000003),
    INVALID_INPUT_PARAMETERS(70000004),
    SERVICE_CURRENTLY_UNAVAILABLE(70000005),
    INVALID_TOKEN(70000006),
    TOKEN_EXPIRED(70000007),
    INVALID_SERVICE_NAME(70000008),
    SECURITY_NUMBER_CHANGED(70000009),
    INVALID_CREDENTIALS(70000013),
    INVALID_CREDENTIALS_MAX_ATTEMPT_REACHED(70000014),
    INVALID_SESSION_OR_EXPIRED(70000010),
    /**
     * This is the fallback for unmatched codes, but a server code of 0 also matches it directly in
     * the loop.
     */
    UNKNOWN_ERROR_MESSAGE(0);

    /**
     * Not final: parse sets it on every matched or fallback return, so it holds the last server
     * message seen for this constant.
     */
    private String message;
    private final int value;

    CompassAuthError(final int value) {
        this.value = value;
    }

    public final int getValue() {
        return value;
    }

    public final String getMessage() {
        return message;
    }

    public final void setMessage(final String message) {
        this.message = message;
    }

    /**
     * Delegates to the list form with the exception's error list, so an empty or null list gives
     * SYSTEM_ERROR.
     */
    public static SBGError parse(final CompassAuthenticationException compassAuthenticationException) {
        return parse(compassAuthenticationException.getCompassErrors());
    }

    /**
     * A null or empty list returns SYSTEM_ERROR without touching its message, so it keeps whatever
     * text an earlier parse left on it.
     */
    public static SBGError parse(final List<WBGError> wbgErrors) {
        if (wbgErrors != null && !wbgErrors.isEmpty()) {
            // Any errors after the first are ignored.
            final WBGError wbgError = wbgErrors.get(0);
            final CompassAuthError[] bomAuthErrors = CompassAuthError.values();

            for (final CompassAuthError bomAuthError : bomAuthErrors) {

                // The code goes through Integer.valueOf and is compared as an int. For example,
                // code 70000010 matches INVALID_SESSION_OR_EXPIRED.
                if (bomAuthError.getValue() == Integer.valueOf(wbgError.getCode())) {
                    switch (bomAuthError) {

                        // Both session codes return the shared SESSION_EXPIRED error, and the
                        // server message is dropped.
                        case INVALID_SESSION_OR_EXPIRED:
                        case QB_INVALID_SESSION_ERROR:
                            return GenericError.SESSION_EXPIRED;

                        default:
                            bomAuthError.setMessage(wbgError.getMessage());
                            return bomAuthError;
                    }
                }
            }

            // Reached only when no constant matched. For example, code 12345 returns
            // UNKNOWN_ERROR_MESSAGE carrying that error's message.
            final CompassAuthError unknownError = CompassAuthError.UNKNOWN_ERROR_MESSAGE;
            unknownError.setMessage(wbgError.getMessage());
            return unknownError;
        } else {
            return CompassAuthError.SYSTEM_ERROR;
        }
    }

    /**
     * True only for the four credential constants. Any other constant, any non-CompassAuthError
     * such as GenericError, and null all give false, since instanceof fails on null.
     */
    public static boolean isInvalidCredentialError(final SBGError sbgError) {

        if (sbgError instanceof CompassAuthError) {
            final CompassAuthError compassAuthError = (CompassAuthError) sbgError;

            switch (compassAuthError) {
                case INVALID_USER_CREDENTIALS:
                case QB_INVALID_USER_CREDENTIAL_ERROR:
                case INVALID_CREDENTIALS:
                case INVALID_CREDENTIALS_MAX_ATTEMPT_REACHED:
                    return true;
                default:
                    break;
            }
        }
        return false;
    }
}
