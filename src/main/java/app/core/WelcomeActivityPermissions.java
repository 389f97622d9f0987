/*
 * Drives the notification permission flow on WelcomeActivity. If every entry in PERMISSIONS is
 * held, it proceeds to requestNotificationPermission. If only some are held, it queues a
 * PermissionCallbackImpl through runAction, whose refresh asks again; if none are held, it
 * requests them directly. A result with request code 3 proceeds the same way once all are granted.
 */
package app.core;

import android.Manifest;

import java.lang.ref.WeakReference;

import org.qualaro.bank.welcome.WelcomeActivity;

public final class WelcomeActivityPermissions {

  private static final String[] PERMISSIONS = { Manifest.permission.ACCESS_NOTIFICATION_POLICY,
      Manifest.permission.POST_NOTIFICATIONS };

  public static void requestPermissions(final WelcomeActivity activity) {
    if (PermissionUtils.hasAll(activity, PERMISSIONS)) {
      activity.requestNotificationPermission();
    } else if (PermissionUtils.hasAny(activity, PERMISSIONS)) {
      WelcomeActivity.runAction(new PermissionCallbackImpl(activity));
    } else {
      PermissionRequester.requestPermissions(activity, PERMISSIONS, 3);
    }
  }

  public static void onRequestPermissionsResult(final WelcomeActivity activity, final int requestCode,
      final int[] grantResults) {
    if (requestCode == 3) {
      // For a target SDK below 23, the result is ignored unless every permission is actually held.
      if (PermissionUtils.targetSdk(activity) < 23) {
        if (!PermissionUtils.hasAll(activity, PERMISSIONS)) {
          return;
        }
      }
      if (PermissionUtils.allGranted(PERMISSIONS, grantResults)) {
        // granted
        activity.requestNotificationPermission();
        return;
      }
      PermissionUtils.hasAny(activity, PERMISSIONS);
    }
  }

  static final class PermissionCallbackImpl implements PendingPermissionRequest {

    /**
     * Held weakly so a queued request does not keep the activity alive; refresh does nothing once
     * the activity is gone.
     */
    private final WeakReference<WelcomeActivity> activityRef;

    private PermissionCallbackImpl(final WelcomeActivity activity) {
      this.activityRef = new WeakReference<WelcomeActivity>(activity);
    }

    @Override
    public void refresh() {
      final WelcomeActivity activity = this.activityRef.get();
      if (activity == null) {
        return;
      }
      PermissionRequester.requestPermissions(activity, PERMISSIONS, 3);
    }

  }

}
