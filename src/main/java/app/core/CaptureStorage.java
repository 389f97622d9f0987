package app.core;

import android.content.Context;

import java.io.File;

/**
 * Where photos taken for a web page's file upload are kept until they are cleaned up.
 */
public final class CaptureStorage {

    private CaptureStorage() {
    }

    public static File getCaptureDir(final Context context) {
        final File dir = new File(context.getCacheDir(), "capture");
        dir.mkdirs();
        return dir;
    }
}
