package app.core;

import android.view.View;

import com.evdedex.infra.messaging_ui.view.adapter.viewholder.AmsConsumerViewHolder;

/**
 * Forwards clicks on the consumer bubble to the holder, which picks the action listener or the link.
 */
public final class MessageTextListener implements View.OnClickListener {
    private final AmsConsumerViewHolder holder;

    public MessageTextListener(AmsConsumerViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public final void onClick(View view) {
        holder.performClick();
    }
}
