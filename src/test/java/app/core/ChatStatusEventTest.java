/*
 * Checks IntentEventMapper.mapIntentToEvent on intents that carry an action alone or an action
 * with one boolean extra. The event helper builds an intent without extras, so any action whose
 * name depends on a flag takes its false case there.
 */
package app.core;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The event name each chat broadcast is reported under in the chat status report
 * (/services/evdeDexEvent). The app's own Application is not needed for the mapping.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ChatStatusEventTest {
    /**
     * A mapper needs no setup, so each test instance builds its own.
     */
    private final IntentEventMapper mapper = new IntentEventMapper();

    private String event(String action) {
        // Only the action is set on this intent.
        return mapper.mapIntentToEvent(new Intent(action));
    }

    @Test
    public void eachChatBroadcastIsReportedUnderItsEventName() {
        // Report names differ from the action strings, e.g. the started action is reported as
        // Shown.
        assertEquals("Shown", event("LP_ON_CONVERSATION_STARTED_INTENT_ACTION"));
        assertEquals("ConversationEnded", event("LP_ON_CONVERSATION_RESOLVED_INTENT_ACTION"));
        assertEquals("Minimized", event("LP_ON_CONVERSATION_FRAGMENT_CLOSED_INTENT_ACTION"));
        assertEquals("ConversationMarkedUrgent", event("LP_ON_CONVERSATION_MARKED_AS_URGENT_INTENT_ACTION"));
        assertEquals("ConversationMarkedNormal", event("LP_ON_CONVERSATION_MARKED_AS_NORMAL_INTENT_ACTION"));
        assertEquals("AgentDetailsChanged", event("LP_ON_AGENT_DETAILS_CHANGED_INTENT_ACTION"));
        assertEquals("FeedbackShown", event("LP_ON_CSAT_LAUNCHED_INTENT_ACTION"));
        assertEquals("StructuredContentLinkClicked", event("LP_ON_STRUCTURED_CONTENT_LINK_CLICKED"));
        // This action is matched in lower case, exactly as given.
        assertEquals("TokenRefreshed", event("lp_on_token_refreshed"));
        assertEquals("ConversationResumed", event("LP_ON_CONVERSATION_RESUMED_INTENT_ACTION"));
    }

    @Test
    public void typingOfflineAndConnectionEventsFollowTheirFlag() {
        Intent typing = new Intent("LP_ON_AGENT_TYPING_INTENT_ACTION").putExtra("LP_AGENT_IS_TYPING_INTENT_BOOLEAN_EXTRA", true);
        assertEquals("AgentTypingStart", mapper.mapIntentToEvent(typing));
        // The same action without the extra gives the other name, so a missing flag counts as
        // false.
        assertEquals("AgentTypingStop", event("LP_ON_AGENT_TYPING_INTENT_ACTION"));
        Intent offline = new Intent("LP_ON_OFFLINE_HOURS_CHANGES_INTENT_ACTION").putExtra("LP_IS_OFFLINE_HOURS_ON_INTENT_BOOLEAN_EXTRA", true);
        assertEquals("AgentOffline", mapper.mapIntentToEvent(offline));
        assertEquals("AgentOnline", event("LP_ON_OFFLINE_HOURS_CHANGES_INTENT_ACTION"));
        Intent connected = new Intent("LP_ON_CONNECTION_CHANGED_INTENT_ACTION").putExtra("LP_IS_CONNECTED_INTENT_BOOLEAN_EXTRA", true);
        assertEquals("ConnectionEstablished", mapper.mapIntentToEvent(connected));
        // Without its flag the connection action reports a disconnection.
        assertEquals("ConnectionDisconnected", event("LP_ON_CONNECTION_CHANGED_INTENT_ACTION"));
    }

    @Test
    public void anUnmappedActionIsReportedAsItself() {
        // An action with no mapping is returned unchanged as the event name.
        assertEquals("LP_ON_TOKEN_EXPIRED_INTENT_ACTION", event("LP_ON_TOKEN_EXPIRED_INTENT_ACTION"));
        // Differs from the started action only in case and is not mapped, so matching is
        // case-sensitive.
        assertEquals("LP_ON_CONVERSATION_STARTED_intent_action", event("LP_ON_CONVERSATION_STARTED_intent_action"));
    }
}
