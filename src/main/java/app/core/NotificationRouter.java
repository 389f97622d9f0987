package app.core;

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

    /** The events of a dialog: messages and their delivery states. */
    private static void onMessagingEvents(MessagingEventNotification notification) {
    }

    /** The consumer's conversations as they change: new, open, closed. */
    private static void onConversationChanges(ConversationChangeNotification notification) {
    }

    /** A conversation the service knows and this device does not: its messages come from the history service. */
    private static void fetchHistory(MessagingManager manager, String brandId, String conversationId, String consumerId) {
        new QueryMessagesIncaCommand(manager, brandId, conversationId, consumerId, true).execute();
    }
}
