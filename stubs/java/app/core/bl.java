// Stand-in for AndroidX Biometric's BiometricManager (androidx.biometric 1.1.0 is served; see bn.java):
// only the member the app calls, under the name it uses. It asks the platform biometric manager.
package app.core;

import android.content.Context;
import android.hardware.biometrics.BiometricManager;

public class bl {
    private final BiometricManager manager;

    public bl(Context context) {
        this.manager = context.getSystemService(BiometricManager.class);
    }

    /** Whether a biometric can authenticate now: BIOMETRIC_SUCCESS or one of the error codes. */
    public int d() {
        return manager == null ? BiometricManager.BIOMETRIC_ERROR_NO_HARDWARE : manager.canAuthenticate();
    }
}
