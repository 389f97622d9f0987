package app.core;

import android.view.View;

/**
 * Drops clicks that arrive within one second of the last accepted one. Each instance keeps its own
 * timer.
 */
public abstract class DebouncedClickListener2 implements View.OnClickListener {

    /**
     * Minimum elapsed time between clicks in ms
     */
    private static final long MIN_ELAPSED_MS = 1000L;

    /**
     * Time of last click in ms
     */
    private long lastClickTime = 0L;

    @Override
    public final void onClick(View view) {
        long currentTime = System.currentTimeMillis();

        if (currentTime - lastClickTime < MIN_ELAPSED_MS) {
            return;
        }

        // Only accepted clicks move the window, so rapid tapping cannot extend it.
        lastClickTime = currentTime;
        onDebouncedClick(view);
    }

    public abstract void onDebouncedClick(View view);
}
