/*
 * View holder that finds the lpui_message_text TextView once in its constructor. getMessageText
 * returns null and updateContentDescription does nothing.
 */
package app.core;

import android.view.View;
import android.widget.TextView;

import com.evdedex.infra.ui.view.adapter.viewholder.BaseViewHolder;

import org.bom.bank.R;

public final class TextMessageViewHolder2 extends BaseViewHolder {

    public TextView textView;

    public TextMessageViewHolder2(View itemView) {
        super(itemView);
        this.textView = (TextView) itemView.findViewById(R.id.lpui_message_text);
    }

    @Override
    public final String getMessageText() {
        return null;
    }

    @Override
    public final void updateContentDescription() {

    }
}
