package app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.evdedex.api.response.model.UserProfile;
import com.evdedex.infra.ConversationViewParams;
import com.evdedex.infra.Infra;
import com.evdedex.infra.LPConversationsHistoryStateToDisplay;
import com.evdedex.infra.auth.LPAuthenticationType;
import com.evdedex.infra.managers.ConsumerManager;
import com.evdedex.messaging.TaskType;

import java.lang.reflect.Proxy;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;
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
 * Connecting a brand, as the conversation screen does, first asks the domain service (its
 * host from the SDK's resources is the stand-in) where the brand's services are; the account keeps
 * them; the consumer signs in at its identity service with the chat action's JWT (one the token service did
 * not issue is refused), and the socket url is built on them. A brand the service does not know fails the lookup,
 * and a host app older than the SDK configuration's minimum fails the version check; the app's
 * conversation listener is told.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ChatConnectTest {
    /** The account the app's chat configuration gives outside production (ChatConfigProviderImpl). */
    private static final String BRAND = "YOUR_EVDEDEX_ACCOUNT_TEST";

    private BankServer lookups;
    private MessagingManager manager;
    private final List<Object> taskResults = new CopyOnWriteArrayList<>();

    @Before
    public void startLookups() throws Exception {
        lookups = BankServer.withDefaultData().startTls(443);
        // As in a new process: the SDK's preferences (the domains and settings an earlier test's lookups kept) are read anew.
        PreferenceStore.preferences = null;
    }

    /** Starts the chat SDK as a host app of the given version does; the conversation listener records the failed tasks. */
    private void startChat(String hostVersion) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        InfraInitTest.init(app, hostVersion);
        manager = AppController.getInstance().messagingManager;
        MessagingManager.initialize(manager, app, new LiveChatInitAttributes(BRAND, "app-1", "install-1"));
        manager.userInfoDispatcher.delegate = (ChatViewListener) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[] {ChatViewListener.class}, (proxy, method, args) -> {
                    if (method.getName().equals("onTaskResult")) {
                        taskResults.add(args[0]);
                    }
                    return null;
                });
    }

    @Test
    public void connectingKeepsTheDomainsOfTheBrandsServicesAndSignsTheConsumerIn() throws Exception {
        startChat("5.5.0");
        List<String> broadcasts = new CopyOnWriteArrayList<>();
        LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication()).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                broadcasts.add(intent.getAction());
            }
        }, new IntentFilter("BROADCAST_KEY_AUTH_COMPLETED_ACTION"));
        manager.connectBrand(BRAND, ChatSocketTest.auth(ChatSocketTest.jwt("chat-session-1")), viewParams());
        // The configuration, fetched from the CDN domain the lookup gave, has been read.
        waitUntil(() -> PreferenceStore.getString("sdk_min_version", BRAND, null) != null);
        Account account = manager.brandRegistry.accounts.get(BRAND);
        assertEquals("csds.chat.example", account.connectionInfo.getValue("leCdnDomain"));

        // The identity service signed in the consumer that the token service named for the chat session.
        waitUntil(() -> !broadcasts.isEmpty());
        assertTrue(Infra.instance.getConsumerManager().isAuthenticated());
        assertEquals("consumer-1001", manager.brandRegistry.getConsumerId(BRAND));
        assertEquals("wss://" + MessagingSocket.of(lookups).host() + "/ws_api/account/" + BRAND + "/messaging/consumer?v=3",
                manager.brandRegistry.getWebSocketUrl(BRAND));
        assertTrue(taskResults.isEmpty());
    }

    @Test
    public void aJwtTheTokenServiceDidNotIssueIsRefusedAndNoSocketOpens() throws Exception {
        startChat("5.5.0");
        String jwt = ChatSocketTest.jwt("chat-session-1");
        // The token service's claims under another signature.
        manager.connectBrand(BRAND, ChatSocketTest.auth(jwt.substring(0, jwt.lastIndexOf('.')) + ".forged"), viewParams());
        waitUntil(() -> !taskResults.isEmpty());

        assertEquals(List.of(TaskType.OPEN_SOCKET), taskResults);
        assertEquals(ConsumerManager.AuthState.AUTH_FAILED, Infra.instance.getConsumerManager().authState);
        assertNull(manager.brandRegistry.getWebSocketUrl(BRAND));
    }

    @Test
    public void aBrandTheDomainServiceDoesNotKnowFailsTheLookup() throws Exception {
        startChat("5.5.0");
        manager.connectBrand("unknown-brand", new AuthenticationParams(LPAuthenticationType.AUTH), viewParams());
        waitUntil(() -> !taskResults.isEmpty());

        assertEquals(List.of(TaskType.CSDS), taskResults);
        assertFalse(manager.brandRegistry.accounts.get("unknown-brand").connectionInfo.isValid());
    }

    @Test
    public void aHostOlderThanTheConfigurationsMinimumDoesNotConnect() throws Exception {
        startChat("2.9.1");
        manager.connectBrand(BRAND, new AuthenticationParams(LPAuthenticationType.AUTH), viewParams());
        waitUntil(() -> !taskResults.isEmpty());

        assertEquals(List.of(TaskType.VERSION), taskResults);
        assertEquals("3.0.0", PreferenceStore.getString("sdk_min_version", BRAND, null));
    }

    @Test
    public void theConsumersProfileAnswerAnnouncesItsConsumerIdWhenTheSdkHasNone() throws Exception {
        startChat("5.5.0");
        assertNull(manager.cache.getConsumerId(BRAND));
        List<String> brands = new CopyOnWriteArrayList<>();
        LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication()).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                brands.add(intent.getStringExtra("BRAND_ID_EXTRA"));
            }
        }, new IntentFilter("BROADCAST_CONSUMER_ID_ACTION"));
        ResponseHandler<?, ?> handler = new GetUserRequest(manager, BRAND, UserProfile.UserType.CONSUMER).createResponseHandler();
        handler.onResponse(handler.parseResponse(new JSONObject().put("userId", "consumer-1001")));
        waitUntil(() -> !brands.isEmpty());

        assertEquals(List.of(BRAND), brands);
        assertEquals("consumer-1001", manager.cache.consumerIds.get(BRAND));
    }

    private static ConversationViewParams viewParams() {
        return new ConversationViewParams(false, LPConversationsHistoryStateToDisplay.ALL);
    }

    /** Steps the main looper until the condition holds (5 seconds at most). */
    private static void waitUntil(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertTrue(condition.getAsBoolean());
    }
}
