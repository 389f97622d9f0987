/*
 * Checked exception carrying a message with an optional cause, or wrapping another exception.
 */
package com.dorrifen.banking.android.cryptolib.exception;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class CryptoException extends Exception {
    public CryptoException(String detailMessage, Throwable throwable) {
        super(detailMessage, throwable);
    }

    // Default-argument constructor: bit 2 of the mask drops the cause
    public CryptoException(String detailedMessage, Throwable throwable, int i, DefaultConstructorMarker marker) {
        // Mask 3 gives 3 & 2 = 2, so the cause is null; mask 1 keeps it.
        this(detailedMessage, (i & 2) != 0 ? null : throwable);
    }

    public CryptoException(Exception exception) {
        // The message then comes from the wrapped exception's toString.
        super((Throwable) exception);
    }
}
