/*
 * Shows a configurable alert dialog whose settings travel as a serializable Params object in the
 * fragment's arguments. DialogBuilder fills Params with defaults, newInstance stores them under
 * the "params" key, and onCreate reads them back before onCreateDialog builds an
 * AccessibilityAlertDialog with title, message, buttons and a spoken summary. onStart then works
 * on the shown message view, adding HTML links and, when touch exploration is on, a double tap
 * that opens the first link. Button clicks and cancellation go to the public listener field.
 */
package com.dorrifen.banking.android.commons.util;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.style.URLSpan;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityManager;
import android.widget.TextView;


import java.io.Serializable;

import androidx.appcompat.app.AlertDialog;
import app.core.ConfirmDialogFragment;
import app.core.HtmlLinkUtil;
import androidx.core.view.GestureDetectorCompat;

public class WBCDialog extends ConfirmDialogFragment {
    /**
     * Only builder.params is stored; the builder's listener field is not copied, so callbacks need
     * listener set on the returned fragment.
     */
    public static WBCDialog newInstance(DialogBuilder builder) {
        WBCDialog fragment = new WBCDialog();
        Bundle args = new Bundle(1);
        args.putSerializable("params", builder.params);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Null-checked before each call, so leaving it unset simply drops the events.
     */
    public DialogCallback listener;
    private Params params;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRetainInstance(true);
        // Must run before onCreateDialog and onStart, which read params without null checks; a
        // missing "params" entry makes the next line fail.
        this.params = (Params) requireArguments().getSerializable("params");
        setCancelable(this.params.cancellable);
    }

    /**
     * Runs for cancellation only; the buttons call dismiss, which does not reach onCancel.
     */
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        if (this.listener != null) {
            this.listener.onCancelled();
        }
    }

    @Override
    public void onDestroyView() {
        // Clear the dismiss message so a retained dialog is not dismissed together with its view
        if (getDialog() != null && getRetainInstance()) {
            getDialog().setDismissMessage(null);
        }
        super.onDestroyView();
    }

    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
    }

    @Override
    public void onStart() {
        super.onStart();
        String messageText = null;
        // Same text-over-resource choice as onCreateDialog, where -1 means no resource; with
        // neither set, no message work is done.
        if (this.params.messageText != null) {
            messageText = this.params.messageText;
        } else if (this.params.messageRes != -1) {
            messageText = getString(this.params.messageRes);
        }
        String message = messageText;
        if (message != null) {
            // findViewById may return null, so each use below checks messageView.
            TextView messageView = (TextView) getDialog().findViewById(android.R.id.message);
            if (this.params.linkify && messageView != null) {
                HtmlLinkUtil.setHtmlWithLinks(requireContext(), messageView, message, org.bom.bank.R.color.btn_selector_link);
                Context context = requireContext();
                AccessibilityManager manager = (AccessibilityManager) context.getSystemService("accessibility");
                // With touch exploration on, a double tap on the message opens its first link
                if (manager.isEnabled() && manager.isTouchExplorationEnabled()) {
                    // The cast needs the HTML call above to leave a Spannable in the view.
                    Spannable link = (Spannable) messageView.getText();
                    URLSpan[] spans = link.getSpans(0, link.length(), URLSpan.class);
                    if (spans != null && spans.length != 0) {
                        String url = spans[0].getURL();
                        // SimpleOnGestureListener only supplies no-op defaults; the behaviour
                        // comes from the double-tap listener attached next.
                        GestureDetectorCompat detector = new GestureDetectorCompat(context, new GestureDetector.SimpleOnGestureListener());
                        detector.setOnDoubleTapListener(new LinkDoubleTapListener(this, url));
                        messageView.setOnTouchListener(new GestureTouchListener(this, detector));
                    }
                }
            }
            // Applies even without linkify, replacing what accessibility services read for the
            // message view.
            if (!(this.params.messageAccessibilityText == null || messageView == null)) {
                messageView.setContentDescription(this.params.messageAccessibilityText);
            }
        }
    }

    @Override
    public android.app.Dialog onCreateDialog(Bundle savedInstanceState) {
        final AccessibilityAlertDialog alert = new AccessibilityAlertDialog(requireContext());
        String title = null;
        // With showTitle false the title stays null even if titleText is set, which also changes
        // the SUMMARY and ALL_CONTENT text below.
        if (this.params.showTitle) {
            if (this.params.titleText != null) {
                title = this.params.titleText;
            } else if (this.params.titleRes != -1) {
                title = getString(this.params.titleRes);
            }
            if (title != null) {
                alert.setTitle(title);
            }
        }
        String message = null;
        if (this.params.messageText != null) {
            message = this.params.messageText;
        } else if (this.params.messageRes != -1) {
            message = getString(this.params.messageRes);
        }
        if (message != null) {
            // Sets the dialog's message and, if the view already exists, updates it too.
            alert.setMessage(message);
        }
        String accessibilityMessage = "";
        // SUMMARY uses the title, else the message; ALL_CONTENT joins them, so title "Error" and
        // message "Try again" give "Error.Try again"; CUSTOM uses accessibilityMessage and stays
        // empty when that is null.
        switch (this.params.accessibilityTalkBackMode) {
            case SUMMARY:
                if (title == null) {
                    if (message == null) {
                        accessibilityMessage = "";
                        break;
                    }
                    accessibilityMessage = message;
                    break;
                }
                accessibilityMessage = title;
                break;
            case ALL_CONTENT:
                if (title != null) {
                    accessibilityMessage = new StringBuilder().append(title).append(".").toString();
                }
                if (message != null) {
                    accessibilityMessage = new StringBuilder().append(accessibilityMessage).append(message).toString();
                    break;
                }
                break;
            case CUSTOM:
                // Only the string field is read here, not accessibilityMessageRes.
                if (this.params.accessibilityMessage != null) {
                    accessibilityMessage = this.params.accessibilityMessage;
                    break;
                }
                break;
        }
        // Example: SUMMARY with title "Error" gives "Alert: Error"; with nothing to say it is just
        // "Alert: ".
        alert.contentDescription = "Alert: ".concat(String.valueOf(accessibilityMessage));
        // A button shows when it has non-empty text or a resource id other than -1, so the
        // builder's default "Ok" gives a positive button unless cleared.
        boolean showPositive = (TextUtils.isEmpty(this.params.positiveButtonText) && this.params.positiveButtonRes == -1) ? false : true;
        boolean showNegative = (TextUtils.isEmpty(this.params.negativeButtonText) && this.params.negativeButtonRes == -1) ? false : true;
        if (showPositive || showNegative) {
            if (showPositive) {
                // Non-null text wins; getString runs only when text is null, and then showPositive
                // guarantees a real resource id.
                String positiveText = this.params.positiveButtonText != null ? this.params.positiveButtonText : getString(this.params.positiveButtonRes);
                // -1 is the positive button slot; the listener gets this fragment before the
                // dialog is dismissed.
                alert.setButton(-1, positiveText, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        if (WBCDialog.this.listener != null) {
                            WBCDialog.this.listener.onPositive(WBCDialog.this);
                        }
                        WBCDialog.this.dismiss();
                    }
                });
            }
            if (showNegative) {
                String negativeText = this.params.negativeButtonText != null ? this.params.negativeButtonText : getString(this.params.negativeButtonRes);
                // -2 is the negative button slot; as with the positive button, the listener runs
                // before dismiss.
                alert.setButton(-2, negativeText, new DialogInterface.OnClickListener() {
                    public final void onClick(DialogInterface dialog, int which) {
                        if (WBCDialog.this.listener != null) {
                            WBCDialog.this.listener.onNegative();
                        }
                        WBCDialog.this.dismiss();
                    }
                });
            }
        }
        alert.requestWindowFeature(1);
        return alert;
    }

    /**
     * Reports the three ways the dialog closes; only the positive path passes the dialog itself.
     */
    public interface DialogCallback {
        void onCancelled();

        void onNegative();

        void onPositive(WBCDialog dialog);
    }

    /**
     * Cancel and negative are final no-ops, so subclasses supply only onPositive.
     */
    public static abstract class DialogCallbackAdapter implements DialogCallback {
        @Override
        public final void onCancelled() {
        }

        @Override
        public final void onNegative() {
        }
    }

    /**
     * contentDescription is package-visible so onCreateDialog can assign the prepared text
     * directly.
     */
    static final class AccessibilityAlertDialog extends AlertDialog {
        String contentDescription;

        public AccessibilityAlertDialog(Context context) {
            super(context);
        }

        // Announce only the prepared summary instead of the dialog's content
        public final boolean dispatchPopulateAccessibilityEvent(AccessibilityEvent event) {
            event.getText().clear();
            event.getText().add(this.contentDescription);
            // Returning true reports the event as fully populated.
            return true;
        }
    }

    /**
     * Chooses how onCreateDialog builds the announced text.
     */
    public enum AccessibilityTalkBackMode {
        SUMMARY,
        ALL_CONTENT,
        CUSTOM
    }

    /**
     * Only params reaches the fragment through newInstance; the listener field here is never read
     * by it.
     */
    public static final class DialogBuilder {
        public DialogCallback listener;
        public Params params = new Params();

        public DialogBuilder() {
            this.params.cancellable = false;
            this.params.showTitle = false;
            this.params.positiveButtonText = "Ok";
            this.params.orientation = ButtonOrientation.HORIZONTAL;
            this.params.scrollable = false;
            // -1 marks each resource id as unset, so text fields or these defaults decide what is
            // shown.
            this.params.titleRes = -1;
            this.params.messageRes = -1;
            this.params.positiveButtonRes = -1;
            this.params.negativeButtonRes = -1;
            this.params.accessibilityTalkBackMode = AccessibilityTalkBackMode.ALL_CONTENT;
            this.params.accessibilityMessageRes = -1;
        }
    }

    public enum ButtonOrientation {
        VERTICAL,
        HORIZONTAL
    }

    /**
     * Stored in the fragment arguments, so every field must stay Serializable; the private
     * constructor lets only code inside WBCDialog, such as DialogBuilder, create one.
     */
    public static class Params implements Serializable {
        public AccessibilityTalkBackMode accessibilityTalkBackMode;
        public String accessibilityMessage;
        public int accessibilityMessageRes;
        public boolean cancellable;
        public boolean linkify;
        /**
         * Private, so only WBCDialog code can set it; onStart uses it as the message view's
         * content description.
         */
        private String messageAccessibilityText;
        public int messageRes;
        public String messageText;
        public int negativeButtonRes;
        public String negativeButtonText;
        private ButtonOrientation orientation;
        public int positiveButtonRes;
        public String positiveButtonText;
        private boolean scrollable;
        public boolean showTitle;
        public int titleRes;
        public String titleText;

        private Params() {
        }
    }

    /**
     * Opens the captured url with an ACTION_VIEW intent; the other tap callbacks return false and
     * stay unhandled.
     */
    static final class LinkDoubleTapListener implements GestureDetector.OnDoubleTapListener {
        private WBCDialog dialog;
        private String url;

        LinkDoubleTapListener(WBCDialog dialog, String url) {
            this.dialog = dialog;
            this.url = url;
        }

        public final boolean onDoubleTapEvent(MotionEvent e) {
            return false;
        }

        public final boolean onSingleTapConfirmed(MotionEvent e) {
            return false;
        }

        public final boolean onDoubleTap(MotionEvent e) {
            Intent intent = new Intent("android.intent.action.VIEW");
            intent.setData(Uri.parse(this.url));
            // When no app handles the url, nothing is opened.
            try {
                this.dialog.startActivity(intent);
            } catch (ActivityNotFoundException ex) {
                // Nothing to open.
            }
            // Returns true even when no app was found, so the double tap is always consumed.
            return true;
        }
    }

    static final class GestureTouchListener implements View.OnTouchListener {
        private WBCDialog dialog;
        private GestureDetectorCompat gestureDetector;

        GestureTouchListener(WBCDialog dialog, GestureDetectorCompat gestureDetector) {
            this.dialog = dialog;
            this.gestureDetector = gestureDetector;
        }

        /**
         * Passes every event to the detector but returns false, so the text view's own touch
         * handling still runs.
         */
        public final boolean onTouch(View view, MotionEvent motionEvent) {
            this.gestureDetector.onTouchEvent(motionEvent);
            return false;
        }
    }
}
