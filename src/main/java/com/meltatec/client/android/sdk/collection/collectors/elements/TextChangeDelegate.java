package com.meltatec.client.android.sdk.collection.collectors.elements;

import android.view.View;

/** Told each change of a watched text field's text. */
public interface TextChangeDelegate {

    void onTextChanged(View view, CharSequence text, int start, int before, int count);
}
