/*
 * Base broadcast receiver that injects dependencies before handing each broadcast to
 * handleReceive. Injection happens only for receivers that also implement InjectionMarker. The
 * injector comes from the application, preferring ResultProvider.provide and falling back to
 * BroadcastInjectorProvider.broadcastReceiverInjector.
 */
package app.core;

import dagger.internal.Preconditions;
import dagger.android.AndroidInjector;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public abstract class BaseReceiver extends BroadcastReceiver {

    public abstract void handleReceive(Context context, Intent intent);

    @Override
    public void onReceive(Context context, Intent intent) {
        if (this instanceof InjectionMarker) {
            BroadcastReceiver receiver = this;
            // A null context fails only on the injection path; unmarked receivers pass it straight
            // to handleReceive.
            if (context == null) {
                throw new NullPointerException("context");
            } else {
                Application application = (Application)context.getApplicationContext();
                AndroidInjector injector;
                if(application instanceof ResultProvider) {
                    injector = ((ResultProvider)application).provide();
                    Preconditions.checkNotNull(injector, "%s.androidInjector() returned null", application.getClass());
                } else {
                    if(!(application instanceof BroadcastInjectorProvider)) {
                        // An application implementing neither interface cannot inject, so the
                        // broadcast fails with a message naming the application class and both
                        // interfaces.
                        throw new RuntimeException(String.format("%s does not implement %s or %s", new Object[]{application.getClass().getCanonicalName(), ResultProvider.class.getCanonicalName(), BroadcastInjectorProvider.class.getCanonicalName()}));
                    }

                    injector = ((BroadcastInjectorProvider)application).broadcastReceiverInjector();
                    Preconditions.checkNotNull(injector, "%s.broadcastReceiverInjector() returned null", application.getClass());
                }

                injector.inject(receiver);
            }
        }

        // Runs for every broadcast, after injection when injection applies.
        this.handleReceive(context, intent);
    }
}
