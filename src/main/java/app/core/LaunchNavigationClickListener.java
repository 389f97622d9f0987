/*
 * Dialog button handler that starts LaunchActivity from the connect categories activity. The
 * dialog and the button index passed in are not used.
 */
package app.core;

import android.content.DialogInterface;

import org.qualaro.bank.felix.activity.ConnectCategoriesActivity;
import org.qualaro.bank.launch.ui.activity.LaunchActivity;

public final class LaunchNavigationClickListener implements DialogInterface.OnClickListener {
    private ConnectCategoriesActivity activity;

    public LaunchNavigationClickListener(ConnectCategoriesActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        LaunchActivity.start(this.activity);
    }
}
