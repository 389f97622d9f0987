package com.dorrifen.banking.android.commons.util;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * Opens the captured url with an ACTION_VIEW intent on double tap. Single taps and double-tap
 * events are left unhandled.
 */
final class WBCDialog$2 implements GestureDetector.OnDoubleTapListener {
    private WBCDialog dialog;
    private String url;

    WBCDialog$2(WBCDialog dialog, String str) {
        this.dialog = dialog;
        this.url = str;
    }

    public final boolean onDoubleTapEvent(MotionEvent e) {
        return false;
    }

    public final boolean onSingleTapConfirmed(MotionEvent e) {
        return false;
    }

    public final boolean onDoubleTap(MotionEvent e) {
        Intent i = new Intent("android.intent.action.VIEW");
        i.setData(Uri.parse(this.url));
        // When no app handles the url, nothing is opened.
        try {
            this.dialog.startActivity(i);
        } catch (ActivityNotFoundException ex) {
            // Nothing to open.
        }
        return true;
    }
}
