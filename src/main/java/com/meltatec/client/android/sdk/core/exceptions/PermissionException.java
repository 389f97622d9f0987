/*
 * Unchecked exception whose message goes to the superclass and is then null-checked through
 * DebugLog.
 */
package com.meltatec.client.android.sdk.core.exceptions;

import app.core.DebugLog;

public final class PermissionException extends RuntimeException {
    public PermissionException(String message) {
        super(message);
        DebugLog.checkNotNullParameter(message, "");
    }
}
