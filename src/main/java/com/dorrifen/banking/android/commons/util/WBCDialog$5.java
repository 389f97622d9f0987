package com.dorrifen.banking.android.commons.util;

import android.view.MotionEvent;
import android.view.View;

import androidx.core.view.GestureDetectorCompat;

final class WBCDialog$5 implements View.OnTouchListener {
    private WBCDialog dialog;
    private GestureDetectorCompat gestureDetector;

    WBCDialog$5(WBCDialog dialog, GestureDetectorCompat gestureDetector) {
        this.dialog = dialog;
        this.gestureDetector = gestureDetector;
    }

    /**
     * Passes each touch to the gesture detector but returns false, so the view still handles the
     * event itself.
     */
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        this.gestureDetector.onTouchEvent(motionEvent);
        return false;
    }
}
