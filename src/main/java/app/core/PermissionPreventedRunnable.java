/*
 * Relays a permission request to the delegate, then broadcasts the prevented-permission user
 * action with the permission type.
 */
package app.core;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import android.content.Context;
import android.content.Intent;

import com.evdedex.api.sdk.PermissionType;
import com.evdedex.infra.Infra;

public final class PermissionPreventedRunnable implements Runnable {
    private ConversationEventNotifier dispatcher;
    private PermissionType permissionType;

    @Override
    public final void run() {
        dispatcher.delegate.onPermissionRequested(permissionType);
        Context applicationContext = Infra.instance.getApplicationContext();
        Context c = applicationContext.getApplicationContext();
        Intent intent = new Intent("LP_ON_USER_ACTION_ON_PREVENTED_PERMISSION");
        // The type is sent as its enum ordinal, so receivers must map it back using the same
        // PermissionType order. A null type throws here after the delegate has run, and nothing is
        // broadcast.
        intent.putExtra("LP_PERMISSION_TYPE_EXTRA", permissionType.ordinal());
        LocalBroadcastManager.getInstance(c).sendBroadcast(intent);
    }

    public PermissionPreventedRunnable(ConversationEventNotifier dispatcher, PermissionType permissionType) {
        this.dispatcher = dispatcher;
        this.permissionType = permissionType;
    }
}
