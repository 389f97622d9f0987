/*
 * Static entry point for starting a crop, cancelling it and reading its result, each call
 * forwarded to one shared CropLauncher, a CropActivityLauncherImpl.
 */
package app.core;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

public final class CropActivityLauncher {
    private static CropLauncher delegate = new CropActivityLauncherImpl();

    public static void startCrop(Activity activity, Uri source) {
        delegate.startCrop(activity, source);
    }

    public static void cancelCrop(Activity activity) {
        delegate.cancelCrop(activity);
    }

    public static Uri getCropResult(Activity activity, Intent result) {
        return delegate.getCropResult(activity, result);
    }
}
