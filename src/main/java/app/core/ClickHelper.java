package app.core;

import android.view.View;

/**
 * Sets click listeners in one place, so every tappable view of the app is wired the same way.
 */
public final class ClickHelper {

    private ClickHelper() {
    }

    public static void setOnClickListener(View view, View.OnClickListener listener) {
        view.setOnClickListener(listener);
    }
}
