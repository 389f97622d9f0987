package app.core;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.google.android.material.snackbar.Snackbar;
import com.dorrifen.banking.android.commons.ui.snackbar.SnackbarMessage;
import com.dorrifen.banking.commons.CommonsRegistry;

import org.bom.bank.R;

/**
 * Provides helper methods for displaying a snackbar.
 */
public final class SnackbarHelper {
    private static final String TAG = "SnackbarUtils";

    /**
     * Display of a message in a snackbar.
     *
     * @return the shown snackbar, or null when no message was provided
     */
    public static Snackbar show(final View view, final SnackbarMessage message) {
        Snackbar snackbar = null;

        final String text;

        if (message.getMessageResId() > 0) {
            text = view.getResources().getString(message.getMessageResId());
        } else {
            text = message.getMessage();
        }

        if (text != null && !text.isEmpty()) {

            snackbar = Snackbar.make(view, text, message.getDuration());

            if (message.getActionResId() > 0) {
                snackbar.setAction(message.getActionResId(), message.getListener());
            }

            // allow for a longer message
            final TextView snackbarMessageView = (TextView) snackbar.getView()
                    .findViewById(R.id.snackbar_text);
            if (null != snackbarMessageView) {
                snackbarMessageView.setMaxLines(8);
            }

            final boolean readOutOnly = message.isAccessibilityReadOutOnly();
            final View snackbarView = snackbar.getView();
            // keep the snackbar out of accessibility until the delayed task runs
            snackbarView.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
            Context context = snackbarView.getContext();

            if (TrackerHolder.tracker == null) {
                TrackerHolder.tracker = CommonsRegistry.INSTANCE.lookup(Tracker.class);
            }
            if (TrackerHolder.tracker.isTrackable(context)) {
                // announce the message after a short delay
                snackbarView.postDelayed(new AccessibilityAnnounceTask(readOutOnly,
                        snackbarView, text), 400);
            }

            // display message
            snackbar.show();
        } else {
            if (LoggerHolder.logger == null) {
                LoggerHolder.logger = CommonsRegistry.INSTANCE.lookup(Logger.class);
            }

            LoggerHolder.logger.warn(TAG,
                    "No message or messageResId has been provided to display... ");
        }

        return snackbar;
    }
}
