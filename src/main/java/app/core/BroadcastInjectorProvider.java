package app.core;

import android.content.BroadcastReceiver;

import dagger.android.AndroidInjector;

/**
 * Implemented by the Application: hands out the injector that fills each BroadcastReceiver it is asked
 * about.
 */
public interface BroadcastInjectorProvider {
    AndroidInjector<BroadcastReceiver> broadcastReceiverInjector();
}
