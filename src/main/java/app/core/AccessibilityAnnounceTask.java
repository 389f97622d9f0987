/*
 * Runs a delayed accessibility step for a snackbar view. SnackbarHelper posts it 400 ms after
 * hiding the snackbar from accessibility. When readOutOnly is set, the message text is passed to
 * the Tracker's announce method. Otherwise the view is made important for accessibility again,
 * takes focus and sends both focus events so that a screen reader reaches it.
 */
package app.core;

import android.view.View;
import android.view.accessibility.AccessibilityEvent;

import com.dorrifen.banking.commons.CommonsRegistry;

final class AccessibilityAnnounceTask implements Runnable {
    private boolean readOutOnly;
    private View view;
    private String message;

    AccessibilityAnnounceTask(boolean readOutOnly,
                              View view,
                              String message) {
        this.readOutOnly = readOutOnly;
        this.view = view;
        this.message = message;
    }

    @Override
    public void run() {
        if (readOutOnly) {
            final View view = this.view;
            final String message = this.message;
            // The Tracker is looked up in the registry on first use and kept in the shared
            // TrackerHolder field for later calls.
            if (TrackerHolder.tracker == null) {
                TrackerHolder.tracker = CommonsRegistry.INSTANCE.lookup(Tracker.class);
            }
            TrackerHolder.tracker.announce(view, message);

        } else {
            // make the snackbar important for accessibility again and focus it
            view.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
            view.requestFocus();
            view.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED);
            view.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_ACCESSIBILITY_FOCUSED);
        }
    }
}
