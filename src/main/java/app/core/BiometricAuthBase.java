package app.core;

import android.content.Context;

import java.util.concurrent.Executor;

import javax.crypto.Cipher;

import app.core.bn;

public abstract class BiometricAuthBase extends bn.b {

    /**
     * Receives a result code; the cipher is null except on success with a crypto object.
     */
    public interface CryptoCallback {
        void onCryptoReady(int i, Cipher cipher);
    }

    /**
     * Null until a subclass stores a prompt through setPrompt.
     */
    private bn prompt;

    static {
        new Defaults((byte) 0);
    }

    public abstract void authenticate(Executor executor, bn.a promptInfo, bn.d cryptoObject, Context context, bn.b callback);

    public abstract int canAuthenticate(Context context);

    protected final bn getPrompt() {
        return this.prompt;
    }

    protected final void setPrompt(bn biometricPrompt) {
        this.prompt = biometricPrompt;
    }

    public static final class Defaults {
        public Defaults(byte b) {
            this();
        }

        private Defaults() {
        }
    }
}
