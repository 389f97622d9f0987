/*
 * Handles socket-state broadcasts for a fetch. A broadcast that does not report the socket as
 * ready unregisters the registrar read from the parent and puts an entry on the waiting event
 * queue. A ready broadcast changes nothing.
 */
package app.core;

import android.content.Context;
import android.content.Intent;

import com.evdedex.messaging.commands.tasks.FetchConversationManager$5;

import java.util.concurrent.BlockingQueue;

public final class SocketReadyReceiver implements BroadcastRegistrar.BroadcastListener {
    private FetchConversationManager$5 parent;
    private BlockingQueue eventQueue;

    public SocketReadyReceiver(FetchConversationManager$5 parent, BlockingQueue eventQueue) {
        this.parent = parent;
        this.eventQueue = eventQueue;
    }

    @Override
    public final void onBroadcastReceived(Context context, Intent intent) {
        FetchConversationManager$5 parent = this.parent;

        // A missing extra counts as not ready, since the default passed here is false.
        if (!intent.getBooleanExtra("BROADCAST_KEY_SOCKET_READY_EXTRA", false)) {
            BroadcastRegistrar registrar = parent.c;

            if (registrar != null) {
                registrar.registered = false;
                BroadcastRegistrar.Receiver receiver = registrar.receiver;
                receiver.manager.unregisterReceiver(receiver);
            }

            // Adding to the BlockingQueue releases any thread blocked taking from it; the entry is
            // built with -1, -1, null and false.
            eventQueue.add(parent.manager.new a(-1, -1, null, false));
        }
    }
}
