package app.core;

import java.util.ArrayList;
import java.util.List;

/**
 * The voice bubbles that are playing on the shared player. Stopping tells each of them that
 * playback is over (they reset their play button and progress) and forgets them.
 */
public final class AudioController {
    private final List<ReadyListener> listeners = new ArrayList<>();

    public final void addListener(ReadyListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public final void removeListener(ReadyListener listener) {
        listeners.remove(listener);
    }

    /** A voice bubble is playing. */
    public final boolean isActive() {
        return !listeners.isEmpty();
    }

    public final void stop() {
        List<ReadyListener> playing = new ArrayList<>(listeners);
        listeners.clear();
        for (ReadyListener listener : playing) {
            listener.onReady();
        }
    }
}
