package com.evdedex.infra.messaging_ui.uicomponents;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

import app.core.PlaceholderView;

/**
 * The label over the bottom of the message list that appears while the list is scrolled up: it
 * tells of messages below (the label's text, filled with the visitor's name) and a tap scrolls
 * down.
 */
public class ScrollDownIndicator extends AppCompatTextView implements PlaceholderView {

    public ScrollDownIndicator(Context context) {
        super(context);
    }

    public ScrollDownIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ScrollDownIndicator(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void show() {
        setVisibility(View.VISIBLE);
    }

    @Override
    public void setLabel(int resId, String visitorName) {
        setText(getContext().getString(resId, visitorName));
    }

    @Override
    public void hide() {
        setVisibility(View.GONE);
    }
}
