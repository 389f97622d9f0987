/*
 * Shows a conversation separator row. The constructor colors both its text and its line with
 * conversation_separator_text_color from runtime configuration. Accessibility reads the row's
 * text.
 */
package app.core;

import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.evdedex.infra.ui.view.adapter.viewholder.BaseViewHolder;

import org.bom.bank.R;

public final class SeparatorViewHolder extends ContentViewHolder {

    public View separatorLine;

    public SeparatorViewHolder(View itemView) {
        super(itemView);
        separatorLine = itemView.findViewById(R.id.lpui_conversation_separator_line);

        // The layout may lack a message text view. Both views are null-checked so a missing one is
        // skipped instead of failing.
        if (messageText != null) {
            messageText.setTextColor(RuntimeConfiguration.getColor(R.color.conversation_separator_text_color));
        }
        if(separatorLine != null){
            Drawable background = separatorLine.getBackground();
            if (background instanceof ColorDrawable) {
                ((ColorDrawable) background).setColor(RuntimeConfiguration.getColor(R.color.conversation_separator_text_color));
            }
        }
    }

    @Override
    public void updateContentDescription() {
        // With no text view the description is set to null. Otherwise it is the text shown at call
        // time.
        String text = messageText != null ? messageText.getText().toString() : null;
        itemView.setContentDescription(text);
        itemView.setAccessibilityDelegate(new BaseViewHolder.ItemAccessibilityDelegate(this));

    }

}
