/*
 * A ViewPager whose swiping can be turned off at runtime. While paging is disabled, both touch
 * handlers return false without calling the superclass, so the pager neither intercepts nor
 * follows drags.
 */
package org.qualaro.bank.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

public class EnableSwipeViewPager extends ViewPager {

    private boolean pagingEnabled;

    public EnableSwipeViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Starts enabled, so the pager behaves like a plain ViewPager until
        // setPagingEnabled(false) is called.
        this.pagingEnabled = true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return this.pagingEnabled && super.onTouchEvent(event);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        return this.pagingEnabled && super.onInterceptTouchEvent(event);
    }

    public void setPagingEnabled(boolean pagingEnabled) {
        this.pagingEnabled = pagingEnabled;
    }
}
