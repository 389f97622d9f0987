package app.core;

import android.view.View;

/**
 * Attaches click listeners to views.
 */
public final class ViewClicks {

    private ViewClicks() {
    }

    public static void setOnClickListener(View view, View.OnClickListener listener) {
        view.setOnClickListener(listener);
    }
}
