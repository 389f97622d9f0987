/*
 * Builds a modal alert dialog from a serialized Params object passed in the fragment arguments.
 * onCreate reads the Params and applies cancellability. onCreateDialog then inflates a custom,
 * scrollable or non-scrollable root layout and fills in the optional title with its type icon, the
 * message, and up to two buttons in a chosen layout. Texts given as strings take priority over
 * resource ids, and -1 marks a resource id as unset. The title and message also feed a spoken
 * description chosen by the TalkBack mode, which the TalkBackDialog inner class reports in place
 * of the views' own accessibility text.
 */
package com.dorrifen.banking.android.commons.util;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.style.URLSpan;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.Serializable;

import app.core.ConfirmDialogFragment;
import androidx.core.view.GestureDetectorCompat;
import androidx.fragment.app.FragmentActivity;
import app.core.HtmlLinkUtil;
import app.core.WebViewUtils;

import org.bom.bank.R;

/**
 * 3 use cases
 * 1. dialog with vertical buttons
 * 2. dialog with horizontal buttons
 * 3. dialog with scrollable text and buttons
 * <p/>
 * Setting dialog type sets the title icon to use.
 */
@Deprecated
public class Dialog extends ConfirmDialogFragment {

    /**
     * Each constant pairs a title icon drawable, shown only when the title is visible, with a
     * short label; CRITICAL and ERROR share the label "Error" but use different icons.
     */
    @Deprecated
    public enum Type {
        INFO(R.drawable.ic_info, "Info"),
        WARNING(R.drawable.ic_warning, "Warning"),
        ERROR(R.drawable.ic_error, "Error"),
        CRITICAL(R.drawable.ic_critical_error, "Error");


        /**
         * the icon id
         */
        public final int icon;

        public final String description;

        Type(final int icon, final String description) {
            this.icon = icon;
            this.description = description;
        }
    }

    /**
     * Picks the built-in button row layout; anything other than HORIZONTAL, including null, gives
     * the vertical layout, and a custom button layout overrides both.
     */
    public enum ButtonOrientation {
        VERTICAL, HORIZONTAL
    }

    /**
     * Chooses what TalkBack announces for the dialog: SUMMARY reads the title or else the message,
     * ALL_CONTENT reads both, and CUSTOM reads accessibilityMessage only.
     */
    public enum AccessibilityTalkBackMode {
        SUMMARY, ALL_CONTENT, CUSTOM
    }

    @Deprecated
    public interface Callback {

    }

    /**
     * Carries every display option through the fragment arguments under the key "params", so each
     * field must stay serializable; int resource fields use -1 for unset, and a non-null string
     * field overrides its resource counterpart.
     */
    @Deprecated
    static class Params implements Serializable {

        private String titleText;
        private int titleRes;

        private String messageText;
        public boolean linkify;

        public int accessibilityMessageRes;
        /**
         * Becomes the message view's content description, but only when a message text or message
         * resource is present.
         */
        private String messageAccessibilityText;
        /**
         * Read only in CUSTOM talk-back mode; when null, that mode announces just the "Alert: "
         * prefix.
         */
        public String accessibilityMessage;
        public AccessibilityTalkBackMode accessibilityTalkBackMode;


        private int messageRes;

        private String negativeButtonText;
        private int negativeButtonRes;
        private String positiveButtonText;
        private int positiveButtonRes;

        private Type dialogType;

        private ButtonOrientation orientation;

        //allows dialog to be dismissed when user lands outside of srticky area
        private boolean cancellable;
        /**
         * Makes the alert_container view's background transparent; the window background is made
         * transparent in every case.
         */
        public boolean transparent;
        private boolean useSystemFont;
        /**
         * When false, the title layer keeps its inflated visibility, the type icon is not applied,
         * and SUMMARY mode falls back to the message.
         */
        private boolean showTitle;
        /**
         * Ignored when customDialogLayoutRes is set.
         */
        private boolean scrollable;

        /**
         * A custom dialog layout must have a ViewGroup root and the same view ids the built-in
         * layouts use (alert_container, title_layer, title_message_divider, alert_icon, title,
         * message), because onCreateDialog looks them up whenever the matching option is set.
         */
        private int customDialogLayoutRes;
        /**
         * Must contain positive_response and negative_response Button views for whichever buttons
         * are configured.
         */
        private int customButtonLayoutRes;
        private Params() {
        }
    }

    private Callback callback;
    private Params params;

    private View contentView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setShowsDialog(true);
        // The arguments must hold a Params under "params" before the fragment is created;
        // otherwise reading cancellable throws NullPointerException. onCreateDialog depends on
        // this field, which the fragment lifecycle sets first.
        params = (Params) getArguments().getSerializable("params");
        setCancelable(params.cancellable);
    }

    @Override
    public void onCancel(final DialogInterface dialog) {
        super.onCancel(dialog);
    }

    @Override
    public void onDestroyView() {
        // Clears the dismiss message, only while the dialog exists and the fragment is attached,
        // so a dismiss caused by tearing down the view sends no dismiss message to the listener.
        if (getDialog() != null && isAdded()) {
            getDialog().setDismissMessage(null);
        }
        super.onDestroyView();
    }

    @Override
    public void onDismiss(final DialogInterface dialog) {
        super.onDismiss(dialog);
    }

    @Override
    public android.app.Dialog onCreateDialog(final Bundle savedInstanceState) {
        final FragmentActivity activity = getActivity();
        //get the content view
        final LayoutInflater layoutInflater = activity.getLayoutInflater();
        final ViewGroup rootLayout;
        // A custom layout wins; otherwise the scrollable flag selects between the two built-in
        // layouts.
        if (params.customDialogLayoutRes != -1) {
            rootLayout = (ViewGroup) layoutInflater.inflate(params.customDialogLayoutRes, null);
        } else {
            if (params.scrollable) {
                rootLayout = (ViewGroup) layoutInflater.inflate(R.layout.view_dialog_scrollable, null);
            } else {
                rootLayout = (ViewGroup) layoutInflater.inflate(R.layout.view_dialog_not_scrollable, null);
            }
        }

        if (params.useSystemFont) {
        } else {
        }

        //apply transparent background
        if (params.transparent) {
            rootLayout.findViewById(R.id.alert_container).setBackgroundColor(Color.TRANSPARENT);
        }

        //set title content
        String accessibilityTitle = null;
        if (params.showTitle) {
            rootLayout.findViewById(R.id.title_layer).setVisibility(View.VISIBLE);
            rootLayout.findViewById(R.id.title_message_divider).setVisibility(View.VISIBLE);
            // The icon is set only for a non-null type, and only inside the visible title layer.
            if (params.dialogType != null) {
                //set the title icon
                final ImageView iconImageView = (ImageView) rootLayout.findViewById(R.id.alert_icon);
                iconImageView.setImageResource(params.dialogType.icon);
                iconImageView.setVisibility(View.VISIBLE);
            }
            String titleText = null;
            // Title text wins over titleRes; with neither set, the title view keeps its inflated
            // text and accessibilityTitle stays null.
            if (params.titleText != null) {
                titleText = params.titleText;
            } else {
                if (params.titleRes != -1) {
                    titleText = getString(params.titleRes);
                }
            }
            if (titleText != null) {
                ((TextView) rootLayout.findViewById(R.id.title)).setText(titleText);
                accessibilityTitle = titleText;
            }
        }

        //set message content
        final TextView messageTextView = (TextView) rootLayout.findViewById(R.id.message);
        String messageText = null;
        if (params.messageText != null) {
            messageText = params.messageText;
        } else {
            if (params.messageRes != -1) {
                messageText = getString(params.messageRes);
            }
        }
        if (messageText != null) {
            // Linkified messages are rendered by HtmlLinkUtil instead of plain setText.
            if (params.linkify) {
                HtmlLinkUtil.setHtmlWithLinks(activity, messageTextView, messageText, R.color.btn_selector_link);
                final AccessibilityManager accessibilityManager = (AccessibilityManager) activity.getSystemService(Context.ACCESSIBILITY_SERVICE);
                final boolean isAccessibilityEnabled = accessibilityManager.isEnabled();
                final boolean isExploreByTouchEnabled = accessibilityManager.isTouchExplorationEnabled();
                // With both accessibility and touch exploration enabled, a double tap anywhere on
                // the message opens the first URLSpan's URL; any further links in the message get
                // no double-tap handling.
                if (isAccessibilityEnabled && isExploreByTouchEnabled) {
                    // The cast requires the text that HtmlLinkUtil set to be Spannable; otherwise
                    // it throws ClassCastException.
                    final Spannable s = (Spannable) messageTextView.getText();
                    final URLSpan[] spans = s.getSpans(0, s.length(), URLSpan.class);
                    if (spans != null && spans.length != 0) {
                        final String link = spans[0].getURL();

                        final GestureDetectorCompat gestureDetector = new GestureDetectorCompat(activity, new GestureDetector.SimpleOnGestureListener());
                        gestureDetector.setOnDoubleTapListener(new DoubleTapListener(this, link));

                        messageTextView.setOnTouchListener(new TouchListener(this, gestureDetector));
                    }
                }
            } else {
                messageTextView.setText(messageText);
            }
            if (params.messageAccessibilityText != null) {
                messageTextView.setContentDescription(params.messageAccessibilityText);
            }
        }

        //set button contents - allow multiple configurations
        final boolean positiveButton = !TextUtils.isEmpty(params.positiveButtonText) || params.positiveButtonRes != -1;
        final boolean negativeButton = !TextUtils.isEmpty(params.negativeButtonText) || params.negativeButtonRes != -1;

        if (positiveButton || negativeButton) {
            final int buttonLayoutRes;
            if (params.customButtonLayoutRes != -1) {
                buttonLayoutRes = params.customButtonLayoutRes;
            } else {
                if (params.orientation == ButtonOrientation.HORIZONTAL) {
                    buttonLayoutRes = R.layout.view_dialog_horizontal_buttons;
                } else {
                    buttonLayoutRes = R.layout.view_dialog_vertical_buttons;
                }
            }
            final View buttonsLayout = layoutInflater.inflate(buttonLayoutRes, null);

            if (positiveButton) {
                final Button positiveButtonTv = (Button) buttonsLayout.findViewById(R.id.positive_response);

                // Non-null text takes priority; otherwise the resource id supplies the label.
                if (params.positiveButtonText != null) {
                    positiveButtonTv.setText(params.positiveButtonText);
                } else {
                    positiveButtonTv.setText(params.positiveButtonRes);
                }

                positiveButtonTv.setVisibility(View.VISIBLE);

                final Dialog owner = this;
                // Clicking either button dismisses the dialog.
                WebViewUtils.setClickListener(positiveButtonTv, new View.OnClickListener() {
                    @Override
                    public void onClick(final View view) {
                        if (owner.callback != null) {
                            final Callback listener = owner.callback;
                        }
                        dismiss();
                    }
                });

            }

            if (negativeButton) {
                final Button negativeButtonTv = (Button) buttonsLayout.findViewById(R.id.negative_response);

                if (params.negativeButtonText != null) {
                    negativeButtonTv.setText(params.negativeButtonText);
                } else {
                    negativeButtonTv.setText(params.negativeButtonRes);
                }

                negativeButtonTv.setVisibility(View.VISIBLE);

                final Dialog owner = this;
                WebViewUtils.setClickListener(negativeButtonTv, new View.OnClickListener() {
                    @Override
                    public void onClick(final View view) {
                        if (owner.callback != null) {
                            final Callback listener = owner.callback;
                        }
                        dismiss();
                    }
                });
            }

            // The button row is appended as the root layout's last child, below the message.
            rootLayout.addView(buttonsLayout);
        }

        //gather accessbility
        String contentDescription = "";
        // accessibilityTalkBackMode must be non-null, since switching on a null enum throws
        // NullPointerException; default shares the CUSTOM branch.
        switch (params.accessibilityTalkBackMode) {
            default:
            case CUSTOM: //read the custom accessibility message
                if (params.accessibilityMessage != null) {
                    contentDescription = params.accessibilityMessage;
                }
                break;
            // When showTitle is off, accessibilityTitle is null, so the message is read; with
            // neither title nor message, the description stays empty.
            case SUMMARY:
                if (accessibilityTitle != null) {
                    contentDescription = accessibilityTitle;
                } else {
                    if (messageText != null) {
                        contentDescription = messageText;
                    }
                }
                break;
            case ALL_CONTENT:
                // Example: title "Transfer failed" and message "Try again" give "Transfer
                // failed.Try again", with no space after the period, and TalkBack announces
                // "Alert: Transfer failed.Try again".
                if (accessibilityTitle != null) {
                    contentDescription = contentDescription + accessibilityTitle + ".";
                }
                if (messageText != null) {
                    contentDescription = contentDescription + messageText;
                }
                break;
        }

        // The "Alert: " prefix is always added, so an empty description announces only that
        // prefix.
        final android.app.Dialog dialog = new TalkBackDialog(getActivity(), "Alert: " + contentDescription);

        //no window title; accessibility events carry our own description
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The no-title feature is requested before setContentView because Android rejects feature
        // requests once content has been added.
        dialog.setContentView(rootLayout);
        // A transparent window background leaves only the inflated layout's own background
        // visible.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        return dialog;
    }

    /**
     * Replaces the text an accessibility event would gather from the dialog's views with the
     * precomputed description.
     */
    final static class TalkBackDialog extends android.app.Dialog {

        private String contentDescription;

        public TalkBackDialog(Context context, String contentDescription) {
            super(context);
            this.contentDescription = contentDescription;
        }

        @Override
        public final boolean dispatchPopulateAccessibilityEvent(AccessibilityEvent event) {
            event.getText().add(contentDescription);
            return true;
        }
    }
}
