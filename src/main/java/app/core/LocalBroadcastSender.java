/*
 * Sends broadcasts inside the app through LocalBroadcastManager on the application context, either
 * with the action alone or with a Bundle of extras. An exception from the send is caught and
 * logged with the action and an error code instead of reaching the caller.
 */
package app.core;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import android.content.Intent;
import android.os.Bundle;

import com.evdedex.infra.Infra;
import com.evdedex.infra.errors.ErrorCode;

public final class LocalBroadcastSender {
    /**
     * The intent carries only the action, so receivers can match on nothing else.
     */
    public static void sendBroadcast(String action) {
        Intent intent = new Intent(action);
        try {
            LocalBroadcastManager.getInstance(Infra.instance.getApplicationContext())
                    .sendBroadcast(intent);
        } catch (Exception e) {
            MessagingLog.error("LocalBroadcast", ErrorCode.ERR_00000023, "Failed to send broadcast with action: " + action + ". And Reason is: ", e);
        }
    }

    public static void sendBroadcastWithExtras(String action, Bundle bundle) {
        Intent intent = new Intent(action);
        intent.putExtras(bundle);
        try {
            LocalBroadcastManager.getInstance(Infra.instance.getApplicationContext()).sendBroadcast(intent);
        } catch (Exception e) {
            // The bundle goes to the log only through MessagingLog.mask.
            MessagingLog.error("LocalBroadcast",
                    ErrorCode.ERR_00000024,
                    "Failed to send broadcast with action: " + action + " and bundle: "
                            + MessagingLog.mask(bundle.toString()) + ". And Reason is: ", e);
        }
    }
}
