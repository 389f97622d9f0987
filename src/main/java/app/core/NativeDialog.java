/*
 * Builds an AlertDialog from a custom layout. Chainable setters store the title, message, HTML
 * rationale, content description and button texts; build inflates view_native_dialog and applies
 * them; show displays the result. Calls must go setters, then build, then show, because show does
 * nothing while dialog is null. Each button dismisses the dialog, then notifies the listener if
 * the activity is still valid. EditableNativeDialog overrides build to add a text field.
 */
package app.core;

import android.content.Context;
import android.text.Spanned;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.StringRes;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.text.HtmlCompat;

import com.dorrifen.banking.commons.CommonsRegistry;

import org.bom.bank.R;

/**
 * Custom native dialog, use build() method to create an instance first, then use show() to display on the screen
 */
public class NativeDialog {
    /**
     * Used only when logging a failed show.
     */
    private static final String TAG = "org.qualaro.bank.ui.view.SBGNativeDialog";

    /**
     * Set by build. It stays null if build ran with an invalid activity.
     */
    protected AlertDialog dialog;
    protected final Context context;
    /**
     * Private, so only this class's build reads it.
     */
    private Spanned rationaleText;
    protected DialogButtonListener listener;
    protected int contentMaxLines;

    protected String title;
    protected String message;
    protected String contentDescription;
    protected String positiveText;
    protected String negativeText;
    protected int dialogStyle;

    public NativeDialog(Context context, DialogButtonListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public final NativeDialog setTitleRes(@StringRes int titleRes) {
        this.title = context.getString(titleRes);
        return this;
    }

    public final NativeDialog setTitle(String title) {
        this.title = title;
        return this;
    }

    public final NativeDialog setMessageRes(@StringRes int text) {
        this.message = context.getString(text);
        return this;
    }

    public final NativeDialog setMessage(String msg) {
        this.message = msg;
        return this;
    }

    public final NativeDialog setRationale() {
        // Mode 0 is HtmlCompat's legacy mode, so the string's markup becomes styled spans.
        this.rationaleText = HtmlCompat.fromHtml(context.getString(R.string.rsa_bg_loc_rationale), 0);
        return this;
    }

    public final NativeDialog setContentDescription(String description) {
        this.contentDescription = description;
        return this;
    }

    public final NativeDialog setPositiveRes(@StringRes int positiveTextId) {
        // -1 means no resource and leaves positiveText as it was. Example:
        // setPositiveText("Yes").setPositiveRes(-1) keeps "Yes"; with nothing set, build uses the
        // OK label.
        if (positiveTextId != -1) {
            this.positiveText = context.getString(positiveTextId);
        }

        return this;
    }

    public final NativeDialog setPositiveText(String positiveText) {
        this.positiveText = positiveText;
        return this;
    }

    public final NativeDialog setNegativeRes(@StringRes int negativeTextId) {
        // -1 leaves negativeText untouched. If nothing else sets it, the negative button stays
        // hidden.
        if (negativeTextId != -1) {
            this.negativeText = context.getString(negativeTextId);
        }

        return this;
    }

    public final NativeDialog setNegativeText(String negativeText) {
        this.negativeText = negativeText;
        return this;
    }


    /**
     * Build the content of the dialog
     *
     * @return the dialog
     */
    public NativeDialog build() {
        // With an invalid activity nothing is inflated and dialog keeps its previous value.
        if (ActivityUtils.isActivityValid(context)) {
            final View view = View.inflate(context,
                    R.layout.view_native_dialog, null);
            final AppCompatImageView icon = view.findViewById(R.id.dialog_icon);
            final TextView titleTextView = view.findViewById(R.id.dialog_title);
            final TextView messageTextView = view.findViewById(R.id.dialog_msg);
            final TextView positiveButton = view.findViewById(R.id.dialog_btn_positive);
            final TextView negativeButton = view.findViewById(R.id.dialog_btn_negative);
            final Button NeutralButton = view.findViewById(R.id.dialog_btn_neutral);

            final AlertDialog.Builder builder = new AlertDialog.Builder(context);
            // use the inflated layout as the dialog content
            builder.setView(view);
            dialog = builder.create();
            // The dialog can't be cancelled, so only the buttons close it.
            dialog.setCancelable(false);

            // title
            if (!(title == null || title.isEmpty())) {
                if (titleTextView != null) {
                    titleTextView.setVisibility(View.VISIBLE);
                }
                titleTextView.setText(title);
            }

            // message
            if (!(message == null || message.isEmpty())) {
                if (messageTextView != null) {
                    messageTextView.setVisibility(View.VISIBLE);
                }
                messageTextView.setText(message);
                
                // The content description is applied only when a message is shown.
                if (!(contentDescription == null || contentDescription.isEmpty())) {
                    messageTextView.setContentDescription(contentDescription);
                }
            }

            // rationale
            if (rationaleText != null) {
                if (messageTextView != null) {
                    messageTextView.setVisibility(View.VISIBLE);
                }
                messageTextView.setText(rationaleText);
                if (!(contentDescription == null || contentDescription.isEmpty())) {
                    messageTextView.setContentDescription(contentDescription);
                }
            }

            // positive button
            if ((positiveText == null || positiveText.isEmpty())) {
                positiveButton.setText(R.string.ok_dialog_btn);
            } else {
                positiveButton.setText(positiveText);
            }

            // The positive button is always shown. The negative button appears only when it has
            // text.
            if (positiveButton != null) {
                positiveButton.setVisibility(View.VISIBLE);
            }
            // Debounced: taps within 1000 ms of the last accepted tap are ignored.
            WebViewUtils.setClickListener(positiveButton, new DebouncedClickListener2() {
                @Override
                public void onDebouncedClick(View v) {
                    // Dismissing first means the dialog closes even when the listener is null or
                    // the activity is gone.
                    dialog.dismiss();
                    if (ActivityUtils.isActivityValid(context) && listener != null) {
                        listener.onPositiveButtonClick();
                    }
                }
            });

            // negative button
            if (!(negativeText == null || negativeText.isEmpty())) {
                if (negativeButton != null) {
                    negativeButton.setVisibility(View.VISIBLE);
                }
                negativeButton.setText(negativeText);
                WebViewUtils.setClickListener(negativeButton, new DebouncedClickListener2() {
                    @Override
                    public void onDebouncedClick(View v) {
                        dialog.dismiss();
                        if (ActivityUtils.isActivityValid(context) && listener != null) {
                            listener.onNegativeButtonClick();
                        }
                    }
                });
            }

        }
        return this;
    }

    public final void show() {
        // Skipped when build never created a dialog or the activity is no longer valid. Any
        // exception from showing is logged, not thrown. The Logger is fetched once and cached in
        // LoggerHolder.
        if (ActivityUtils.isActivityValid(context) && dialog != null) {
            try {
                dialog.show();
            } catch (Exception e) {
                if (LoggerHolder.logger == null) {
                    LoggerHolder.logger = CommonsRegistry.INSTANCE.lookup(Logger.class);
                }
                LoggerHolder.logger.error(TAG, e);
            }
        }

    }
}
