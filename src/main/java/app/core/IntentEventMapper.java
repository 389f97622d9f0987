/*
 * Maps chat broadcast intent actions to event names. Most known actions are looked up in
 * actionMap. Three actions instead choose between two names based on a boolean extra: typing,
 * offline hours and connection. Any other action string is returned unchanged, and a null action
 * yields null.
 */
package app.core;

import android.content.Intent;

import java.util.HashMap;

public final class IntentEventMapper implements IntentActionMapper {
    /**
     * For the three extra-driven actions the stored value is never read, since mapIntentToEvent
     * returns their names directly.
     */
    private final HashMap<String, String> actionMap = new HashMap<>();

    static {
        new ConstructorMarker((byte) 0);
    }

    public static final class ConstructorMarker {
        private ConstructorMarker() {
        }

        public ConstructorMarker(byte marker) {
            this();
        }
    }

    {
        // The instance initializer runs during construction, so the map is complete before
        // mapIntentToEvent can be called.
        actionMap.put("LP_ON_CONVERSATION_STARTED_INTENT_ACTION", "Shown");
        actionMap.put("LP_ON_CONVERSATION_RESOLVED_INTENT_ACTION", "ConversationEnded");
        actionMap.put("LP_ON_CONVERSATION_FRAGMENT_CLOSED_INTENT_ACTION", "Minimized");
        actionMap.put("LP_ON_CONVERSATION_MARKED_AS_URGENT_INTENT_ACTION", "ConversationMarkedUrgent");
        actionMap.put("LP_ON_CONVERSATION_MARKED_AS_NORMAL_INTENT_ACTION", "ConversationMarkedNormal");
        actionMap.put("LP_ON_AGENT_DETAILS_CHANGED_INTENT_ACTION", "AgentDetailsChanged");
        actionMap.put("LP_ON_CSAT_LAUNCHED_INTENT_ACTION", "FeedbackShown");
        actionMap.put("LP_ON_AGENT_TYPING_INTENT_ACTION", "AgentTypingStart");
        actionMap.put("LP_ON_OFFLINE_HOURS_CHANGES_INTENT_ACTION", "AgentOffline");
        actionMap.put("LP_ON_CONNECTION_CHANGED_INTENT_ACTION", "ConnectionEstablished");
        actionMap.put("LP_ON_STRUCTURED_CONTENT_LINK_CLICKED", "StructuredContentLinkClicked");
        // This key is lowercase, unlike the others, and lookups are case-sensitive, so the action
        // must match it exactly.
        actionMap.put("lp_on_token_refreshed", "TokenRefreshed");
        actionMap.put("LP_ON_CONVERSATION_RESUMED_INTENT_ACTION", "ConversationResumed");
    }

    @Override
    public final String mapIntentToEvent(Intent intent) {
        DebugLog.checkNotNullParameter(intent, "");
        String action = intent.getAction();
        if (action != null) {
            // Switching on the action's hashCode narrows the search to one case. Each case then
            // checks equals, because different strings can share a hash; a mismatch breaks out to
            // the fallback at the end.
            switch (action.hashCode()) {
                case -1442742447:
                    if (!action.equals("LP_ON_STRUCTURED_CONTENT_LINK_CLICKED")) {
                        break;
                    } else {
                        // Every action that reaches a map lookup in this switch is a key in
                        // actionMap, so these lookups never return null.
                        return (String) this.actionMap.get(action);
                    }
                case -1018053294:
                    if (!action.equals("LP_ON_AGENT_DETAILS_CHANGED_INTENT_ACTION")) {
                        break;
                    } else {
                        return (String) this.actionMap.get(action);
                    }
                case -790971095:
                    if (!action.equals("LP_ON_CONVERSATION_RESOLVED_INTENT_ACTION")) {
                        break;
                    } else {
                        return (String) this.actionMap.get(action);
                    }
                case -510934416:
                    if (!action.equals("LP_ON_AGENT_TYPING_INTENT_ACTION")) {
                        break;
                    } else if (intent.getBooleanExtra("LP_AGENT_IS_TYPING_INTENT_BOOLEAN_EXTRA", false)) {
                        return "AgentTypingStart";
                    } else {
                        return "AgentTypingStop";
                    }
                case -237137373:
                    if (!action.equals("LP_ON_CSAT_LAUNCHED_INTENT_ACTION")) {
                        break;
                    } else {
                        return (String) this.actionMap.get(action);
                    }
                case -42656294:
                    if (!action.equals("LP_ON_CONVERSATION_RESUMED_INTENT_ACTION")) {
                        break;
                    } else {
                        return (String) this.actionMap.get(action);
                    }
                case 148129676:
                    if (!action.equals("LP_ON_OFFLINE_HOURS_CHANGES_INTENT_ACTION")) {
                        break;
                    } else if (intent.getBooleanExtra("LP_IS_OFFLINE_HOURS_ON_INTENT_BOOLEAN_EXTRA", false)) {
                        return "AgentOffline";
                    } else {
                        return "AgentOnline";
                    }
                case 226373380:
                    if (!action.equals("LP_ON_CONVERSATION_STARTED_INTENT_ACTION")) {
                        break;
                    } else {
                        return (String) this.actionMap.get(action);
                    }
                case 736799326:
                    if (!action.equals("LP_ON_CONVERSATION_FRAGMENT_CLOSED_INTENT_ACTION")) {
                        break;
                    } else {
                        return (String) this.actionMap.get(action);
                    }
                case 1751866290:
                    if (!action.equals("LP_ON_CONVERSATION_MARKED_AS_NORMAL_INTENT_ACTION")) {
                        break;
                    } else {
                        return (String) this.actionMap.get(action);
                    }
                case 1859932498:
                    if (!action.equals("LP_ON_CONNECTION_CHANGED_INTENT_ACTION")) {
                        // True gives "ConnectionEstablished"; false or a missing extra gives
                        // "ConnectionDisconnected".
                        break;
                    } else if (intent.getBooleanExtra("LP_IS_CONNECTED_INTENT_BOOLEAN_EXTRA", false)) {
                        return "ConnectionEstablished";
                    } else {
                        return "ConnectionDisconnected";
                    }
                case 1921469580:
                    if (!action.equals("LP_ON_CONVERSATION_MARKED_AS_URGENT_INTENT_ACTION")) {
                        break;
                    } else {
                        return (String) this.actionMap.get(action);
                    }
                case 1933512239:
                    if (!action.equals("lp_on_token_refreshed")) {
                        break;
                    } else {
                        return (String) this.actionMap.get(action);
                    }
            }
        }
        // An unknown action passes through as its own event name; with a null action this returns
        // null.
        return intent.getAction();
    }
}
