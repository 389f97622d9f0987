/*
 * Shared entry point for biometric availability checks and authentication. Each call asks the
 * registry-supplied BiometricSupport for a new BiometricHelper for the given context. When no
 * helper is returned, the call falls back to a negative answer: false, null, or a NOT_AVAILABLE
 * failure sent through the callback. Authentication outcomes reach the caller through
 * BiometricCallback.
 */
package com.dorrifen.banking.android.logon.biometric.base;

import android.content.Context;

import androidx.biometric.BiometricPrompt;

import com.dorrifen.banking.android.logon.biometric.model.BiometricAuthDialogAttributes;
import com.dorrifen.banking.android.logon.biometric.model.BiometricAuthFailureDetails;
import com.dorrifen.banking.android.logon.biometric.model.BiometricType;
import com.dorrifen.banking.commons.CommonsRegistry;

import java.util.concurrent.Executor;

import javax.crypto.Cipher;

import app.core.BiometricHelper;
import app.core.BiometricSupport;

public enum Biometrics {
    INSTANCE;

    /**
     * Resolved when the INSTANCE constant is initialised on first use of Biometrics, so a
     * BiometricSupport should be registered before then.
     */
    private final BiometricSupport biometricProvider = CommonsRegistry.INSTANCE.lookup(BiometricSupport.class);

    /**
     * onFailure can receive null details, which validateBiometric passes for NOT_AVAILABLE.
     */
    public interface BiometricCallback {
        void onSuccess( final Cipher cipher );
        void onFailure( final BiometricFailureReason reason, final BiometricAuthFailureDetails authFailureDetails );
    }

    public enum BiometricFailureReason {
        NOT_AVAILABLE,
        NOT_REGISTERED,
        DETECTION_ERROR,

        CANCELLED,
        API_FAILURE,
        OPTED_PASSWORD,

        FAILURE_TRY_AGAIN,
        LOCKOUT,
        LOCKOUT_PERMANENT,
    }

    public enum BiometricStubType {
        NOT_AVAILABLE,
        NOT_REGISTERED,
        INVALID,
        VALID
    }

    public final void setBiometricStub() {
    }

    /* in below calls, api may be null */
    public final boolean isBiometricAvailable(final Context context) {

        boolean available = false;
        BiometricHelper api = biometricProvider.createHelper(context);

        if ( api != null ) {
            available = api.isAvailable(context);
        }

        return available;
    }

    public final boolean isBiometricRegistered(final Context context) {

        boolean registered = false;
        BiometricHelper api = biometricProvider.createHelper(context);

        if ( api != null ) {
            registered = api.isRegistered(context);
        }

        return registered;
    }

    /**
     * Forwards the executor, CryptoObject, callback and dialog attributes to the helper unchanged.
     * If there is no helper, or it reports unavailable, the callback gets NOT_AVAILABLE with null
     * details at once on the calling thread.
     */
    public final void validateBiometric(Executor executor, BiometricPrompt.CryptoObject authenticationCallback, final Context context, BiometricType biometricType, BiometricCallback callback, final BiometricAuthDialogAttributes authDialogAttributes) {
        BiometricHelper api = biometricProvider.createHelper(context);
        if ( api != null && api.isAvailable(context) ) {
            api.authenticate( executor, authenticationCallback, context, callback, authDialogAttributes);
        } else {
            callback.onFailure( BiometricFailureReason.NOT_AVAILABLE, null );
        }
    }

    public final BiometricType getBiometricType(final Context context) {
        BiometricHelper api = biometricProvider.createHelper(context);
        // Returns null when no helper can be created for this context.
        return api != null ? api.getType() : null;
    }
}
