/*
 * Binds the rows of a list that it shares with its caller, so each change the caller makes there
 * must be reported through one of the notify calls. getItemViewType maps each message type to a
 * view type code, onCreateViewHolder inflates the matching bubble, and onBindViewHolder decrypts
 * the text when needed and fills the holder according to its class. The adapter itself never adds
 * or removes rows; it only reports the changes.
 */
package app.core;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.evdedex.infra.Infra;
import com.evdedex.infra.messaging_ui.view.adapter.viewholder.AmsConsumerViewHolder;
import com.evdedex.infra.ui.view.adapter.viewholder.BaseViewHolder;
import com.evdedex.infra.utils.EncryptionVersion;
import com.evdedex.messaging.model.MessagingChatMessage;

import java.util.List;

import org.bom.bank.R;

/**
 * Shows the rows of the message list, each in the bubble of its message type: the consumer's on
 * one side with its delivery state (a voice message as a player), the agent's on the other with
 * name and avatar (structured content as its elements), system lines,
 * the end-of-conversation separator and the loading row.
 */
public final class MessageListAdapter extends RecyclerView.Adapter<BaseViewHolder> {

    /**
     * These are the codes getItemViewType returns and onCreateViewHolder switches on, so both
     * switches must use the same values; a code with no case of its own gets the agent bubble.
     */
    static final int TYPE_CONSUMER = 0;
    static final int TYPE_AGENT = 1;
    static final int TYPE_SYSTEM = 2;
    static final int TYPE_SEPARATOR = 3;
    static final int TYPE_LOADING = 4;
    static final int TYPE_VOICE = 5;
    static final int TYPE_STRUCTURED_CONTENT = 6;

    /** Where the messages store's news reaches the list: the main thread. */
    public final Handler handler = new Handler(Looper.getMainLooper());
    /** The voice bubbles playing. */
    public final AudioController mediaController;
    /**
     * The same list object the caller passed in, not a copy, so the caller's edits show up here
     * once they are notified.
     */
    public final List<ParticipantItem> items;
    /** The row that is no stored message (the agent's typing row), -1 when none is shown. */
    public int extraItemIndex = -1;
    /** Set while the screen is paused: new messages do not scroll the list. */
    boolean paused;
    private final ContextualBehavior contextualBehavior;
    private final String brandId;

    public MessageListAdapter(String brandId, List<ParticipantItem> items, ContextualBehavior contextualBehavior, AudioController mediaController) {
        this.brandId = brandId;
        this.items = items;
        this.contextualBehavior = contextualBehavior;
        this.mediaController = mediaController;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Each stored message type picks a view type, and any type not listed, AGENT included,
        // falls to the agent bubble. For example, CONSUMER_FORM gives TYPE_CONSUMER and therefore
        // a plain consumer bubble.
        switch (items.get(position).message.type) {
            case CONSUMER:
            case CONSUMER_MASKED:
            case CONSUMER_URL:
            case CONSUMER_URL_MASKED:
            case CONSUMER_DOCUMENT:
            case CONSUMER_FORM:
                return TYPE_CONSUMER;
            case CONSUMER_VOICE:
                return TYPE_VOICE;
            case CONTROLLER_SYSTEM:
                return TYPE_SYSTEM;
            case SYSTEM_RESOLVED:
            case SYSTEM_DIALOG_RESOLVED:
                return TYPE_SEPARATOR;
            case LOADING:
                return TYPE_LOADING;
            case AGENT_STRUCTURED_CONTENT:
                return TYPE_STRUCTURED_CONTENT;
            default:
                return TYPE_AGENT;
        }
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        switch (viewType) {
            case TYPE_CONSUMER:
                // All six non-voice consumer kinds share one holder created with type CONSUMER;
                // voice has its own layout and holder.
                return new AmsConsumerViewHolder(inflater.inflate(R.layout.lpmessaging_ui_consumer_bubble, parent, false),
                        MessagingChatMessage.MessageType.CONSUMER);
            case TYPE_VOICE:
                return new VoiceMessageViewHolder(inflater.inflate(R.layout.lpmessaging_ui_consumer_voice_bubble, parent, false),
                        MessagingChatMessage.MessageType.CONSUMER_VOICE, brandId);
            case TYPE_STRUCTURED_CONTENT:
                return new StructuredContentViewHolder(inflater.inflate(R.layout.lpmessaging_ui_structured_content_bubble, parent, false), brandId);
            case TYPE_SYSTEM:
                return new SystemBubbleViewHolder(inflater.inflate(R.layout.lpmessaging_ui_system_bubble, parent, false));
            case TYPE_SEPARATOR:
                return new SeparatorViewHolder(inflater.inflate(R.layout.lpmessaging_ui_conversation_separator, parent, false));
            case TYPE_LOADING:
                return new LoadMoreViewHolder(inflater.inflate(R.layout.lpmessaging_ui_loading_bubble, parent, false));
            default:
                return new AgentBubbleViewHolder(inflater.inflate(R.layout.lpmessaging_ui_agent_bubble, parent, false));
        }
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        ParticipantItem item = items.get(position);
        MessagingChatMessage message = item.message;
        // Text stored under encryption version 1 is decrypted here through the database encryption
        // service, and text under any other version is shown as stored.
        String text = message.encryptionVersion == EncryptionVersion.VERSION_1 ? Infra.instance.getDBEncryptionService().decrypt(message.text) : message.text;
        // The holder may be recycled from another row, so it gets this row's position and is reset
        // before the type-specific binding below.
        holder.messagePosition = position;
        holder.reset();
        // The branches are tried in order and only the first matching class binds, so a holder
        // that matches more than one check gets the earlier binding.
        if (holder instanceof VoiceMessageViewHolder) {
            VoiceMessageViewHolder voice = (VoiceMessageViewHolder) holder;
            voice.setTimestamp(message.timestamp);
            voice.setActionListener(contextualBehavior);
            Bundle extras = new Bundle();
            // The delivery state travels as the enum's ordinal, so reordering the MessageState
            // constants changes what the holder reads.
            extras.putInt("EXTRA_MESSAGE_STATE", message.state.ordinal());
            // The record carries the text already decrypted above and is marked
            // EncryptionVersion.NONE to match that plain text.
            voice.bindExtras(extras, new MessageRecord(message.originatorId, text, message.timestamp, message.dialogId, message.eventId, EncryptionVersion.NONE));
            // A voice row without a file entry gets no audio source bound.
            if (item.file != null) {
                voice.bindVoiceFile(item.file.localUrl, item.file.loadStatus, item);
            }
        } else if (holder instanceof AmsConsumerViewHolder) {
            AmsConsumerViewHolder consumer = (AmsConsumerViewHolder) holder;
            consumer.setTimestamp(message.timestamp);
            consumer.setMessageText(text, true);
            consumer.setActionListener(contextualBehavior);
            Bundle extras = new Bundle();
            extras.putInt("EXTRA_MESSAGE_STATE", message.state.ordinal());
            consumer.bindExtras(extras, new MessageRecord(message.originatorId, text, message.timestamp, message.dialogId, message.eventId, EncryptionVersion.NONE));
        } else if (holder instanceof AgentBubbleViewHolder) {
            AgentBubbleViewHolder agent = (AgentBubbleViewHolder) holder;
            agent.setTimestamp(message.timestamp);
            agent.setAgentName(item.agentName);
            agent.bindMessage(text, true);
            agent.setActionListener(contextualBehavior);
            agent.setAgentAvatar(item.profileImageUrl);
            agent.updateContentDescription();
        } else if (holder instanceof StructuredContentViewHolder) {
            ((StructuredContentViewHolder) holder).bind(text);
        } else {
            // System, separator and loading holders get only the text and a fresh content
            // description.
            holder.messageText.setText(text);
            holder.updateContentDescription();
        }
    }

    /**
     * The screen is back (or signed in again): the rows are bound anew and new messages scroll
     * the list again.
     */
    public final void refresh() {
        paused = false;
        notifyDataSetChanged();
    }

    /**
     * At start, count rows now stand where removedCount stood.
     */
    public final void notifyRangeChanged(int start, int count, int removedCount) {
        // Removals are reported before insertions at the same start. With start 4, count 3 and
        // removedCount 2, rows 4-5 are removed and then rows 4-6 are inserted. A zero in either
        // count sends nothing for that part.
        if (removedCount > 0) {
            notifyItemRangeRemoved(start, removedCount);
        }
        if (count > 0) {
            notifyItemRangeInserted(start, count);
        }
    }

    /**
     * The row at this position is gone.
     */
    public final void remove(int position) {
        // This only notifies: the row must already be gone from items, as setAgentTyping removes
        // it first, or the adapter's count and the list disagree.
        notifyItemRemoved(position);
    }
}
