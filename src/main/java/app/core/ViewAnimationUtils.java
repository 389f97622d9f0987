/*
 * Animates a view open to its natural height or closed to gone, frame by frame through its layout
 * height, and spins an arrow between 360 and 180 degrees. Expand and collapse scale their duration
 * to the view's height in dp.
 */
package app.core;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.view.animation.Transformation;

public final class ViewAnimationUtils {
    
    /**
     * To expand a view
     * @param v view
     */
    public static void expandView(final View v) {
        if (v != null) {
            // Measures at the parent's exact width with unlimited height to learn the full
            // expanded height; the parent must be a View that has already been laid out.
            v.measure(View.MeasureSpec.makeMeasureSpec(((View) v.getParent()).getWidth(), View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            final int height = v.getMeasuredHeight();
            // The height is set to 0 before showing, so the first frame starts collapsed.
            v.getLayoutParams().height = 0;
            v.setVisibility(View.VISIBLE);
            final Animation a = new Animation() {
                @Override
                protected void applyTransformation(float interpolatedTime, Transformation t) {
                    // On the last frame WRAP_CONTENT replaces the fixed pixel height, so later
                    // content changes can resize the view.
                    v.getLayoutParams().height = (interpolatedTime >= 1) ? ViewGroup.LayoutParams.WRAP_CONTENT : (int)(height * interpolatedTime);
                    v.requestLayout();
                }

                @Override
                public boolean willChangeBounds() {
                    return true;
                }
            };
            // One millisecond per dp: 300 px at density 2 gives 150 ms.
            a.setDuration((int)(height / v.getContext().getResources().getDisplayMetrics().density));
            v.startAnimation(a);
        }
    }

    /**
     * To collapse a view
     * @param v view
     */
    public static void collapseView(final View v) {
        if (v != null) {
            // Starts from the last measured height, so the view should already be laid out.
            final int height = v.getMeasuredHeight();
            final Animation a = new Animation() {
                @Override
                protected void applyTransformation(float interpolatedTime, Transformation t) {
                    if(interpolatedTime >= 1) {
                        // The last frame hides the view; its layout height keeps the value from
                        // the previous frame.
                        v.setVisibility(View.GONE);
                    } else {
                        v.getLayoutParams().height = height - (int)(height * interpolatedTime);
                        v.requestLayout();
                    }
                }

                @Override
                public boolean willChangeBounds() {
                    return true;
                }
            };
            a.setDuration((int)(height / v.getContext().getResources().getDisplayMetrics().density));
            v.startAnimation(a);
        }
    }

    /**
     * To rotate an Arrow
     * @param isExpanded  boolean
     * @param imgArrow arrow view
     */
    public static void rotateArrow(boolean isExpanded, View imgArrow) {
        final Animation rotateAnim;
        if (isExpanded) {
            // Both directions turn 180 degrees about the view's centre, and fillAfter keeps the
            // final angle. imgArrow must not be null.
            rotateAnim = new RotateAnimation(360f, 180f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        } else {
            rotateAnim = new RotateAnimation(180f, 360f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        }
        rotateAnim.setDuration(300);
        rotateAnim.setFillAfter(true);
        imgArrow.startAnimation(rotateAnim);
    }
}
