package app.core;

import android.animation.ValueAnimator;

import androidx.viewpager.widget.ViewPager;

/**
 * Drives a pager's fake drag from an int animator whose value is the distance scrolled so far, in
 * pixels. Each update drags by the change since the last one: to the left when moving forward.
 */
public final class PagerScrollUpdateListener implements ValueAnimator.AnimatorUpdateListener {

    private final ViewPager pager;
    private final boolean forward;
    private int previous;

    public PagerScrollUpdateListener(ViewPager pager, boolean forward) {
        this.pager = pager;
        this.forward = forward;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        int value = (Integer) animation.getAnimatedValue();
        int delta = value - previous;
        previous = value;
        if (pager.isFakeDragging()) {
            pager.fakeDragBy(forward ? -delta : delta);
        }
    }
}
