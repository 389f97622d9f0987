/*
 * Animator listener whose four callbacks each log their own name at info level under one fixed
 * tag; subclasses can override only the callbacks they need. The Logger is looked up from
 * CommonsRegistry on first use and cached in the shared LoggerHolder field, so one must be
 * registered before any callback fires.
 */
package app.core;

import android.animation.Animator;

import com.dorrifen.banking.commons.CommonsRegistry;

public class SimpleAnimatorListener implements Animator.AnimatorListener {
    private static final String TAG = "SimpleAnimatorListener";

    @Override
    public void onAnimationStart(Animator animation) {
        // Each callback repeats this null check, so whichever fires first does the lookup and the
        // others reuse the cached logger.
        if (LoggerHolder.logger == null) {
            LoggerHolder.logger = CommonsRegistry.INSTANCE.lookup(Logger.class);
        }
        LoggerHolder.logger.info(TAG, "onAnimationStart()");
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        if (LoggerHolder.logger == null) {
            LoggerHolder.logger = CommonsRegistry.INSTANCE.lookup(Logger.class);
        }
        LoggerHolder.logger.info(TAG, "onAnimationEnd()");

    }

    @Override
    public void onAnimationCancel(Animator animation) {
        if (LoggerHolder.logger == null) {
            LoggerHolder.logger = CommonsRegistry.INSTANCE.lookup(Logger.class);
        }
        LoggerHolder.logger.info(TAG, "onAnimationCancel()");
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
        if (LoggerHolder.logger == null) {
            LoggerHolder.logger = CommonsRegistry.INSTANCE.lookup(Logger.class);
        }
        LoggerHolder.logger.info(TAG, "onAnimationRepeat()");
    }
}
