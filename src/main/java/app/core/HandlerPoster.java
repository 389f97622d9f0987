package app.core;

import android.os.Handler;
import android.os.Looper;

/**
 * Delivers each event to its subscriber on the looper's thread, in the order posted.
 */
final class HandlerPoster implements Poster {

    private final EventBusRegistry eventBus;

    private final Handler handler;

    HandlerPoster(final EventBusRegistry eventBus, final Looper looper) {
        this.eventBus = eventBus;
        this.handler = new Handler(looper);
    }

    @Override
    public void post(final SubscriberRecord subscriberRecord, final Object event) {
        handler.post(() -> eventBus.invokeSubscriber(subscriberRecord, event));
    }
}
