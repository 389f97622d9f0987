/*
 * Status names read from a TAM_OP query parameter in a redirect location string, with NOT_FOUND as
 * the fallback for anything unrecognised.
 */
package com.dorrifen.banking.authentication;

import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public enum AuthenticationStatus {
    AUTH_TIMEOUT,
    AUTH_FAILURE,
    AUTH_INFO,
    AUTH_SUSP,
    AUTH_DOB_SUSP,
    AUTH_SELF_SUSP,

    EAI_AUTH_ERROR,

    ERROR,

    HRLP,

    PASSWD_REP_FAILURE,
    PASSWD_POLICY_INHIST,
    PASSWD_POLICY_MAXCONREPCHAR,
    PASSWD_POLICY_MINOTHER,
    PASSWD_POLICY_MINALPHA,
    PASSWD_POLICY_MINLENGTH,
    PASSWD_REP_SUCCESS,

    PASSWD_WARN,
    PASSWD_EXP,
    TEMP_PASSWD_EXP,
    STEPUP,
    LOGOUT,
    LOGIN,
    LOGIN_SUCCESS,
    LOGIN_DUPLICATESESSION,
    LOGIN_MULTIPLESESSIONS,
    LOGIN_FIRSTSIGNIN,
    MIGRATING,
    MIGRATED,
    MIGRATION_PATH,
    NO_ACTIVE_PROFILES,
    OLB_NOACTIVEPROFILES,
    NOT_FOUND;

    // Expected parameter and related helper:
    // * TAM_OP=<status>
    private static Pattern tamOpPattern = Pattern.compile("TAM_OP=([^&]*)");

    /**
     * Takes the first TAM_OP= value up to the next & and looks it up by constant name. For
     * example, "a=1&TAM_OP=login_success&b=2" gives LOGIN_SUCCESS. A missing parameter, an empty
     * value or an unknown name gives NOT_FOUND. A null location throws NullPointerException from
     * the matcher.
     */
    public static AuthenticationStatus fromTamOp(String location) {
        AuthenticationStatus status = NOT_FOUND;

        Matcher m = tamOpPattern.matcher(location);
        if (m.find()) {
            String v = m.group(1);
            if (v != null) {
                try {
                    if (v != null && !v.isEmpty()) {
                        // Locale.ENGLISH keeps the upper-casing independent of the device locale,
                        // where rules such as the Turkish dotted i would break the name match.
                        v = v.toUpperCase(Locale.ENGLISH);
                    }
                    status = AuthenticationStatus.valueOf(v);
                } catch (IllegalArgumentException e) {
                    status = NOT_FOUND;
                }
            }
        }
        return status;
    }
}
