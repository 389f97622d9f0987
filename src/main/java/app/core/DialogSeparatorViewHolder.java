/*
 * Shows a dialog separator row as a line instead of text. The constructor hides the inherited
 * message text and recolors the line from runtime configuration when the line exists.
 * Accessibility then announces the row with a fixed label.
 */
package app.core;

import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.evdedex.infra.ui.view.adapter.viewholder.BaseViewHolder;

import org.bom.bank.R;

public final class DialogSeparatorViewHolder extends ContentViewHolder {

    public View separatorLine;

    public DialogSeparatorViewHolder(View itemView) {
        super(itemView);

        separatorLine = itemView.findViewById(R.id.lpui_dialog_separator_line);
        messageText.setVisibility(View.GONE);

        if(separatorLine != null){
            Drawable background = separatorLine.getBackground();
            // Only a ColorDrawable background can be recolored in place. Any other background
            // keeps its own color.
            if (background instanceof ColorDrawable) {
                ((ColorDrawable) background).setColor(RuntimeConfiguration.getColor(R.color.conversation_separator_text_color));
            }
        }
    }

    @Override
    public void updateContentDescription() {
        itemView.setContentDescription("separator");
        itemView.setAccessibilityDelegate(new BaseViewHolder.ItemAccessibilityDelegate(this));
    }

}
