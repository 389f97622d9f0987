/*
 * Starts a chat from a plain activity using a parsed message that carries a session token, then
 * initializes the SDK for a signed-in consumer. Next it hands the event notifier an agent's
 * nickname and employee id. The test polls the stub server's chat routes for the status events
 * filed under that session, and expects the first one to be an AgentDetailsChanged report naming
 * the agent.
 */
package app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Looper;

import androidx.activity.ComponentActivity;

import com.fasterxml.jackson.databind.JsonNode;

import java.time.Duration;
import java.util.List;

import org.bom.bank.InstalledApp;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;

import stubs.server.ChatRoutes;

/**
 * The agent's details that the chat SDK hands its event notifier reach the chat's status
 * service (the notifier's broadcast, ChatUtil's receiver, LiveChatStatusReporter).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = InstalledApp.class, instrumentedPackages = InstalledApp.OWN_SANDBOX)
public class ChatAgentDetailsTest {

    @Test
    public void theAgentWhoJoinsIsReportedToTheStatusService() throws Exception {
        ComponentActivity banking = Robolectric.buildActivity(ComponentActivity.class).setup().get();
        // The message's token, "chat-session-1", is the session key that nextEvent later looks up
        // on the stub server.
        ChatUtil.INSTANCE.startChat(banking, ChatUtil.parseMessage("{\"code\": \"mb3\", \"treatment\": \"ChatNewMessage\", \"token\": \"chat-session-1\"}"));
        Participant consumer = new Participant("consumer-1001", "Pat", new InterceptorConfig());
        consumer.hostVersion = "5.5.0";
        InfraInitTest.init(RuntimeEnvironment.getApplication(), consumer);

        AgentDetails agent = new AgentDetails();
        agent.mNickName = "Sam";
        agent.mEmployeeId = "agent-7";
        new ConversationEventNotifier().onMessageReceived(agent);

        JsonNode report = nextEvent("chat-session-1");
        assertEquals("AgentDetailsChanged", report.path("eventName").asText());
        assertEquals("Sam", report.path("agentName").asText());
    }

    /** Steps the main looper until the stand-in has a status event for the session. */
    private static JsonNode nextEvent(String session) throws InterruptedException {
        // The 5000 ms limit is measured on the wall clock, while idleFor only moves Robolectric's
        // looper clock.
        long deadline = System.currentTimeMillis() + 5000;
        while (System.currentTimeMillis() < deadline) {
            // Each round advances the looper 50 ms so posted broadcasts and receivers run, and
            // then checks the server.
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            List<JsonNode> events = ChatRoutes.of(InstalledApp.server).events(session);
            if (!events.isEmpty()) {
                return events.get(0);
            }
            // The real sleep lets threads outside the looper, such as the stub server, progress;
            // at 10 ms per round the deadline allows about 500 rounds at most.
            Thread.sleep(10);
        }
        // Throwing AssertionError turns a timeout into a test failure instead of a null event
        // reaching the assertions.
        throw new AssertionError("no status event");
    }
}
