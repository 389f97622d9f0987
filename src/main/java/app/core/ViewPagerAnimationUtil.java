/*
 * Holds the simple-class-name log tag that AnimatorUpdateListener uses when it logs drag errors.
 */
package app.core;

public final class ViewPagerAnimationUtil {

    static final String TAG = ViewPagerAnimationUtil.class.getSimpleName();
}
