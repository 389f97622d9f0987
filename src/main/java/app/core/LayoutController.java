package app.core;

import android.view.View;

/**
 * Shows or hides a screen's toolbar layout; the logon screen hides it for the biometric and progress
 * steps.
 */
public class LayoutController {

    private final View layout;

    public LayoutController(View layout) {
        this.layout = layout;
    }

    public void hide() {
        layout.setVisibility(View.GONE);
    }

    public void show() {
        layout.setVisibility(View.VISIBLE);
    }
}
