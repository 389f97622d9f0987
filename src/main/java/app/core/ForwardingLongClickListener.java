package app.core;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewParent;

import androidx.appcompat.widget.DropDownListView;

/**
 * A {@link android.view.View.OnTouchListener} that can be added to a View to make it capable of
 * forwarding touch events to a {@link ListViewHost}.
 */
public abstract class ForwardingLongClickListener
        implements View.OnTouchListener, View.OnAttachStateChangeListener {
    final View srcView;

    private final float touchSlop;
    private final int tapTimeout;
    private final int longPressTimeout;

    private Runnable disallowInterceptRunnable;
    private Runnable longPressRunnable;

    private int activePointerId;
    private boolean isForwarding;

    private final int[] screenLocation = new int[2];

    /**
     * Create a new listener for forwarding touch events to a {@link ListViewHost}.
     *
     * @param srcView the view to which to attach the listener
     */
    public ForwardingLongClickListener(View srcView) {
        this.srcView = srcView;
        srcView.setLongClickable(true);
        // Attach-state callbacks let onViewDetachedFromWindow clear forwarding state when the view
        // leaves the window.
        srcView.addOnAttachStateChangeListener(this);

        // Scaled for the display density. It lets a touch stray slightly outside the view before
        // it counts as having left.
        touchSlop = ViewConfiguration.get(srcView.getContext()).getScaledTouchSlop();
        tapTimeout = ViewConfiguration.getTapTimeout();
        // Fires halfway between the tap timeout and the system long-press timeout. For example,
        // 100 ms and 500 ms give 300 ms.
        longPressTimeout = (tapTimeout + ViewConfiguration.getLongPressTimeout()) / 2;
    }

    /** Returns the popup to which touch events are forwarded. */
    public abstract ListViewHost getPopup();

    @Override
    public void onViewAttachedToWindow(View v) {

    }

    @Override
    public void onViewDetachedFromWindow(View v) {
        // Detaching ends any forwarding in progress and removes the pending disallow-intercept
        // callback.
        isForwarding = false;
        activePointerId = MotionEvent.INVALID_POINTER_ID;

        if (disallowInterceptRunnable != null) {
            srcView.removeCallbacks(disallowInterceptRunnable);
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        final boolean wasForwarding = isForwarding;
        final boolean forwarding;
        if (wasForwarding) {
            // While forwarding, it continues if the popup handled the event or if
            // onForwardingStopped returns false.
            forwarding = onForwardingTouch(event) || !onForwardingStopped();
        } else {
            // this condition is checked last as it has side effects
            forwarding = handleTouchEvent(event) && onForwardingStarted();

            // Make sure we cancel any ongoing source event stream.
            if (forwarding) {
                // A synthetic ACTION_CANCEL ends the view's own gesture handling, so the view does
                // not also act on this event stream.
                final long now = SystemClock.uptimeMillis();
                final MotionEvent e = MotionEvent.obtain(now, now, MotionEvent.ACTION_CANCEL, 0, 0, 0);
                srcView.onTouchEvent(e);
                e.recycle();
            }
        }

        isForwarding = forwarding;
        // The event is consumed while forwarding, including the event that ends it.
        return forwarding || wasForwarding;
    }

    /**
     * Called when forwarding would like to start.
     *
     * @return whether forwarding can start
     */
    protected boolean onForwardingStarted() {
        // Refresh the popup unless it is empty
        final ListViewHost popup = getPopup();
        // With no popup, nothing is refreshed but forwarding still starts.
        if (popup != null) {
            final boolean isPopupEmpty = popup.isEmpty();
            if (!isPopupEmpty) {
                popup.refresh();
            }
        }
        return true;
    }

    /**
     * Called when forwarding would like to stop.
     *
     * @return whether forwarding can stop
     */
    protected boolean onForwardingStopped() {
        // Reset the popup when it is empty
        final ListViewHost popup = getPopup();
        if (popup != null) {
            final boolean isPopupEmpty = popup.isEmpty();
            if (isPopupEmpty) {
                popup.reset();
            }
        }
        return true;
    }

    /**
     * Returns true only when the tracked pointer moves outside the view plus slop. DOWN only
     * schedules callbacks, while UP and CANCEL remove them.
     */
    private boolean handleTouchEvent(MotionEvent event) {
        final View srcView = this.srcView;
        if (!srcView.isEnabled()) {
            return false;
        }

        final int action = event.getActionMasked();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                // Records the first pointer so later MOVE events follow the same finger even if
                // others touch down.
                activePointerId = event.getPointerId(0);

                if (disallowInterceptRunnable == null) {
                    disallowInterceptRunnable = new DisallowInterceptRunnable();
                }
                // After the tap timeout the parent may no longer intercept, which keeps scrolling
                // containers from taking the gesture.
                srcView.postDelayed(disallowInterceptRunnable, tapTimeout);

                if (longPressRunnable == null) {
                    longPressRunnable = new LongPressRunnable();
                }
                srcView.postDelayed(longPressRunnable, longPressTimeout);

                break;

            case MotionEvent.ACTION_MOVE:
                final int activePointerIndex = event.findPointerIndex(activePointerId);
                // findPointerIndex returns -1 once the tracked pointer is gone, and the move is
                // then ignored.
                if (activePointerIndex >= 0) {
                    final float x = event.getX(activePointerIndex);
                    final float y = event.getY(activePointerIndex);

                    // Has the pointer moved outside of the view?
                    if (!isPointInView(srcView, x, y, touchSlop)) {
                        cancelPendingRunnables();
                        // Leaving the view starts forwarding at once and takes the gesture away
                        // from the parent.
                        srcView.getParent().requestDisallowInterceptTouchEvent(true);
                        return true;
                    }
                }
                break;

            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                cancelPendingRunnables();
                break;
        }

        return false;
    }

    /**
     * Removing a callback that is not posted has no effect, so this can run on every UP or CANCEL.
     */
    private void cancelPendingRunnables() {
        Runnable pendingLongPress = longPressRunnable;
        if (pendingLongPress != null) {
            srcView.removeCallbacks(pendingLongPress);
        }
        Runnable pendingDisallowInterceptRunnable = disallowInterceptRunnable;
        if (pendingDisallowInterceptRunnable != null) {
            srcView.removeCallbacks(pendingDisallowInterceptRunnable);
        }
    }

    final class DisallowInterceptRunnable implements Runnable {
        @Override
        public final void run() {
            final ViewParent parent = srcView.getParent();
            if (parent != null) {
                parent.requestDisallowInterceptTouchEvent(true);
            }
        }
    }

    final class LongPressRunnable implements Runnable {
        @Override
        public final void run() {
            onLongPressTimeout();
        }
    }

    /**
     * Called when the long-press timeout is reached without the srcView being cancelled.
     */
    void onLongPressTimeout() {
        cancelPendingRunnables();

        final View src = srcView;
        if (!src.isEnabled() || src.isLongClickable()) {
            // Ignore long-press if the view is disabled or has its own handler.
            return;
        }

        if (!onForwardingStarted()) {
            return;
        }

        src.getParent().requestDisallowInterceptTouchEvent(true);

        // Make sure we cancel any ongoing source event stream.
        final long now = SystemClock.uptimeMillis();
        final MotionEvent e = MotionEvent.obtain(now, now, MotionEvent.ACTION_CANCEL, 0, 0, 0);
        src.onTouchEvent(e);
        e.recycle();

        // Set directly here, so the next onTouch call routes events to the popup.
        isForwarding = true;
    }

    /**
     * Returns true only while the list handled the event and the gesture is not ending. UP or
     * CANCEL always ends forwarding.
     */
    private boolean onForwardingTouch(MotionEvent srcEvent) {
        final View srcView = this.srcView;
        final ListViewHost popup = getPopup();
        if (popup == null || !popup.isEmpty()) {
            return false;
        }

        final DropDownListView dropDownList = (DropDownListView) popup.getListView();
        if (dropDownList == null || !dropDownList.isShown()) {
            return false;
        }

        // Convert event to window local coordinates.
        final MotionEvent dstEvent = MotionEvent.obtainNoHistory(srcEvent);
        // Order matters: the event is first offset from the source view to the screen, then from
        // the screen into the list's frame.
        toScreenCoords(srcView, dstEvent);
        toLocalCoords(dropDownList, dstEvent);

        // Forward converted event to the list.
        final boolean handled =
                dropDownList.onForwardedEvent(dstEvent, activePointerId);

        // obtainNoHistory produced a separate event, so recycling it leaves srcEvent untouched.
        dstEvent.recycle();

        final int action = srcEvent.getActionMasked();
        final boolean keepForwarding =
                action != MotionEvent.ACTION_UP && action != MotionEvent.ACTION_CANCEL;

        return handled && keepForwarding;
    }

    /**
     * Coordinates are view-local. For example, a 100 px wide view with slop 8 accepts x from -8 up
     * to, but not including, 108.
     */
    private static boolean isPointInView(View view, float x, float y, float slop) {
        return x >= -slop && y >= -slop
                && x < (view.getRight() - view.getLeft() + slop)
                && y < (view.getBottom() - view.getTop() + slop);
    }

    /**
     * Changes a point from absolute screen coordinates to
     * relative-to-view coordinates.
     *
     * @param view the destination view
     * @param event the event to offset into local coordinates
     * @return true if the conversion was successful
     */
    private boolean toLocalCoords(View view, MotionEvent event) {
        // One array is reused for every conversion instead of allocating per event.
        final int[] xy = screenLocation;
        view.getLocationOnScreen(xy);
        event.offsetLocation(-xy[0], -xy[1]);
        return true;
    }

    /**
     * Changes a point from relative-to-view coordinates to
     * absolute screen coordinates.
     *
     * @param dst the source view
     * @param event the event to offset into screen coordinates
     * @return true if the conversion was successful
     */
    private boolean toScreenCoords(View dst, MotionEvent event) {
        final int[] xy = screenLocation;
        dst.getLocationOnScreen(xy);
        event.offsetLocation(xy[0], xy[1]);
        return true;
    }
}
