package app.core;

import android.content.Context;
import android.os.Build;

/**
 * Makes the classes of the secondary dex files loadable before onCreate runs.
 */
public final class MultiDexInstaller {

    private MultiDexInstaller() {
    }

    /**
     * From API 21 ART compiles every classes*.dex of the APK at install time, so they are already
     * on the class path and nothing is left to install.
     */
    public static void install(Context context) {
        if (Build.VERSION.SDK_INT < 21) {
            throw new IllegalStateException("Secondary dex files are only loaded by the runtime from API 21");
        }
    }
}
