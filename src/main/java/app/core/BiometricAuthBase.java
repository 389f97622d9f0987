/*
 * Base for biometric authenticators. Subclasses report whether biometrics are available and show a
 * prompt, and they keep the prompt they build in one shared field through setPrompt and getPrompt.
 */
package app.core;

import android.content.Context;

import java.util.concurrent.Executor;

import javax.crypto.Cipher;

import androidx.biometric.BiometricPrompt;

public abstract class BiometricAuthBase extends BiometricPrompt.AuthenticationCallback {

    /**
     * Receives an integer status together with the unlocked cipher; the cipher may be null.
     */
    public interface CryptoCallback {
        void onCryptoReady(int i, Cipher cipher);
    }

    private BiometricPrompt prompt;

    static {
        new Defaults((byte) 0);
    }

    public abstract void authenticate(Executor executor, BiometricPrompt.PromptInfo promptInfo, BiometricPrompt.CryptoObject cryptoObject, Context context, BiometricPrompt.AuthenticationCallback callback);

    public abstract int canAuthenticate(Context context);

    protected final BiometricPrompt getPrompt() {
        return this.prompt;
    }

    protected final void setPrompt(BiometricPrompt biometricPrompt) {
        this.prompt = biometricPrompt;
    }

    public static final class Defaults {
        /**
         * The byte argument is ignored and only delegates to the private constructor.
         */
        public Defaults(byte b) {
            this();
        }

        private Defaults() {
        }
    }
}
