/*
 * Permission callback that ignores the Boolean result; in every case it calls
 * LaunchActivity.isRetrying and discards what that returns.
 */
package app.core;

import org.qualaro.bank.launch.ui.activity.LaunchActivity;

public final class LaunchCallback implements PermissionResultCallback<Boolean> {

    @Override
    public final void onResult(Boolean success) {
        LaunchActivity.isRetrying();
    }
}
