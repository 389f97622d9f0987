package com.meltatec.client.android.sdk.collection.collectors.gestures;

/** Recognises long presses and tells its one listener of each. */
public interface ILongPressEventEmitter {

    void setEventListener(ILongPressEventListener listener);

    void removeEventListener(ILongPressEventListener listener);
}
