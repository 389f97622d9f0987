package app.core;

import android.content.Context;

/**
 * A logon screen that starts its logon by itself (the biometric prompt).
 */
public interface LogonStarter {
    void startLogon(Context context);
}
