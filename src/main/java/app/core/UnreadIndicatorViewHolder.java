package app.core;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.evdedex.infra.ui.view.adapter.viewholder.BaseViewHolder$1;

import org.bom.bank.R;

/**
 * View holder for the unread-messages bubble. Its text and background colours come from
 * RuntimeConfiguration, not from the layout.
 */
public final class UnreadIndicatorViewHolder extends ContentViewHolder {

    public UnreadIndicatorViewHolder(View itemView) {
        super(itemView);
        if (B != null) {
            B.setTextColor(RuntimeConfiguration.getColor(R.color.unread_indicator_bubble_text_color));
        }

        if (B != null) {
            Drawable bubble = B.getBackground();

            // Only a GradientDrawable background is recoloured, which keeps the shape from the
            // layout. Any other drawable keeps its own colour.
            if (bubble instanceof GradientDrawable) {
                ((GradientDrawable) bubble)
                        .setColor(RuntimeConfiguration.getColor(R.color.unread_indicator_bubble_background_color));
            }
        }
    }

    @Override
    public final void d(Bundle args, MessageRecord message) {
        super.d(args, message);
        // A missing or empty EXTRA_MESSAGE_TEXT leaves B's current text in place.
        String s = args.getString("EXTRA_MESSAGE_TEXT", null);
        if (!TextUtils.isEmpty(s)) {
            B.setText(s);
        }

        // The description is read back from B after the update, so it matches what is on screen.
        String contentDescription = B.getText().toString();
        a.setContentDescription(contentDescription);
        a.setAccessibilityDelegate(new BaseViewHolder$1(this));
    }

    @Override
    public final void f() {
        String contentDescription = B.getText().toString();
        a.setContentDescription(contentDescription);
        a.setAccessibilityDelegate(new BaseViewHolder$1(this));
    }
}
