/*
 * When the brand's conversation is in the foreground, unread messages from other senders are
 * grouped as dialog to sender to server sequences. Each sender is handed to a ReadAckSendCallback
 * together with its nickname. Each dialog handled is then added to a shared static set.
 */
package app.core;

import android.database.Cursor;

import com.evdedex.messaging.model.AmsMessages;
import com.evdedex.messaging.model.ReadAckSendCallback;
import com.evdedex.messaging.model.MessagingChatMessage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * After a batch of events: while the brand's conversation is on screen, the messages others sent
 * that are not yet read are acknowledged as read, per dialog and sender (ReadAckSendCallback sends each
 * acknowledgement). A dialog acknowledged once is kept in cachedConversationIds until the app
 * goes to the background.
 */
public final class ReadAckTask implements Runnable {
    /**
     * Shared by every task. It is only added to here, never read.
     */
    public static Set<String> cachedConversationIds = new HashSet<>();

    private final AmsMessages messages;
    private final String brandId;
    private final String localUserId;
    private final String consumerId;

    public ReadAckTask(AmsMessages messages, String brandId, String localUserId, String consumerId) {
        this.messages = messages;
        this.brandId = brandId;
        this.localUserId = localUserId;
        this.consumerId = consumerId;
    }

    @Override
    public final void run() {
        // Without the brand in the foreground nothing is queried or acknowledged.
        if (!ForegroundRegistry.getInstance().brandIds.contains(brandId)) {
            return;
        }
        HashMap<String, HashMap<String, List<Integer>>> unread = new HashMap<>();
        // Selects the brand's messages whose status ordinal is below READ's, so it depends on the
        // declared order of the MessageState constants. It also requires a server sequence above
        // -1 and a sender other than the local user, which leaves out the user's own messages.
        // String.valueOf turns a null local id into "null".
        Cursor cursor = messages.database.rawQuery("SELECT dialogId, originatorId, serverSequence FROM messages"
                + " WHERE dialogId IN (SELECT dialog_id FROM dialogs WHERE brand_id=?) AND status<? AND serverSequence>-1"
                + " AND originatorId IS NOT NULL AND originatorId<>?",
                brandId, MessagingChatMessage.MessageState.READ.ordinal(), String.valueOf(localUserId));
        // No cursor means there is nothing to acknowledge.
        if (cursor == null) {
            return;
        }
        try {
            while (cursor.moveToNext()) {
                // For example, rows (d1, a, 5), (d1, a, 7) and (d1, b, 6) group into {d1: {a: [5,
                // 7], b: [6]}}.
                HashMap<String, List<Integer>> bySender = unread.computeIfAbsent(cursor.getString(0), key -> new HashMap<>());
                bySender.computeIfAbsent(cursor.getString(1), key -> new ArrayList<>()).add(cursor.getInt(2));
            }
        } finally {
            // The cursor is closed in finally, so it is released even if reading a row throws.
            cursor.close();
        }
        for (String dialogId : unread.keySet()) {
            HashMap<String, List<Integer>> bySender = unread.get(dialogId);
            for (String senderId : bySender.keySet()) {
                // Each callback receives the whole sender map for its dialog together with one
                // sender id, plus that sender's nickname.
                new ReadAckSendCallback(messages, consumerId, brandId, dialogId, senderId, bySender).onSuccess(messages.getNickname(senderId));
            }
            // A dialog is recorded only after every one of its senders has been handed on.
            cachedConversationIds.add(dialogId);
        }
    }
}
