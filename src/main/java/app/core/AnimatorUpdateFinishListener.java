/*
 * Ends a ViewPager fake drag when its animation stops. On a normal end it then settles the pager
 * on the stored item.
 */
package app.core;

import android.animation.Animator;

import androidx.viewpager.widget.ViewPager;

public final class AnimatorUpdateFinishListener extends SimpleAnimatorListener {

    private ViewPager pager;
    private int item;

    public AnimatorUpdateFinishListener(ViewPager viewPager, int item) {
        pager = viewPager;
        this.item = item;
    }

    @Override
    public final void onAnimationEnd(Animator animation) {
        if (pager.isFakeDragging()) {
            pager.endFakeDrag();
        }
        // Only a normal end moves the pager to the item. A cancelled animation leaves the pager
        // wherever the drag stopped.
        pager.setCurrentItem(item);
    }

    @Override
    public final void onAnimationCancel(Animator animation) {
        if (pager.isFakeDragging()) {
            pager.endFakeDrag();
        }
    }

    @Override
    public final void onAnimationRepeat(Animator anim) {
        // Ending and restarting the drag on each repeat starts the next pass as a fresh drag.
        pager.endFakeDrag();
        pager.beginFakeDrag();
    }
}
