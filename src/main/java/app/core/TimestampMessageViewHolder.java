package app.core;

import android.view.View;
import android.widget.TextView;

import org.bom.bank.R;

/**
 * Base view holder that shows the message time stamp.
 */
public abstract class TimestampMessageViewHolder extends MessageViewHolder {
    public TextView timestampView;

    public TimestampMessageViewHolder(View itemView) {
        super(itemView);
        // If the layout has no lpui_message_timestamp, timestampView is null and e fails.
        timestampView = (TextView) itemView.findViewById(R.id.lpui_message_timestamp);
    }

    /**
     * Shows the formatted time stamp.
     */
    @Override
    public final void setTimestamp(long timestamp) {
        // The super call runs first, then the formatted time replaces the text.
        super.setTimestamp(timestamp);

        String formattedTime = formatTime(timestamp);
        timestampView.setText(formattedTime);
    }
}
