package app.core;

import android.content.Intent;

/**
 * GetConsumerUserTask's answer callback, which ConsumerBroadcastReceiver hands the consumer id
 * broadcasts it waits for.
 */
public abstract class GetConsumerUserTask$2 implements ResponseCallback {
    abstract void handleBroadcast(Intent intent);
}
