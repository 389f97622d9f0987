package app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.database.Cursor;
import android.os.Looper;

import com.evdedex.infra.ConversationViewParams;
import com.evdedex.infra.LPConversationsHistoryStateToDisplay;
import com.evdedex.infra.auth.LPAuthenticationType;
import com.evdedex.messaging.ActionFailureReason;
import com.evdedex.messaging.model.AmsMessages;
import com.evdedex.messaging.model.MessagingChatMessage;

import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;

import stubs.server.BankServer;
import stubs.server.MessagingSocket;

/**
 * Connecting the brand, after the lookups and the consumer's sign-in with the chat action's JWT,
 * opens its messaging socket at the messaging domain the domain service gave (a text sent over it: ChatConversationTest). When the service drops
 * the socket the brand disconnects.
 */
@RunWith(RobolectricTestRunner.class)
// A sandbox of its own: the SDK's sockets and stored messages stay out of the other chat tests.
@Config(application = Application.class, instrumentedPackages = "org.bom.bank.chat.socket")
public class ChatSocketTest {
    /** The account the app's chat configuration gives outside production (ChatConfigProviderImpl). */
    private static final String BRAND = "YOUR_EVDEDEX_ACCOUNT_TEST";

    private BankServer lookups;
    private MessagingManager manager;

    @Before
    public void connect() throws Exception {
        lookups = BankServer.withDefaultData().startTls(443);
        Application app = RuntimeEnvironment.getApplication();
        manager = start(app, BRAND);
        connect(manager, BRAND);
        waitFor(() -> manager.connectionsController.connections.get(BRAND).isConnected());
    }

    @Test
    public void whenTheServiceDropsTheSocketTheBrandDisconnectsAndATextSentThenStaysPending() throws Exception {
        MessagingSocket.of(lookups).dropConnections();
        waitFor(() -> !manager.connectionsController.connections.get(BRAND).isConnected());
        assertEquals(ActionFailureReason.NO_NETWORK, manager.checkCanSend(BRAND, BRAND));

        manager.sendTextMessage(BRAND, BRAND, "Is anyone there?", null);
        waitFor(() -> state() == MessagingChatMessage.MessageState.PENDING);
        // Its request was lost with the socket, so no answer is awaited: it does not time out into an error.
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(1));
        assertEquals(MessagingChatMessage.MessageState.PENDING, state());
    }

    /** The state of the last message the consumer sent. */
    private MessagingChatMessage.MessageState state() {
        try (Cursor cursor = manager.amsMessages.database.query(null, null, null)) {
            cursor.moveToLast();
            return AmsMessages.fromCursor(cursor).state;
        }
    }

    /** The chat SDK set up for the brand, as the conversation screen starts it (not connected yet). */
    static MessagingManager start(Application app, String brand) throws InterruptedException {
        InfraInitTest.init(app, "5.5.0");
        MessagingManager manager = AppController.getInstance().messagingManager;
        MessagingManager.initialize(manager, app, new LiveChatInitAttributes(brand, "app-1", "install-1"));
        return manager;
    }

    /** Connects the brand as the conversation screen does, with the JWT the chat action hands it. */
    static void connect(MessagingManager manager, String brand) throws IOException {
        manager.connectBrand(brand, auth(jwt("chat-session-1")), new ConversationViewParams(false, LPConversationsHistoryStateToDisplay.ALL));
    }

    /** The conversation screen's authentication: the host app's JWT. */
    static AuthenticationParams auth(String jwt) {
        AuthenticationParams params = new AuthenticationParams(LPAuthenticationType.AUTH);
        params.userId = jwt;
        return params;
    }

    /** The JWT the token service issues for the chat session, as the web banking chat action gets it (ChatStartTest). */
    static String jwt(String lpSessionId) throws IOException {
        HttpURLConnection token = (HttpURLConnection) new URL("https://csds.chat.example/services/evdeDexToken").openConnection();
        token.setDoOutput(true);
        token.getOutputStream().write(("{\"action\": \"create\", \"deviceID\": \"device-1\", \"lpSessionId\": \"" + lpSessionId + "\"}")
                .getBytes(StandardCharsets.UTF_8));
        return new ObjectMapper().readTree(token.getInputStream()).path("jwtToken").asText();
    }

    /** Steps the SDK's queue and the main looper until the condition holds (5 seconds at most). */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 100; i++) {
            CountDownLatch flushed = new CountDownLatch(1);
            DatabaseQueue.post(flushed::countDown);
            flushed.await(1, TimeUnit.SECONDS);
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            Thread.sleep(50);
        }
        assertTrue("timed out", condition.getAsBoolean());
    }
}
