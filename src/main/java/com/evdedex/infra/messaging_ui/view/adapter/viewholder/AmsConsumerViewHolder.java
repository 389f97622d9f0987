/*
 * View holder for a message bubble sent by the consumer. It shows the delivery state as text or as
 * an icon with text, themes the bubble colours, builds accessibility descriptions, enlarges
 * messages made of one or two emoji, and passes clicks and long presses to a ContextualBehavior.
 * The constructor reads the icon level from the "lp_runtime_config" preferences, falling back to a
 * resource value, and stores it and the state texts in static fields that every instance shares.
 * bindExtras decodes the state index and calls updateState. updateState sets visibility, icon,
 * text and the error icon, then rebuilds the content description.
 */
package com.evdedex.infra.messaging_ui.view.adapter.viewholder;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.evdedex.infra.Infra;
import com.evdedex.infra.ui.view.adapter.viewholder.BaseViewHolder;
import com.evdedex.messaging.model.MessagingChatMessage;

import app.core.RuntimeConfiguration;
import app.core.MessageTextListener;
import app.core.ContextualBehavior;
import app.core.ErrorIconClickListener;
import app.core.MessageTextLongClickListener;
import app.core.MessageTextTouchListener;
import app.core.MessageRecord;
import app.core.TimestampSectionViewHolder;
import app.core.StrokeUtils;
import app.core.UIUtils;
import app.core.AppController;
import app.core.WebViewUtils;

import org.bom.bank.R;

public class AmsConsumerViewHolder extends TimestampSectionViewHolder {
    /**
     * Static and rewritten by every constructor call, so all holders use the level read last; 0
     * means text only, and higher values unlock more distinct icons in getStateIcon.
     */
    static private int iconLevel;

    /**
     * Static array indexed 0 to 4 by getStateText, so the string resource needs at least five
     * entries.
     */
    private static String[] messageTexts;
    private MessagingChatMessage.MessageType messageType;
    public TextView stateText;
    private ImageView stateIcon;
    private ImageView errorIcon;
    private boolean hasLink;
    public ContextualBehavior actionListener;
    /**
     * Decides which widget setStateVisibility toggles and whether updateState also sets an icon.
     */
    private ViewHolderType viewType;

    /**
     * Set by onLongPress and never cleared in this class.
     */
    public boolean longPressActive;

    enum ViewHolderType {
        ICON,
        TEXT
    }

    public AmsConsumerViewHolder(View itemView, MessagingChatMessage.MessageType type) {
        super(itemView);
        this.messageType = type;
        stateText = itemView.findViewById(R.id.lpui_message_state_text);
        stateIcon = itemView.findViewById(R.id.lpui_message_state_icon);
        errorIcon = itemView.findViewById(R.id.lpui_message_error);
        Context applicationContext = Infra.instance.getApplicationContext();
        // The preference key is the resource id written as a string, and the resource value is the
        // default when no override is stored.
        iconLevel = applicationContext.getSharedPreferences("lp_runtime_config", Context.MODE_PRIVATE).getInt(String.valueOf(R.integer.message_receive_icons), applicationContext.getResources().getInteger(R.integer.message_receive_icons));
        // Both branches load the same texts, because ICON mode also shows text through the switch
        // fallthrough in updateState.
        if (iconLevel == 0) {
            this.viewType = ViewHolderType.TEXT;
            messageTexts = stateText.getResources().getStringArray(R.array.message_receive_text);
        }
        else {
            this.viewType = ViewHolderType.ICON;
            messageTexts = stateText.getResources().getStringArray(R.array.message_receive_text);
        }

        // messageText comes from the superclass and may be absent in some layouts; in that case no
        // bubble listeners are attached.
        if (messageText != null) {
            setOnBubbleClickListener(new MessageTextListener(this));
            messageText.setOnLongClickListener(new MessageTextLongClickListener(this));
            messageText.setOnTouchListener(new MessageTextTouchListener(this));
        }
    }

    /**
     * Marks the long press before the null check, so the flag is set even when there is no
     * listener to act on it.
     */
    public final boolean onLongPress() {
        longPressActive = true;

        if (actionListener == null) {
            return false;
        }

        // The stored message position is narrowed to int and used as the adapter position for the
        // listener.
        final int layoutPosition = (int)messagePosition;
        final View.OnLongClickListener longClickListener = actionListener.getLongClickListener(layoutPosition, this, null);
        itemView.setLongClickable(true);

        return longClickListener.onLongClick(itemView);
    }

    @Override
    public void bindExtras(Bundle data, MessageRecord record) {
        super.bindExtras(data, record);
        // -1 marks a bundle with no state; any other value is an ordinal of MessageState.
        int messageStateIndex = data.getInt("EXTRA_MESSAGE_STATE", -1);
        if (messageStateIndex >= 0) {

            MessagingChatMessage.MessageState state = MessagingChatMessage.MessageState.values()[messageStateIndex];
            // Looking up values() by messageType's own ordinal yields messageType itself.
            updateState(state, MessagingChatMessage.MessageType.values()[messageType.ordinal()], record);
        }

        updateContentDescription();
    }

    @Override
    public final void onConfigChanged() {
        super.onConfigChanged();
        // Colours come from RuntimeConfiguration, so they are read again after a configuration
        // change.
        applyBubbleColors();
    }

    public void applyBubbleColors() {
        StrokeUtils.setStroke(messageText, R.color.consumer_bubble_stroke_color, R.dimen.consumer_bubble_stroke_width);
        if (messageText != null) {
            Drawable drawable = messageText.getBackground();
            // Only a GradientDrawable background gets the runtime colour; other backgrounds keep
            // their own colour.
            if (drawable instanceof GradientDrawable) {
                ((GradientDrawable) drawable).setColor(RuntimeConfiguration.getColor(R.color.consumer_bubble_background_color));
            }
        }
        if (messageText != null) {
            messageText.setTextColor(RuntimeConfiguration.getColor(R.color.consumer_bubble_message_text_color));
        }
        if (messageText != null) {
            messageText.setLinkTextColor(RuntimeConfiguration.getColor(R.color.consumer_bubble_message_link_text_color));
        }
        if (timestampView != null) {
            timestampView.setTextColor(RuntimeConfiguration.getColor(R.color.consumer_bubble_timestamp_text_color));
        }
        if (stateText != null) {
            stateText.setTextColor(RuntimeConfiguration.getColor(R.color.consumer_bubble_state_text_color));
        }
    }

    @Override
    public void updateContentDescription() {
        Context context = itemView.getContext();
        if (context != null) {
            String messageLabel = context.getResources().getString(R.string.lp_accessibility_you);
            String linkLabel = "";
            if(hasLink) {
                linkLabel = context.getResources().getString(R.string.lp_accessibility_link);
                messageText.setContentDescription(getMessageText() + ", " + linkLabel + ",  " + timestampText);
            }

            String description = messageLabel + ": " + messageText.getText().toString() + ", " + linkLabel +
                    ", " + timestampText + " " +  stateText.getText().toString();

            itemView.setContentDescription(description);
            // A fresh delegate is set on every update, so it always refers to this holder.
            itemView.setAccessibilityDelegate(new BaseViewHolder.ItemAccessibilityDelegate(this));
        }
    }

    public final void updateState(MessagingChatMessage.MessageState state, MessagingChatMessage.MessageType type, MessageRecord record) {
        // Queued or pending messages show no state at first, and the state appears after 2000 ms
        // through a callback posted on stateText.
        if (state == MessagingChatMessage.MessageState.QUEUED || state == MessagingChatMessage.MessageState.PENDING) {

            // Hide icon/text
            setStateVisibility(View.GONE);

            // Schedule showing state after 2 seconds
            stateText.postDelayed(() -> setStateVisibility(View.VISIBLE), 2000);
        } else {
            // show icon/text
            setStateVisibility(View.VISIBLE);
        }

        // ICON mode falls through to TEXT, so the icon and the text are both set.
        switch (this.viewType) {
            case ICON:
                this.stateIcon.setImageResource(getStateIcon(state));
                // fallthrough to set text as well
            case TEXT:
                this.stateText.setText(getStateText(state));
                break;
        }

        // Only the ERROR state shows the error icon; tapping it runs ErrorIconClickListener with
        // this record and message type.
        if (state == MessagingChatMessage.MessageState.ERROR) {
            errorIcon.setVisibility(View.VISIBLE);
            WebViewUtils.setOnClickListener(errorIcon, new ErrorIconClickListener(this, record, type));
        } else {
            errorIcon.setVisibility(View.GONE);
        }
        updateContentDescription();
    }

    /**
     * A result of -1 from getErrorResId means there is nothing to show, so no toast appears.
     */
    public final void showErrorToast(MessageRecord record, MessagingChatMessage.MessageType type) {
        int errorResId = getErrorResId(record, type);
        if (errorResId != -1) {
            Toast.makeText(errorIcon.getContext(), errorResId, Toast.LENGTH_SHORT).show();
        }
    }

    private void setStateVisibility(int visibility) {
        switch (this.viewType) {
            case ICON:
                this.stateIcon.setVisibility(visibility);
                break;
            case TEXT:
                this.stateText.setVisibility(visibility);
                break;
        }
    }

    /**
     * Asks the messaging manager to resend the message by event and dialog id, and returns the
     * resource id it gives back.
     */
    protected int getErrorResId(MessageRecord record, MessagingChatMessage.MessageType type) {
        return AppController.getInstance().messagingManager.resendMessage(record.eventId, record.dialogId, -1L, type);
    }

    /**
     * Order of the text array: sent, received, read, error, then one shared entry for queued and
     * pending; any other state gives an empty string.
     */
    private static String getStateText(MessagingChatMessage.MessageState state) {
        switch (state) {
            case SENT:
                return messageTexts[0];
            case RECEIVED:
                return messageTexts[1];
            case READ:
                return messageTexts[2];
            case ERROR:
                return messageTexts[3];
            case QUEUED:
            case PENDING:
                return messageTexts[4];
            default:
                return "";
        }
    }

    /**
     * Each level adds one more distinct icon: level 1 shows the sent icon for sent, received and
     * read; level 2 shows the received icon for read; level 3 or more shows the read icon.
     */
    private static int getStateIcon(MessagingChatMessage.MessageState state) {
        switch (state) {
            case SENT:
                if (iconLevel > 0) {
                    return R.drawable.lpmessaging_ui_ic_msg_sent;
                }
                break;
            case RECEIVED:
                if (iconLevel >= 2) {
                    return R.drawable.lpmessaging_ui_ic_msg_received;
                } else if (iconLevel == 1) {
                    return R.drawable.lpmessaging_ui_ic_msg_sent;
                }
                break;
            case READ:
                if (iconLevel >= 3) {
                    return R.drawable.lpmessaging_ui_ic_msg_read;
                } else if (iconLevel == 2) {
                    return R.drawable.lpmessaging_ui_ic_msg_received;
                } else if (iconLevel == 1) {
                    return R.drawable.lpmessaging_ui_ic_msg_sent;
                }
                break;
            case QUEUED:
            case PENDING:
                if (iconLevel > 0) {
                    return R.drawable.lpmessaging_ui_ic_state_sending;
                }
                break;
        }

        // States without an icon at the current level, including every state at level 0, fall back
        // to a transparent colour resource, which leaves the image blank.
        return android.R.color.transparent;
    }

    public void setMessageText(String newMessageText, boolean linksClickable) {
        // Auto-linking is turned off; links can be followed only through the movement method set
        // when linksClickable is true.
        messageText.setAutoLinkMask(0);
        messageText.setLinksClickable(linksClickable);

        if (linksClickable) {
            messageText.setMovementMethod(LinkMovementMethod.getInstance());
            messageText.setText(newMessageText);
            // The message text joins accessibility traversal only when it actually contains a
            // link.
            hasLink = containsLinks(messageText);
            if(hasLink) {
                messageText.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
            }
            else {
                messageText.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
            }
        }
        else {
            messageText.setText(newMessageText);
        }

        Context applicationContext = Infra.instance.getApplicationContext();
        boolean isEnableEnlargeEmoji = applicationContext.getSharedPreferences("lp_runtime_config", Context.MODE_PRIVATE).getBoolean(String.valueOf(R.bool.is_enable_enlarge_emojis), applicationContext.getResources().getBoolean(R.bool.is_enable_enlarge_emojis));
        if (isEnableEnlargeEmoji) {
            // Counts emoji in the message: exactly one gets the largest size, two get the next
            // size down, and any other count gets the regular size.
            int emojis = UIUtils.countEmoji(newMessageText);
            int size = 0;
            switch (emojis) {
                case 1:
                    size = (int)messageText.getContext().getResources().getDimension(R.dimen.xxxxlarge_text_size);
                    break;
                case 2:
                    size = (int)messageText.getContext().getResources().getDimension(R.dimen.xxxlarge_text_size);
                    break;
                default:
                    size = (int)messageText.getContext().getResources().getDimension(R.dimen.regular_text_size);
                    break;
            }
            // getDimension returns pixels, so the size is applied in pixel units.
            messageText.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
        }
    }


    public final void setActionListener(ContextualBehavior actionListener) {
        this.actionListener = actionListener;
    }

    /**
     * An active behavior gets the click first; otherwise a message with a link reports the tap to
     * the item action, together with the link source.
     */
    public final void performClick() {
        if (actionListener != null && actionListener.isActive() == true) {
            final int layoutPosition = (int) messagePosition;
            View.OnClickListener clickListener = actionListener.getClickListener(layoutPosition, this, null);
            itemView.setClickable(true);
            clickListener.onClick(itemView);
        } else {
            if(hasLink && actionListener != null){
                String messageText = this.getMessageText();
                this.actionListener.getItemAction().onLinkClicked(messageText, hasLink, this.getLinkSource());
            }
        }
    }

    /**
     * Same as onLongPress, except that it does not set longPressActive.
     */
    public final boolean triggerLongPress() {
        if (actionListener == null) {
            return false;
        }

        final int layoutPosition = (int)messagePosition;
        final View.OnLongClickListener longClickListener = actionListener.getLongClickListener(layoutPosition, this, null);
        itemView.setLongClickable(true);

        return longClickListener.onLongClick(itemView);
    }

}
