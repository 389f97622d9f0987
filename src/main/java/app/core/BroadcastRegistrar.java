package app.core;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.evdedex.infra.Infra;

import java.util.ArrayList;
import java.util.List;

/**
 * A local-broadcast receiver of the messaging SDK for the actions of a Builder. It hands each
 * broadcast to its listener while registered is set. The two-argument constructor only builds it
 * (receiver.register() registers it); the three-argument one also registers it at once. Callers
 * unregister it with receiver.manager.unregisterReceiver(receiver).
 */
public final class BroadcastRegistrar {

    public static final class Builder {
        public final List<String> actions = new ArrayList<>();
    }

    public interface BroadcastListener {
        void onBroadcastReceived(Context context, Intent intent);
    }

    public boolean registered;
    public final Receiver receiver;

    public BroadcastRegistrar(Builder builder, BroadcastListener listener) {
        IntentFilter filter = new IntentFilter();
        for (String action : builder.actions) {
            filter.addAction(action);
        }
        this.receiver = new Receiver(filter, listener);
    }

    /** The byte only tells this form from the one that does not register. */
    public BroadcastRegistrar(Builder builder, BroadcastListener listener, byte register) {
        this(builder, listener);
        this.registered = true;
        this.receiver.register();
    }

    public final class Receiver extends BroadcastReceiver {
        public final LocalBroadcastManager manager = LocalBroadcastManager.getInstance(Infra.instance.getApplicationContext());
        private final IntentFilter filter;
        private final BroadcastListener listener;

        Receiver(IntentFilter filter, BroadcastListener listener) {
            this.filter = filter;
            this.listener = listener;
        }

        public final void register() {
            registered = true;
            manager.registerReceiver(this, filter);
        }

        @Override
        public final void onReceive(Context context, Intent intent) {
            if (registered) {
                listener.onBroadcastReceived(context, intent);
            }
        }
    }
}
