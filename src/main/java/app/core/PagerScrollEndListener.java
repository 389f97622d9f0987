package app.core;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import androidx.viewpager.widget.ViewPager;

/**
 * Ends a pager's fake drag when the scroll animation ends or is cancelled, and makes sure the
 * pager rests on the target page.
 */
public final class PagerScrollEndListener extends AnimatorListenerAdapter {

    private final ViewPager pager;
    private final int targetItem;

    public PagerScrollEndListener(ViewPager pager, int targetItem) {
        this.pager = pager;
        this.targetItem = targetItem;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        if (pager.isFakeDragging()) {
            pager.endFakeDrag();
        }
        if (pager.getCurrentItem() != targetItem) {
            pager.setCurrentItem(targetItem, false);
        }
    }

    @Override
    public void onAnimationCancel(Animator animation) {
        onAnimationEnd(animation);
    }
}
