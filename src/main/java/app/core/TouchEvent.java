package app.core;

import android.view.MotionEvent;

public class TouchEvent {
    final MotionEvent event;
    /**
     * Both ids are set only for touch-down events, and only once a bundle exists.
     */
    String startScreenshotId;  // might be null
    String endScreenshotId;    // might be null

    public TouchEvent(MotionEvent event) {
        this.event = event;
    }
}
