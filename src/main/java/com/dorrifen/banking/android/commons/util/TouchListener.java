/*
 * Forwards each touch on the dialog's message view to a gesture detector, so its double-tap
 * listener can fire.
 */
package com.dorrifen.banking.android.commons.util;

import android.view.MotionEvent;
import android.view.View;

import androidx.core.view.GestureDetectorCompat;

final class TouchListener implements View.OnTouchListener {

    private Dialog dialog;
    private GestureDetectorCompat gestureDetector;

    TouchListener(Dialog dialog, GestureDetectorCompat gestureDetector) {
        this.dialog = dialog;
        this.gestureDetector = gestureDetector;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        gestureDetector.onTouchEvent(event);
        // Returning false leaves the touch unconsumed, so the TextView still handles it normally.
        return false;
    }
}
