/*
 * Holds the brand ID from the start intent and, when the user removes the app's task, clears that
 * brand's stored conversation data and then stops itself. The service cannot be bound and is used
 * only by starting it, and onTaskRemoved depends on onStartCommand having run first, since only
 * then is the brand ID set.
 */
package app.core;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.text.TextUtils;

import com.evdedex.infra.errors.ErrorCode;

public class BackgroundConversationService extends Service
{
    //Brand ID
    private String brandID;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        // Log the service started
        DebugLog.debug("ConversationInBackgroundService", "ConversationInBackground Service Started", null);

        // The field stays null until a start intent arrives, and if the extra is absent it stays
        // null, which makes onTaskRemoved skip the clearing.
        brandID = intent.getStringExtra("bundle_brand_id");
        // Not sticky: the system does not recreate the service after killing its process.
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {

        super.onDestroy();

        // Log the service destroyed
        DebugLog.debug("ConversationInBackgroundService", "ConversationInBackground Service Destroyed", null);
    }

    @Override
    public void onTaskRemoved(Intent rootIntent)
    {
        // Log the service killed
        DebugLog.debug("ConversationInBackgroundService", "ConversationInBackground Service killed", null);

        try {
            // With no brand ID nothing is cleared, but the service still stops itself.
            if (!TextUtils.isEmpty(brandID))
            {
                // clear all available conversation data
                String brandId = brandID;
                PreferenceStore.getInstance().removeValue("hide_closed_conversations", brandId);
                ConversationStore conversations = AppController.getInstance().messagingManager.dialogsManager;

                //Set KEY_PREF_LAST_UPDATE_TIME to 0
                long lastUpdateTime = 0;
                PreferenceStore.getInstance().setLongValue("KEY_PREF_LAST_UPDATE_TIME", brandId, lastUpdateTime);

                AppController.getInstance().messagingManager.clearAllConversationData(brandId);
            }

            // This call is inside the try, so when clearing throws, stopSelf is skipped and only
            // the error is logged.
            stopSelf();

        } catch (final Exception e) {
            final ErrorCode errorCode = ErrorCode.ERR_00000109;
            DebugLog.error("ConversationInBackgroundService", errorCode,
                    "Failed to clear conversation data on app kill", null);
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null refuses binding.
        return null;
    }

}
