/*
 * Opens a dialog message's link on a double tap. Dialog creates this listener with the first
 * link's URL, and TouchListener feeds it touches through a GestureDetectorCompat. A double tap
 * starts an ACTION_VIEW intent through the Dialog fragment; the other tap callbacks leave events
 * unconsumed.
 */
package com.dorrifen.banking.android.commons.util;

import android.content.Intent;
import android.net.Uri;
import android.view.GestureDetector;
import android.view.MotionEvent;

final class DoubleTapListener implements GestureDetector.OnDoubleTapListener {

    private Dialog dialog;
    private String url;

    DoubleTapListener(Dialog dialog, String url) {
        this.dialog = dialog;
        this.url = url;
    }

    @Override
    public final boolean onDoubleTap(MotionEvent event) {
        final Intent browserIntent = new Intent(Intent.ACTION_VIEW);
        browserIntent.setData(Uri.parse(url));
        dialog.startActivity(browserIntent);
        return true;
    }

    @Override
    public final boolean onDoubleTapEvent(MotionEvent event) {
        return false;
    }

    @Override
    public final boolean onSingleTapConfirmed(MotionEvent event) {
        return false;
    }
}
