/*
 * Shows a plain text message with its text colored by runtime configuration. Accessibility reads
 * the current text, or null when the layout has no text view.
 */
package app.core;

import android.view.View;

import com.evdedex.infra.ui.view.adapter.viewholder.BaseViewHolder;

import org.bom.bank.R;

public final class TextMessageViewHolder extends ContentViewHolder {

    public TextMessageViewHolder(View itemView) {
        super(itemView);
        if (messageText != null) {
            messageText.setTextColor(RuntimeConfiguration.getColor(R.color.conversation_controller_message_text_color));
        }

    }

    @Override
    public void updateContentDescription() {
        String text = messageText != null ? messageText.getText().toString() : null;
        itemView.setContentDescription(text);
        itemView.setAccessibilityDelegate(new BaseViewHolder.ItemAccessibilityDelegate(this));
    }

}
