package app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.database.Cursor;
import android.os.Looper;

import com.evdedex.infra.ConversationViewParams;
import com.evdedex.infra.Infra;
import com.evdedex.infra.LPConversationsHistoryStateToDisplay;
import com.evdedex.infra.managers.ConsumerManager;
import com.evdedex.messaging.model.AmsMessages;
import com.evdedex.messaging.model.MessagingChatMessage;

import java.util.Collections;
import java.util.HashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;

import stubs.server.BankServer;
import stubs.server.MessagingSocket;

/**
 * Job 24: connecting the brand opens its messaging socket at the stand-in's messaging domain; a text
 * the consumer sends is published over it and the service's answer moves it from PENDING to SENT.
 */
@RunWith(RobolectricTestRunner.class)
// A sandbox of its own: the SDK's sockets and stored messages stay out of the other chat tests.
@Config(application = Application.class, instrumentedPackages = "org.bom.bank.chat.socket")
public class ChatSocketTest {

    @Test
    public void aSentTextIsPublishedOverTheSocketAndItsAnswerMarksItSent() throws Exception {
        MessagingSocket service = MessagingSocket.of(BankServer.withDefaultData());
        MessagingManager manager = connect(service);

        manager.sendTextMessage("brand-1", "brand-1", "Is anyone there?", null);

        waitFor(() -> state(manager) == MessagingChatMessage.MessageState.SENT);
        assertEquals("Is anyone there?", service.events("TEMP_DIALOG").get(0).path("event").path("message").asText());
    }

    /** Starts the SDK for a signed-in consumer whose brand's domain lookup named the stand-in's messaging domain, and connects. */
    static MessagingManager connect(MessagingSocket service) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Participant consumer = new Participant("consumer-1001", "Pat", new UserProfile2());
        consumer.hostVersion = "5.5.0";
        InfraInitTest.init(app, consumer);
        ConsumerManager.succeedLogin(Infra.instance.getConsumerManager(), new Consumer(null, "brand-1", "consumer-1001", "", "token-1"));
        MessagingManager manager = AppController.getInstance().messagingManager;
        MessagingManager.initialize(manager, app, new LiveChatInitAttributes("brand-1", "app-1", "install-1"));
        ConversationViewParams params = new ConversationViewParams(false, LPConversationsHistoryStateToDisplay.ALL);
        manager.initBrand("brand-1", null, params);
        manager.brandRegistry.accounts.get("brand-1").connectionInfo
                .updateDomains(new HashMap<>(Collections.singletonMap("asyncMessagingEnt", service.host())));
        manager.connectBrand("brand-1", null, params, false);
        waitFor(() -> manager.connectionsController.connections.get("brand-1").isConnected());
        return manager;
    }

    /** The state of the one message the consumer sent. */
    static MessagingChatMessage.MessageState state(MessagingManager manager) {
        try (Cursor cursor = manager.amsMessages.database.query(null, "dialogId=?", new String[]{"TEMP_DIALOG"})) {
            assertEquals(1, cursor.getCount());
            cursor.moveToFirst();
            return AmsMessages.a(cursor).g;
        }
    }

    /** Steps the SDK's queue and the main looper until the condition holds (5 seconds at most). */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 100; i++) {
            CountDownLatch flushed = new CountDownLatch(1);
            EventBus2.post(flushed::countDown);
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
