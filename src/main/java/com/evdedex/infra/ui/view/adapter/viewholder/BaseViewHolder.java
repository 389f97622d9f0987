package com.evdedex.infra.ui.view.adapter.viewholder;

import android.os.Bundle;
import android.text.Spanned;
import android.text.format.DateFormat;
import android.text.style.URLSpan;
import android.text.util.Linkify;
import android.view.View;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.core.MessageRecord;

import java.util.Date;

import org.bom.bank.R;

/**
 * Base of the conversation's view holders: the message text view (lpui_message_text, null when
 * the layout has none), the position and the spoken time stamp of the bound message.
 */
public abstract class BaseViewHolder extends RecyclerView.ViewHolder {

    /**
     * The kind of link a message text holds, read from its first link.
     */
    public enum LinkType {
        URL,
        PHONE,
        EMAIL
    }

    public TextView messageText;
    public long messagePosition;
    public String timestampText;

    public BaseViewHolder(View itemView) {
        super(itemView);
        messageText = (TextView) itemView.findViewById(R.id.lpui_message_text);
    }

    /**
     * Binds the extras of one message; the holders that show more than the text read theirs.
     */
    public void bindExtras(Bundle extras, MessageRecord record) {
    }

    /**
     * Sets the accessibility description of the item from what it shows.
     */
    public abstract void updateContentDescription();

    /**
     * Keeps the time of the message (ms) for the accessibility description.
     */
    public void setTimestamp(long timestamp) {
        timestampText = formatTime(timestamp);
    }

    /**
     * The time of day of a message, in the device's time format.
     */
    public String formatTime(long timestamp) {
        return DateFormat.getTimeFormat(itemView.getContext()).format(new Date(timestamp));
    }

    /**
     * Readies a recycled holder for another message: it shows no selection.
     */
    public void reset() {
        itemView.setActivated(false);
    }

    /**
     * Called when the colours of the runtime configuration change.
     */
    public void onConfigChanged() {
    }

    public void setOnBubbleClickListener(View.OnClickListener listener) {
        if (messageText != null) {
            messageText.setOnClickListener(listener);
        }
    }

    /**
     * Turns the web addresses, e-mail addresses and phone numbers in the text view into links;
     * true when there was any.
     */
    protected boolean containsLinks(TextView textView) {
        return Linkify.addLinks(textView, Linkify.WEB_URLS | Linkify.EMAIL_ADDRESSES | Linkify.PHONE_NUMBERS);
    }

    public String getMessageText() {
        return messageText == null ? null : messageText.getText().toString();
    }

    /**
     * The kind of the first link in the message text: a tel: link is a PHONE, a mailto: link an
     * EMAIL, any other link a URL.
     */
    public LinkType getLinkSource() {
        if (messageText != null && messageText.getText() instanceof Spanned) {
            Spanned text = (Spanned) messageText.getText();
            URLSpan[] spans = text.getSpans(0, text.length(), URLSpan.class);
            if (spans.length > 0) {
                String url = spans[0].getURL();
                if (url.startsWith("tel:")) {
                    return LinkType.PHONE;
                }
                if (url.startsWith("mailto:")) {
                    return LinkType.EMAIL;
                }
            }
        }
        return LinkType.URL;
    }

    /**
     * The accessibility delegate of a message item: the item is read by the description its holder
     * set on it, not by the texts of its child views.
     */
    public static class ItemAccessibilityDelegate extends View.AccessibilityDelegate {
        private final BaseViewHolder holder;

        public ItemAccessibilityDelegate(BaseViewHolder holder) {
            this.holder = holder;
        }

        @Override
        public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfo info) {
            super.onInitializeAccessibilityNodeInfo(host, info);
            info.setText(null);
            info.setContentDescription(holder.itemView.getContentDescription());
        }
    }
}
