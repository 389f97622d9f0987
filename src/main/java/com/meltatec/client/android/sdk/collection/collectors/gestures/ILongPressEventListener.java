package com.meltatec.client.android.sdk.collection.collectors.gestures;

import android.view.MotionEvent;

/** Told each long press the gesture parser recognises. */
public interface ILongPressEventListener {

    void onLongPress(MotionEvent motionEvent);
}
