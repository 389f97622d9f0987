/*
 * Adapts a view's text-change callbacks to a TextChangeDelegate: only onTextChanged is forwarded,
 * passing the view along with the change range, while the before and after callbacks only check
 * their argument.
 */
package com.meltatec.client.android.sdk.collection.collectors.key;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.meltatec.client.android.sdk.collection.collectors.elements.TextChangeDelegate;

import java.lang.ref.WeakReference;

import app.core.DebugLog;

public final class KeyChangeListenerWrapper implements TextWatcher {

    private final TextChangeDelegate delegate;
    /**
     * Held weakly so this watcher does not keep the view reachable; get() returns null once the
     * view is collected, and the delegate then receives null.
     */
    private final WeakReference<View> textView;

    public KeyChangeListenerWrapper(final View textView, final TextChangeDelegate delegate) {
        DebugLog.checkNotNull(textView, "");
        DebugLog.checkNotNull(delegate, "");

        this.delegate = delegate;
        this.textView = new WeakReference<>(textView);
    }

    @Override
    public final void beforeTextChanged(final CharSequence s, final int start, final int count, final int after) {
        DebugLog.checkNotNull(s, "");
    }

    @Override
    public final void onTextChanged(final CharSequence s, final int start, final int before, final int count) {
        DebugLog.checkNotNull(s, "");
        delegate.onTextChanged(textView.get(), s, start, before, count);
    }

    @Override
    public final void afterTextChanged(final Editable s) {
        DebugLog.checkNotNull(s, "");
    }

}
