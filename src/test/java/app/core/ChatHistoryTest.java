package app.core;

import static app.core.ChatSocketTest.waitFor;
import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.database.Cursor;

import com.evdedex.infra.Infra;
import com.evdedex.messaging.SocketTaskType;
import com.evdedex.messaging.model.AmsMessages;
import com.evdedex.messaging.model.MessagingChatMessage;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import stubs.server.BankServer;
import stubs.server.MessagingSocket;

/**
 * A conversation's messages come back from the history service: a device that reconnects
 * without its stored chat hears of the open conversation at its session start and fetches its history
 * (NotificationRouter.fetchHistory), where the texts the consumer sent over the socket are found and
 * written to the messages table again.
 */
@RunWith(RobolectricTestRunner.class)
// A sandbox of its own: the SDK's sockets and stored messages stay out of the other chat tests.
@Config(application = Application.class, instrumentedPackages = "org.bom.bank.chat.history")
public class ChatHistoryTest {
    private static final String BRAND = "YOUR_EVDEDEX_ACCOUNT_TEST";

    private BankServer lookups;
    private MessagingManager manager;

    @Before
    public void connect() throws Exception {
        lookups = BankServer.withDefaultData().startTls(443);
        Application app = RuntimeEnvironment.getApplication();
        manager = ChatSocketTest.start(app, BRAND);
        ChatSocketTest.connect(manager, BRAND);
        waitFor(() -> manager.connectionsController.subscriptions.containsValue(BRAND));
    }

    @After
    public void dropTheSockets() throws Exception {
        // The next test's device opens its own socket, and its session starts again.
        MessagingSocket.of(lookups).dropConnections();
        waitFor(() -> SocketManager.getInstance().sockets.isEmpty());
    }

    @Test
    public void theTextsOfAConversationComeBackFromTheHistoryServiceToADeviceThatLostThem() throws Exception {
        manager.sendTextMessage(BRAND, BRAND, "Is anyone there?", null);
        waitFor(() -> manager.dialogsManager.activeDialog != null && texts(manager.dialogsManager.activeDialog.dialogId).size() == 1);
        String dialogId = manager.dialogsManager.activeDialog.dialogId;
        manager.sendTextMessage(BRAND, BRAND, "Hello?", null);
        MessagingSocket service = MessagingSocket.of(lookups);
        waitFor(() -> service.events(dialogId).size() == 2);
        // The device goes away and comes back without its stored chat.
        service.dropConnections();
        waitFor(() -> !manager.connectionsController.connections.get(BRAND).isConnected());
        for (ConversationContext store : Arrays.asList(manager.conversationsManager, manager.dialogsManager)) {
            store.database.openHelper.getWritableDatabase().delete(store.database.tableName, null, null);
        }
        manager.amsMessages.database.openHelper.getWritableDatabase().delete("messages", null, null);
        manager.conversationsManager.conversations.clear();
        manager.dialogsManager.dialogs.clear();
        manager.dialogsManager.activeDialog = null;

        // Its session start hears of the open conversation, which it does not know: its history is fetched.
        ChatSocketTest.connect(manager, BRAND);

        waitFor(() -> texts(dialogId).size() == 2);
        assertEquals(Arrays.asList("0 Is anyone there?", "1 Hello?"), texts(dialogId));
    }

    @Test
    public void aFetchTheHistoryServiceRefusesFailsTheQueryOfMessages() throws Exception {
        AtomicReference<SocketTaskType> failed = new AtomicReference<>();
        // A query that names no conversation: the history service refuses it.
        QueryMessagesIncaCommand command = new QueryMessagesIncaCommand(manager, BRAND, "", "consumer-1001", true);
        command.setListener(new QueryListener() {
            @Override
            public void onConnected() {
            }

            @Override
            public void onError(SocketTaskType type, Throwable throwable) {
                failed.set(type);
            }
        });

        command.execute();

        waitFor(() -> failed.get() != null);
        assertEquals(SocketTaskType.QUERY_MESSAGES, failed.get());
    }

    /** The dialog's rows in the messages table, each as its server sequence and text, in sequence order. */
    private List<String> texts(String dialogId) {
        List<String> texts = new ArrayList<>();
        try (Cursor cursor = manager.amsMessages.database.query(null, "dialogId=?", new String[]{dialogId})) {
            while (cursor.moveToNext()) {
                MessagingChatMessage message = AmsMessages.fromCursor(cursor);
                texts.add(message.serverSequence + " " + Infra.instance.getDBEncryptionService().decrypt(message.text));
            }
        }
        Collections.sort(texts);
        return texts;
    }
}
