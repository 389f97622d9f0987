/*
 * Turns a ValueAnimator's integer values into ViewPager fake-drag steps, each the change since the
 * previous frame rather than the absolute value. AnimatorUpdateFinishListener ends the drag these
 * steps move.
 */
package app.core;

import android.animation.ValueAnimator;

import androidx.viewpager.widget.ViewPager;

import com.dorrifen.banking.commons.CommonsRegistry;

public final class AnimatorUpdateListener implements ValueAnimator.AnimatorUpdateListener {

    private ViewPager pager;
    private boolean reverse;
    /**
     * Value from the previous frame. It starts at 0, so the first step equals the first animated
     * value.
     */
    private int lastValue;

    public AnimatorUpdateListener(ViewPager viewPager, boolean reverse) {
        pager = viewPager;
        this.reverse = reverse;
        lastValue = 0;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animation) {
        int currentValue = (int) animation.getAnimatedValue();
        int oldValue = lastValue;
        lastValue = currentValue;
        try {
            // Example: values 0, 30, 75 give drags of 0, 30 and 45 pixels, and -0, -30 and -45
            // when reverse is true.
            pager.fakeDragBy((float) (currentValue - oldValue) * (reverse ? -1 : 1));
        } catch (NullPointerException e) {
            if (LoggerHolder.logger == null) {
                LoggerHolder.logger = CommonsRegistry.INSTANCE.lookup(Logger.class);
            }
            LoggerHolder.logger.error(ViewPagerAnimationUtil.TAG, e);
        }
    }

}
