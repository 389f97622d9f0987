/*
 * Relays a permission result to the delegate, then broadcasts the user-denied-permission action
 * with the permission type and the do-not-show-again flag.
 */
package app.core;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import android.content.Context;
import android.content.Intent;

import com.evdedex.api.sdk.PermissionType;
import com.evdedex.infra.Infra;

public final class UserDeniedPermissionRunnable implements Runnable {
    private ConversationEventNotifier dispatcher;
    private boolean doNotShowAgain;
    private PermissionType permissionType;

    @Override
    public final void run() {
        dispatcher.delegate.onPermissionResult(permissionType, doNotShowAgain);
        Context applicationContext = Infra.instance.getApplicationContext();
        Context c = applicationContext.getApplicationContext();
        Intent intent = new Intent("LP_ON_USER_DENIED_PERMISSION");
        // Shares the ordinal encoding and key with the prevented-permission broadcast, so
        // receivers decode both the same way. A null type throws here after the delegate call.
        intent.putExtra("LP_PERMISSION_TYPE_EXTRA", permissionType.ordinal());
        // Carries the doNotShowAgain value that was passed to onPermissionResult.
        intent.putExtra("LP_PERMISSION_DO_NOT_SHOW_AGAIN_EXTRA", doNotShowAgain);
        LocalBroadcastManager.getInstance(c).sendBroadcast(intent);
    }

    public UserDeniedPermissionRunnable(ConversationEventNotifier dispatcher, PermissionType permissionType, boolean doNotShowAgain) {
        this.dispatcher = dispatcher;
        this.permissionType = permissionType;
        this.doNotShowAgain = doNotShowAgain;
    }
}
