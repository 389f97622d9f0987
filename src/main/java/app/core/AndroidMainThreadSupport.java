package app.core;

import android.os.Looper;

/**
 * Android implementation of {@link MainThreadSupport} based on the main Looper.
 */
public final class AndroidMainThreadSupport implements MainThreadSupport {

    @Override
    public final boolean isActive() {
        // Threads without a looper get null here, so they never count as main.
        return Looper.getMainLooper() == Looper.myLooper();
    }

    @Override
    public final Poster resolveSubscriber(final EventBusRegistry eventBus) {
        // Each call builds a new poster bound to the main looper.
        return new HandlerPoster(eventBus, Looper.getMainLooper());
    }
}
