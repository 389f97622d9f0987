// Stand-in for AndroidX Biometric's BiometricPrompt. androidx.biometric:biometric:1.1.0 is served: the callers
// (BiometricHelper, BiometricAuthBase, BiometricCallback, NativeBiometricAuthenticator) are yet to be pointed at it.
// Only the members the app calls, under the names the app uses for them. It shows the platform
// biometric prompt and reports to the callback with the platform's error codes.
package app.core;

import android.content.Context;
import android.hardware.biometrics.BiometricPrompt;
import android.os.Bundle;
import android.os.CancellationSignal;

import androidx.fragment.app.FragmentActivity;

import java.util.concurrent.Executor;

import javax.crypto.Cipher;

public class bn {
    private final Context context;
    private final Executor executor;
    private final b callback;

    public bn(FragmentActivity activity, Executor executor, b callback) {
        this.context = activity;
        this.executor = executor;
        this.callback = callback;
    }

    /** Authenticates, unlocking the crypto object; the prompt's texts come from the prompt info. */
    public void e(a promptInfo, final d cryptoObject) {
        final CharSequence negativeText = promptInfo.c.getCharSequence("negative_text");
        BiometricPrompt.Builder builder = new BiometricPrompt.Builder(context)
                .setTitle(promptInfo.c.getCharSequence("title"))
                .setNegativeButton(negativeText, executor,
                        (dialog, which) -> callback.d(BiometricPrompt.BIOMETRIC_ERROR_NEGATIVE_BUTTON, negativeText));
        CharSequence description = promptInfo.c.getCharSequence("description");
        if (description != null) {
            builder.setDescription(description);
        }
        builder.build().authenticate(new BiometricPrompt.CryptoObject(cryptoObject.e), new CancellationSignal(), executor,
                new BiometricPrompt.AuthenticationCallback() {
                    @Override
                    public void onAuthenticationSucceeded(BiometricPrompt.AuthenticationResult result) {
                        callback.c(new c(cryptoObject));
                    }

                    @Override
                    public void onAuthenticationError(int errorCode, CharSequence errString) {
                        callback.d(errorCode, errString);
                    }

                    @Override
                    public void onAuthenticationFailed() {
                        callback.a();
                    }
                });
    }

    /** Prompt info: its texts ("title", "description", "negative_text") and flags in a bundle. */
    public static class a {
        public final Bundle c;

        public a(Bundle bundle) {
            this.c = bundle;
        }
    }

    /** Authentication callback: c succeeded, d error (code, text), a one failed attempt. */
    public abstract static class b {
        public void c(c result) {
        }

        public void d(int errorCode, CharSequence errString) {
        }

        public void a() {
        }
    }

    /** Authentication result: the unlocked crypto object. */
    public static class c {
        public final d b;

        public c(d cryptoObject) {
            this.b = cryptoObject;
        }
    }

    /** Crypto object: the cipher the prompt unlocks. */
    public static class d {
        public final Cipher e;

        public d(Cipher cipher) {
            this.e = cipher;
        }
    }
}
