/*
 * Forwards every broadcast it receives to a ConsumerIdCallback's handleBroadcast, which decides
 * whether the intent concerns its brand; this receiver filters nothing itself.
 */
package app.core;

import android.content.Context;
import android.content.Intent;

public final class ConsumerBroadcastReceiver implements BroadcastRegistrar.BroadcastListener {
    private GetConsumerUserTask.ConsumerIdCallback listener;

    public ConsumerBroadcastReceiver(GetConsumerUserTask.ConsumerIdCallback listener) {
        this.listener = listener;
    }

    @Override
    public final void onBroadcastReceived(Context context, Intent intent) {
        this.listener.handleBroadcast(intent);
    }
}
