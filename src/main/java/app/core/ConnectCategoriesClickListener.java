/*
 * Click handler that hides the activity's heading for the fragment currently shown, passing that
 * fragment's tracking name and false to setHeadingVisible. Nothing happens when there is no
 * current fragment or when it is not an AbstractConnectFragment.
 */
package app.core;

import android.view.View;

import androidx.fragment.app.Fragment;

import org.qualaro.bank.felix.activity.ConnectCategoriesActivity;
import org.qualaro.bank.felix.fragment.AbstractConnectFragment;

public final class ConnectCategoriesClickListener implements View.OnClickListener {
    private ConnectCategoriesActivity activity;

    public ConnectCategoriesClickListener(ConnectCategoriesActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        Fragment currentFragment = activity.getCurrentFragment();
        if (currentFragment instanceof AbstractConnectFragment) {
            activity.setHeadingVisible(((AbstractConnectFragment) currentFragment).getTrackingName(), false);
        }
    }
}
