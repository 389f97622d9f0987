package app.core;

import android.view.View;

import com.evdedex.infra.messaging_ui.view.adapter.viewholder.AmsConsumerViewHolder;

/**
 * Forwards long presses on the consumer bubble to the holder, which marks them for the touch listener.
 */
public final class MessageTextLongClickListener implements View.OnLongClickListener {
    private final AmsConsumerViewHolder holder;

    public MessageTextLongClickListener(AmsConsumerViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public final boolean onLongClick(View view) {
        return holder.onLongPress();
    }
}
