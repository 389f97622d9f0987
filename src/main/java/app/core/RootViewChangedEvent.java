/*
 * Carries the new root view over the event bus; ScreenshotCapturer stores it as the view to
 * capture.
 */
package app.core;

import android.view.View;

public class RootViewChangedEvent {
    public final View rootView;

    public RootViewChangedEvent(View rootView) {
        this.rootView = rootView;
    }

    @Override
    public String toString() {
        return "RootViewChangedEvent{" + '\"' + "rootView" + '\"' + ':' + '\"' + this.rootView + '\"' + '}';
    }
}
