/*
 * Maps dialog types received as an ordinal or a name onto the enum. Input that cannot be matched
 * falls back to MAIN.
 */
package com.evdedex.api.response.types;

import android.text.TextUtils;

import com.evdedex.infra.errors.ErrorCode;

import app.core.MessagingLog;

public enum DialogType {
    MAIN, POST_SURVEY, AGENT, OTHER;

    /**
     * The index follows declaration order (0 MAIN, 1 POST_SURVEY, 2 AGENT, 3 OTHER), so reordering
     * constants changes the mapping. A ref of 4 or more yields MAIN.
     */
    public static DialogType parse(int ref) {
        DialogType defaultValue = MAIN;
        DialogType[] values = values();

        return ref < values.length ? values[ref] : defaultValue;
    }

    public static DialogType parse(String ref) {
        DialogType result = MAIN;

        if (!TextUtils.isEmpty(ref)) {
            try {
                // Tries an exact, case-sensitive match first. On failure it logs an error, then a
                // case-insensitive scan lets "other" resolve to OTHER; with no match the result
                // stays MAIN.
                result = valueOf(ref);
            } catch (Exception e) {
                String text = String.valueOf(ref);
                MessagingLog.logError("DialogType", ErrorCode.ERR_00000060, "Failed to parse DialogType from string: " + text, e);


                DialogType[] allValues = values();
                int i = 0;

                for(int length = allValues.length; i < length; ++i) {
                    DialogType value = allValues[i];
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
