/*
 * Opens the system location settings screen from the given activity, reading the request code from
 * the LocationSettingsCallback that created this runnable.
 */
package app.core;

import android.app.Activity;
import android.content.Intent;
import android.provider.Settings;

final class OpenSettingsRunnable implements Runnable {
    private LocationSettingsCallback owner;
    private Activity activity;

    OpenSettingsRunnable(LocationSettingsCallback owner, Activity activity) {
        this.owner = owner;
        this.activity = activity;
    }

    @Override
    public void run() {
        final Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);

        // Use requestCode so that the result is delivered to onActivityResult.
        if (owner.requestCode != -1) {
            activity.startActivityForResult(intent, owner.requestCode);
        } else {
            activity.startActivity(intent);
        }
    }
}
