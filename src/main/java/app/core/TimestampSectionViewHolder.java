/*
 * Abstract message view holder that writes a formatted time into the lpui_message_timestamp
 * TextView. setTimestamp is final, so subclasses cannot skip the superclass call or the text
 * update.
 */
package app.core;

import android.view.View;
import android.widget.TextView;

import org.bom.bank.R;

/**
 * Base view holder that shows the message time stamp.
 */
public abstract class TimestampSectionViewHolder extends MessageViewHolder {
    public TextView timestampView;

    public TimestampSectionViewHolder(View itemView) {
        super(itemView);
        timestampView = (TextView) itemView.findViewById(R.id.lpui_message_timestamp);
    }

    /**
     * Shows the formatted time stamp.
     */
    @Override
    public final void setTimestamp(long timestamp) {
        super.setTimestamp(timestamp);

        String formattedTime = formatTime(timestamp);
        timestampView.setText(formattedTime);
    }

    /**
     * Not final and left empty, so subclasses may supply a description.
     */
    @Override
    public void updateContentDescription() {
    }
}
