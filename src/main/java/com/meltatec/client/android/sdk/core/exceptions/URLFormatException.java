package com.meltatec.client.android.sdk.core.exceptions;

import kotlin.jvm.internal.DefaultConstructorMarker;
import app.core.DebugLog;

/**
 * Checked, unlike PermissionException, so callers must catch or declare it; the cause may be null.
 */
public final class URLFormatException extends Exception {
    public URLFormatException(String message, Throwable cause) {
        super(message, cause);
        DebugLog.checkNotNullParameter(message, "");
    }

    // Bit 2 of the mask marks the cause as omitted, so it falls back to null.
    public URLFormatException(String message, Throwable cause, int defaultsMask, DefaultConstructorMarker constructorMarker) {
        this(message, (defaultsMask & 2) != 0 ? null : cause);
    }
}
