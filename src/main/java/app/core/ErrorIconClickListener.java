package app.core;

import android.view.View;

import com.evdedex.infra.messaging_ui.view.adapter.viewholder.AmsConsumerViewHolder;
import com.evdedex.messaging.model.MessagingChatMessage;

/**
 * A tap on a failed message's error icon sends it again; why it can't be is shown as a toast.
 */
public final class ErrorIconClickListener implements View.OnClickListener {
    private final AmsConsumerViewHolder holder;
    private final MessageRecord record;
    private final MessagingChatMessage.MessageType type;

    public ErrorIconClickListener(AmsConsumerViewHolder holder, MessageRecord record, MessagingChatMessage.MessageType type) {
        this.holder = holder;
        this.record = record;
        this.type = type;
    }

    @Override
    public final void onClick(View view) {
        holder.showErrorToast(record, type);
    }
}
