/*
 * NativeDialog variant with a text field. build inflates the same layout, applies the title,
 * message and button texts set through the base setters, and shows the input; it does not use the
 * base rationale. The positive button passes the typed text to the listener's
 * onEditableButtonClick. Call build before show.
 */
package app.core;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatImageView;

import org.bom.bank.R;

public final class EditableNativeDialog extends NativeDialog {
    /**
     * Null until build finds the input view in the layout. It stays null if the activity was
     * invalid at build time.
     */
    public EditText messageInput;
    private String inputText;

    public EditableNativeDialog(Context context, DialogButtonListener listener) {
        super(context, listener);
    }

    @Override
    public final NativeDialog build() {
        // With an invalid activity nothing is built and dialog stays as it was, so show does
        // nothing on a first build.
        if (ActivityUtils.isActivityValid(context)) {
            final View view = View.inflate(context,
                    R.layout.view_native_dialog, null);
            final AppCompatImageView icon = view.findViewById(R.id.dialog_icon);
            final TextView titleTextView = view.findViewById(R.id.dialog_title);
            final TextView messageTextView = view.findViewById(R.id.dialog_msg);
            final TextView positiveButton = view.findViewById(R.id.dialog_btn_positive);
            final TextView negativeButton = view.findViewById(R.id.dialog_btn_negative);
            final Button NeutralButton = view.findViewById(R.id.dialog_btn_neutral);
            this.messageInput = view.findViewById(R.id.editable_message_editext);

            final AlertDialog.Builder builder = new AlertDialog.Builder(context);
            // use the inflated layout as the dialog content
            builder.setView(view);
            dialog = builder.create();
            // The dialog can't be cancelled, so only the buttons close it.
            dialog.setCancelable(false);

            int tmpMaxLine = contentMaxLines;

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

            // positive button
            if ((positiveText == null || positiveText.isEmpty())) {
                positiveButton.setText(R.string.ok_dialog_btn);
            } else {
                positiveButton.setText(positiveText);
            }

            // Debounced: taps within 1000 ms of the last accepted tap are ignored.
            WebViewUtils.setClickListener(positiveButton, new DebouncedClickListener2() {
                @Override
                public void onDebouncedClick(View v) {
                    if (ActivityUtils.isActivityValid(context) && listener != null) {
                        // Unlike the base dialog, the keyboard is hidden and the listener is
                        // notified before dismissing. Dismiss still runs when the activity is
                        // invalid or the listener is null.
                        ViewUtils.hideKeyboard(context, messageInput);
                        // Null is reported only when the input view is missing.
                        listener.onEditableButtonClick(messageInput == null ? null : messageInput.getText().toString());
                    }
                    dialog.dismiss();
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
                        if (ActivityUtils.isActivityValid(context) && listener != null) {
                            listener.onNegativeButtonClick();
                        }
                        dialog.dismiss();
                    }
                });
            }

            int tmpStyle = dialogStyle;

            // The input view must exist in the layout, or these calls throw NullPointerException.
            messageInput.setText(inputText);
            messageInput.setVisibility(View.VISIBLE);
        }
        return this;
    }
}
