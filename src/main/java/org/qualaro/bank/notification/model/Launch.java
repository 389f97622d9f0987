/*
 * Carries the launch source, action and parameter of a push message. It can decode the parameter
 * text as JSON into a class the caller supplies. Before decoding it strips doubled backslashes
 * from the stored parameter. Empty input and parser failures both become ApsFormatException.
 */
package org.qualaro.bank.notification.model;

import android.text.TextUtils;

import com.dorrifen.banking.commons.json.JsonParserException;

import app.core.DefaultParserConfig;
import app.core.Parser;
import kotlin.text.StringsKt;

import org.qualaro.bank.notification.parser.ApsFormatException;

public final class Launch {
    private String launchAction;
    private String launchFrom;
    private String launchParam;

    public final String getLaunchFrom() {
        return this.launchFrom;
    }

    public final void setLaunchFrom(String launchFrom) {
        this.launchFrom = launchFrom;
    }

    public final String getLaunchAction() {
        return this.launchAction;
    }

    public final void setLaunchAction(String launchAction) {
        this.launchAction = launchAction;
    }

    public final String getLaunchParam() {
        return this.launchParam;
    }

    public final void setLaunchParam(String launchParam) {
        this.launchParam = launchParam;
    }

    public final <T> T parseLaunchParam(Class<T> cls) throws ApsFormatException {
        // A fresh parser configuration is built on every call.
        DefaultParserConfig defaultParserConfig = new DefaultParserConfig();
        Parser parser = defaultParserConfig.getParser();
        // A null or empty parameter is rejected before any parsing.
        if (TextUtils.isEmpty(this.launchParam)) {
            throw new ApsFormatException("launchPAram is empty or null");
        }
        String rawParam = this.launchParam;
        // Removes every pair of backslash characters and writes the result back to the field, so
        // later getters and toString show the stripped text. For example {\\"k\\":1} becomes
        // {"k":1}. With an odd count, one backslash remains.
        if (StringsKt.contains(rawParam, "\\\\", false)) {
            this.launchParam = StringsKt.replace(this.launchParam, "\\\\", "", false);
        }
        try {
            // lets the catch below compile for the checked exception
            if (false) {
                throw (JsonParserException) null;
            }
            return parser.parse(this.launchParam, cls);
        } catch (JsonParserException e) {
            // Wraps the parser failure and keeps it as the cause.
            throw new ApsFormatException("JsonParser failed for launchParam", e);
        }
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder("Launch[launchFrom=");
        sb.append(this.launchFrom);
        sb.append(",launchAction=");
        sb.append(this.launchAction);
        sb.append(",launchParam=");
        sb.append(this.launchParam);
        sb.append(']');
        return sb.toString();
    }
}
