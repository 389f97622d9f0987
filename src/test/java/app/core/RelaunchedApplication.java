package app.core;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import android.preference.PreferenceManager;

import org.qualaro.bank.preference.DefaultSharedPrefConstants;

/**
 * The app as it starts on a device where it has run before: its config copies are in the files
 * dir (the bundled config*.xml) and the first-launch flag is set, so InitialConfigProvider reads
 * those copies. (On a first launch it opens the bundled asset through a class whose name the code keeps
 * encoded, which is not decoded here.)
 */
public class RelaunchedApplication extends ApplicationBase2 {

    /**
     * Tests that start this app name this (otherwise unused) package in their @Config, which gives
     * them a Robolectric sandbox of their own: the services the app registers at start stay out of
     * the tests that run on the plain Application.
     */
    public static final String OWN_SANDBOX = "app.core.relaunched";

    @Override
    public void onCreate() {
        PreferenceManager.getDefaultSharedPreferences(this).edit()
                .putBoolean(DefaultSharedPrefConstants.KEY_INIT_LOCAL_CONFIG_FIRST_TIME.getName(), true).commit();
        try {
            for (String name : getAssets().list("")) {
                if (name.startsWith("config") && name.endsWith(".xml")) {
                    try (InputStream in = getAssets().open(name);
                         OutputStream out = new FileOutputStream(new File(getFilesDir(), name))) {
                        out.write(StreamUtils.readBytes(in));
                    }
                }
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        super.onCreate();
    }
}
