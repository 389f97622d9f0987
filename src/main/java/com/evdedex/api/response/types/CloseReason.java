/*
 * Maps close reasons received as an ordinal or a name onto the enum. Input that cannot be matched
 * falls back to SYSTEM.
 */
package com.evdedex.api.response.types;

import android.text.TextUtils;

import com.evdedex.infra.errors.ErrorCode;

import app.core.MessagingLog;

public enum CloseReason {
    CONSUMER, AGENT, SYSTEM, TIMEOUT;

    /**
     * The index follows declaration order (0 CONSUMER, 1 AGENT, 2 SYSTEM, 3 TIMEOUT), so
     * reordering constants changes the mapping. A ref of 4 or more yields SYSTEM.
     */
    public static CloseReason parse(int ref) {
        CloseReason defaultValue = SYSTEM;
        CloseReason[] values = values();

        return ref < values.length ? values[ref] : defaultValue;
    }

    public static CloseReason parse(String ref) {
        CloseReason result = SYSTEM;

        if (!TextUtils.isEmpty(ref)) {
            try {
                // Tries an exact, case-sensitive match first. On failure it logs an error, then a
                // case-insensitive scan lets "agent" resolve to AGENT; with no match the result
                // stays SYSTEM.
                result = valueOf(ref);
            } catch (Exception e) {
                String text = String.valueOf(ref);
                MessagingLog.logError("CloseReason", ErrorCode.ERR_00000057, "Failed to parse CloseReason from string: " + text, e);

                CloseReason[] allValues = values();
                int i = 0;

                for(int length = allValues.length; i < length; ++i) {
                    CloseReason value = allValues[i];
                    if (value.name().equalsIgnoreCase(ref)) {
                        result = value;
                        break;
                    }
                }
            }
        }

        return result;
    }
}
