/*
 * Forwards a click only when at least 1000 ms of wall-clock time have passed since the last
 * forwarded one. For example, taps at 0, 400 and 1100 ms forward the first and third.
 */
package app.core;

import android.view.View;

public abstract class DebouncedClickListener implements View.OnClickListener {
    private long lastClickTime = 0;

    @Override
    public final void onClick(View view) {
        long currentTimeMillis = System.currentTimeMillis();
        if (currentTimeMillis - this.lastClickTime < 1000) {
            return;
        }
        this.lastClickTime = currentTimeMillis;
        onDebouncedClick(view);
    }

    public abstract void onDebouncedClick(View view);
}
