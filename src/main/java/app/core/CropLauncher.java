/*
 * Starting a crop, cancelling it, and reading the resulting URI from a returned intent, each given
 * the activity involved.
 */
package app.core;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

public interface CropLauncher {
    void startCrop(Activity activity, Uri source);

    void cancelCrop(Activity activity);

    Uri getCropResult(Activity activity, Intent result);
}
