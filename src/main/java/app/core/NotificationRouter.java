package app.core;

import android.os.Bundle;

import com.evdedex.api.response.types.ConversationState;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Hands the notifications that the messaging service sends over the brand's socket
 * ({"kind":"notification","type":..,"body":{..}}) to the stores they change.
 */
final class NotificationRouter {
    private NotificationRouter() {
    }

    static void onNotification(JSONObject frame) throws JSONException {
        switch (frame.optString("type")) {
            case "ms.MessagingEventNotification":
                onMessagingEvents(new MessagingEventNotification(frame));
                break;
            case "cqm.ExConversationChangeNotification":
                onConversationChanges(new ConversationChangeNotification(frame));
                break;
            default:
                MessagingLog.debug("NotificationRouter", "skipped notification " + frame.optString("type"), null);
        }
    }

    /**
     * The events of a dialog: messages and their delivery states, written through each dialog's
     * updateMessages (in the order they came) and told to the messages listener as an update.
     */
    private static void onMessagingEvents(MessagingEventNotification notification) {
        Map<String, ArrayList<MessagingEvent>> byDialog = new LinkedHashMap<>();
        for (MessagingEvent event : notification.changes) {
            byDialog.computeIfAbsent(event.dialogId, id -> new ArrayList<>()).add(event);
        }
        ConversationStore dialogs = AppController.getInstance().messagingManager.dialogsManager;
        for (Map.Entry<String, ArrayList<MessagingEvent>> events : byDialog.entrySet()) {
            dialogs.updateMessages(events.getKey(), events.getValue(), false, true, new MessagingCallback<DialogRecord, Exception>() {
                @Override
                public void onSuccess(DialogRecord dialog) {
                }

                @Override
                public void onFailure(Exception error) {
                    MessagingLog.warn("NotificationRouter", "events not stored", error);
                }
            });
        }
    }

    /**
     * The consumer's conversations as they change: new, open, closed. The subscription's id names
     * the brand (SubscribeExConversationsRequest kept it); each conversation and its dialogs are
     * written to the stores on the SDK's queue, and the history of one the device did not know is
     * fetched.
     */
    private static void onConversationChanges(ConversationChangeNotification notification) {
        MessagingManager manager = AppController.getInstance().messagingManager;
        String brandId = manager.connectionsController.subscriptions.get(notification.body.subscriptionId);
        if (brandId == null) {
            MessagingLog.debug("NotificationRouter", "no brand subscribed as " + notification.body.subscriptionId, null);
            return;
        }
        for (ConversationChange change : notification.body.changes) {
            if (change == null || change.result.conversationDetails == null) {
                continue;
            }
            ConversationData conversation = new ConversationData(change.result.conversationDetails.getConversationState(), change.result, brandId);
            DatabaseQueue.post(() -> {
                ConversationRecord before = manager.conversationsManager.getCurrentConversation(brandId);
                boolean wasOpen = before != null && conversation.conversationId.equals(before.conversationId)
                        && before.state == ConversationState.OPEN;
                boolean known = manager.conversationsManager.upsertConversation(conversation);
                for (DialogData dialog : conversation.dialogs) {
                    manager.dialogsManager.upsertDialog(new DialogRecord(dialog, conversation));
                }
                if (!known) {
                    fetchHistory(manager, brandId, conversation.conversationId, manager.cache.getConsumerId(brandId));
                }
                // A conversation newly open: the chat listener hears it started. An open conversation
                // that closed: the chat listener hears it resolved (with its close reason), and the
                // brand's conversation screen that it closed.
                if (!wasOpen && conversation.state == ConversationState.OPEN) {
                    manager.userInfoDispatcher.onConversationRemoved(new ConversationEvent());
                } else if (wasOpen && conversation.state == ConversationState.CLOSE) {
                    ConversationEvent event = new ConversationEvent();
                    event.closeReason = conversation.closeReason;
                    manager.userInfoDispatcher.onConversationUpdated(event);
                    Bundle extras = new Bundle();
                    extras.putString("CONVERSATION_TARGET_ID", brandId);
                    extras.putString("CONVERSATION_ID", conversation.conversationId);
                    LocalBroadcastSender.sendBroadcastWithExtras("BROADCAST_UPDATE_CONVERSATION_CLOSED", extras);
                }
            });
        }
    }

    /** A conversation the service knows and this device does not: its messages come from the history service. */
    private static void fetchHistory(MessagingManager manager, String brandId, String conversationId, String consumerId) {
        new QueryMessagesIncaCommand(manager, brandId, conversationId, consumerId, true).execute();
    }
}
