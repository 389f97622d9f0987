/*
 * Turns BiometricPrompt results into CryptoCallback calls. Success passes status 0 with the cipher
 * from the crypto object, and errors are mapped to a few status codes with a null cipher. A single
 * rejected attempt is only logged. The logger is looked up from CommonsRegistry on first use and
 * cached in LoggerHolder.
 */
package app.core;

import com.dorrifen.banking.commons.CommonsRegistry;

import androidx.biometric.BiometricPrompt;

public final class BiometricCallback extends BiometricPrompt.AuthenticationCallback {
    private BiometricAuthBase.CryptoCallback cryptoCallback;

    public BiometricCallback(BiometricAuthBase.CryptoCallback cryptoCallback) {
        this.cryptoCallback = cryptoCallback;
    }

    @Override
    public final void onAuthenticationSucceeded(BiometricPrompt.AuthenticationResult result) {
        super.onAuthenticationSucceeded(result);
        if (LoggerHolder.logger == null) {
            LoggerHolder.logger = CommonsRegistry.INSTANCE.lookup(Logger.class);
        }
        LoggerHolder.logger.debug("BaseBiometrics", "onAuthenticationSucceeded");
        BiometricPrompt.CryptoObject cryptoObject = result.getCryptoObject();
        // A result without a crypto object still reports success, with a null cipher.
        cryptoCallback.onCryptoReady(0, cryptoObject != null ? cryptoObject.getCipher() : null);
    }

    @Override
    public final void onAuthenticationError(int error, CharSequence errString) {
        super.onAuthenticationError(error, errString);
        if (LoggerHolder.logger == null) {
            LoggerHolder.logger = CommonsRegistry.INSTANCE.lookup(Logger.class);
        }
        LoggerHolder.logger.debug("BaseBiometrics", "error is ".concat(String.valueOf(error)));
        // Error 7 reports 7, 13 reports 4 and 9 reports 9. Every other code, including 10, reports
        // 8; for example, error 1 ends in onCryptoReady(8, null).
        if (error == 7) {
            this.cryptoCallback.onCryptoReady(7, null);
        } else if (error != 13) {
            if (error != 9) {
                if (error != 10) {
                    this.cryptoCallback.onCryptoReady(8, null);
                    return;
                }
                if (LoggerHolder.logger == null) {
                    LoggerHolder.logger = CommonsRegistry.INSTANCE.lookup(Logger.class);
                }
                LoggerHolder.logger.debug("BaseBiometrics", "ERROR_USER_CANCELED");
                this.cryptoCallback.onCryptoReady(8, null);
                return;
            }
            this.cryptoCallback.onCryptoReady(9, null);
        } else {
            this.cryptoCallback.onCryptoReady(4, null);
        }
    }

    @Override
    public final void onAuthenticationFailed() {
        super.onAuthenticationFailed();
        if (LoggerHolder.logger == null) {
            LoggerHolder.logger = CommonsRegistry.INSTANCE.lookup(Logger.class);
        }
        LoggerHolder.logger.debug("BaseBiometrics", "onAuthenticationFailed");
    }
}
