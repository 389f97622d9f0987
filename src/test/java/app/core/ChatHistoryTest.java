package app.core;

import static app.core.ChatSocketTest.waitFor;
import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.database.Cursor;

import com.evdedex.api.response.types.DialogState;
import com.evdedex.infra.ConversationViewParams;
import com.evdedex.infra.Infra;
import com.evdedex.infra.LPConversationsHistoryStateToDisplay;
import com.evdedex.infra.auth.LPAuthenticationType;
import com.evdedex.infra.managers.ConsumerManager;
import com.evdedex.messaging.SocketTaskType;
import com.evdedex.messaging.model.AmsMessages;

import com.fasterxml.jackson.databind.JsonNode;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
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
 * Job 24: a conversation's messages come back from the history service (as NotificationRouter.fetchHistory
 * asks for a conversation the device did not know): the texts the consumer sent over the socket are found
 * by its content search and written to the messages table again.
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
        InfraInitTest.init(app, "5.5.0");
        // The consumer has signed in with its chat session's token (the tree holds no identity step).
        signIn("chat-session-1");
        manager = AppController.getInstance().messagingManager;
        MessagingManager.initialize(manager, app, new LiveChatInitAttributes(BRAND, "app-1", "install-1"));
        manager.connectBrand(BRAND, new AuthenticationParams(LPAuthenticationType.AUTH), new ConversationViewParams(false, LPConversationsHistoryStateToDisplay.ALL));
        waitFor(() -> manager.connectionsController.connections.get(BRAND).isConnected());
    }

    @After
    public void stopLookups() {
        lookups.stop();
    }

    @Test
    public void theTextsTheConsumerSentComeBackFromTheHistoryServiceIntoTheMessagesTable() throws Exception {
        // The brand's open dialog (its start is the session's part).
        Dialog2 dialog = new Dialog2(BRAND, BRAND);
        dialog.conversationId = dialog.dialogId = "conv-history-1";
        dialog.state = DialogState.OPEN;
        manager.dialogsManager.database.openHelper.getWritableDatabase().insert("dialogs", null, ConversationStore.toContentValues(dialog));
        manager.dialogsManager.activeDialog = dialog;
        manager.sendTextMessage(BRAND, BRAND, "Is anyone there?", null);
        manager.sendTextMessage(BRAND, BRAND, "Hello?", null);
        waitFor(() -> published().size() == 2);
        String dialogId = published().get(0).path("dialogId").asText();
        String conversationId = published().get(0).path("conversationId").asText();
        // The device loses its socket (nothing more comes over it), then, once what came over it is stored, its rows of the dialog.
        MessagingSocket.of(lookups).dropConnections();
        waitFor(() -> !manager.connectionsController.connections.get(BRAND).isConnected());
        waitFor(() -> manager.amsMessages.database.openHelper.getWritableDatabase().delete("messages", "dialogId=?", new String[]{dialogId}) == 0);

        new QueryMessagesIncaCommand(manager, BRAND, conversationId, "consumer-1001", true).execute();

        waitFor(() -> texts(dialogId).size() == 2);
        assertEquals(Arrays.asList("Is anyone there?", "Hello?"), texts(dialogId));
    }

    @Test
    public void aFetchTheHistoryServiceRefusesFailsTheQueryOfMessages() throws Exception {
        signIn("token-1");
        AtomicReference<SocketTaskType> failed = new AtomicReference<>();
        QueryMessagesIncaCommand command = new QueryMessagesIncaCommand(manager, BRAND, "conversation-1", "consumer-1001", true);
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

    private static void signIn(String token) {
        ConsumerManager.succeedLogin(Infra.instance.getConsumerManager(),
                new Consumer(new AuthenticationParams(LPAuthenticationType.AUTH), BRAND, "consumer-1001", "", token));
    }

    /** The bodies of the events published over the socket, oldest first. */
    private List<JsonNode> published() {
        List<JsonNode> bodies = new ArrayList<>();
        try {
            for (JsonNode request : MessagingSocket.of(lookups).requests()) {
                if ("ms.PublishEvent".equals(request.path("type").asText())) {
                    bodies.add(request.path("body"));
                }
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return bodies;
    }

    /** The texts of the dialog's rows in the messages table, in their order. */
    private List<String> texts(String dialogId) {
        List<String> texts = new ArrayList<>();
        try (Cursor cursor = manager.amsMessages.database.query(null, "dialogId=?", new String[]{dialogId})) {
            while (cursor.moveToNext()) {
                texts.add(Infra.instance.getDBEncryptionService().e(AmsMessages.a(cursor).c));
            }
        }
        return texts;
    }
}
