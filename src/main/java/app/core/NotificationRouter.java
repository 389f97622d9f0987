package app.core;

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
                Logger2.debug("NotificationRouter", "skipped notification " + frame.optString("type"), null);
        }
    }

    /**
     * The events of a dialog: messages and their delivery states, written through each dialog's
     * updateMessages (in the order they came) and told to the messages listener as an update.
     */
    private static void onMessagingEvents(MessagingEventNotification notification) {
        Map<String, ArrayList<ConversationEvent2>> byDialog = new LinkedHashMap<>();
        for (ConversationEvent2 event : notification.changes) {
            byDialog.computeIfAbsent(event.dialogId, id -> new ArrayList<>()).add(event);
        }
        ConversationStore dialogs = AppController.getInstance().messagingManager.dialogsManager;
        for (Map.Entry<String, ArrayList<ConversationEvent2>> events : byDialog.entrySet()) {
            dialogs.updateMessages(events.getKey(), events.getValue(), false, true, new ResultCallback3<Dialog2, Exception>() {
                @Override
                public void onSuccess(Dialog2 dialog) {
                }

                @Override
                public void onFailure(Exception error) {
                    Logger2.warn("NotificationRouter", "events not stored", error);
                }
            });
        }
    }

    /** The consumer's conversations as they change: new, open, closed. */
    private static void onConversationChanges(ConversationChangeNotification notification) {
    }

    /** A conversation the service knows and this device does not: its messages come from the history service. */
    private static void fetchHistory(MessagingManager manager, String brandId, String conversationId, String consumerId) {
    }
}
