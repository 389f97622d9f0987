/*
 * Relays an offline-hours flag to the delegate's setEnabled, then broadcasts the
 * offline-hours-changed action with the flag as a boolean extra.
 */
package app.core;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import android.content.Context;
import android.content.Intent;

import com.evdedex.infra.Infra;

public final class OfflineHoursChangedRunnable implements Runnable {
    private ConversationEventNotifier dispatcher;
    /**
     * Captured when the event is posted, so the delegate and the broadcast see the same value even
     * if state changes before run.
     */
    private boolean offlineHoursOn;

    @Override
    public final void run() {
        dispatcher.delegate.setEnabled(offlineHoursOn);
        Context applicationContext = Infra.instance.getApplicationContext();
        Context c = applicationContext.getApplicationContext();
        Intent intent = new Intent("LP_ON_OFFLINE_HOURS_CHANGES_INTENT_ACTION");
        // true means offline hours are on, the same value passed to setEnabled.
        intent.putExtra("LP_IS_OFFLINE_HOURS_ON_INTENT_BOOLEAN_EXTRA", offlineHoursOn);
        LocalBroadcastManager.getInstance(c).sendBroadcast(intent);
    }

    public OfflineHoursChangedRunnable(ConversationEventNotifier dispatcher, boolean offlineHoursOn) {
        this.dispatcher = dispatcher;
        this.offlineHoursOn = offlineHoursOn;
    }
}
