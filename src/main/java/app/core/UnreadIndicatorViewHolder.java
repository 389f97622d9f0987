/*
 * View holder for an unread-indicator bubble. The constructor colours messageText's text and
 * background from RuntimeConfiguration. bindExtras sets the text from the EXTRA_MESSAGE_TEXT
 * extra. Both bindExtras and updateContentDescription copy the shown text into the item's content
 * description and attach an ItemAccessibilityDelegate.
 */
package app.core;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.evdedex.infra.ui.view.adapter.viewholder.BaseViewHolder;

import org.bom.bank.R;

public final class UnreadIndicatorViewHolder extends ContentViewHolder {

    public UnreadIndicatorViewHolder(View itemView) {
        super(itemView);
        // messageText is inherited and may be null; in that case both colour steps are skipped.
        if (messageText != null) {
            messageText.setTextColor(RuntimeConfiguration.getColor(R.color.unread_indicator_bubble_text_color));
        }

        if (messageText != null) {
            Drawable bubble = messageText.getBackground();

            // Only a GradientDrawable background is recoloured; other background types keep their
            // own colour.
            if (bubble instanceof GradientDrawable) {
                ((GradientDrawable) bubble)
                        .setColor(RuntimeConfiguration.getColor(R.color.unread_indicator_bubble_background_color));
            }
        }
    }

    /**
     * Requires non-null args and a non-null messageText.
     */
    @Override
    public final void bindExtras(Bundle args, MessageRecord message) {
        super.bindExtras(args, message);
        // A missing or empty EXTRA_MESSAGE_TEXT leaves messageText's current text in place.
        String s = args.getString("EXTRA_MESSAGE_TEXT", null);
        if (!TextUtils.isEmpty(s)) {
            messageText.setText(s);
        }

        // The description is read back from messageText after the update, so it matches what is on screen.
        String contentDescription = messageText.getText().toString();
        itemView.setContentDescription(contentDescription);
        itemView.setAccessibilityDelegate(new BaseViewHolder.ItemAccessibilityDelegate(this));
    }

    @Override
    public final void updateContentDescription() {
        // A null messageText clears the content description. A new accessibility delegate is
        // installed on every call.
        String contentDescription = messageText != null ? messageText.getText().toString() : null;
        itemView.setContentDescription(contentDescription);
        itemView.setAccessibilityDelegate(new BaseViewHolder.ItemAccessibilityDelegate(this));
    }
}
