package app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.net.ConnectivityManager;

import com.evdedex.api.response.types.CloseReason;
import com.evdedex.api.response.types.ConversationState;
import com.evdedex.api.response.types.DialogState;
import com.evdedex.messaging.model.AmsMessages;
import com.evdedex.messaging.model.MessagingChatMessage;

import com.fasterxml.jackson.databind.JsonNode;

import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import stubs.server.BankServer;
import stubs.server.MessagingSocket;

/**
 * Once the brand's socket is open the session starts (its last socket step subscribes to the
 * consumer's conversations); the consumer's first text opens a conversation with the messaging
 * service and is published into its dialog; End chat resolves it, and the service's change closes the
 * conversation and its dialog on the device, so the next text opens a new one.
 */
@RunWith(RobolectricTestRunner.class)
// A sandbox of its own: the SDK's sockets and stored conversations stay out of the other chat tests.
@Config(application = Application.class, instrumentedPackages = "org.bom.bank.chat.conversation")
public class ChatConversationTest {
    /** The account the app's chat configuration gives outside production (ChatConfigProviderImpl). */
    private static final String BRAND = "YOUR_EVDEDEX_ACCOUNT_TEST";

    private BankServer lookups;
    private MessagingSocket service;
    private MessagingManager manager;

    /** The brand connected (its consumer signed in with the chat session's JWT), with its session started. */
    @Before
    public void connect() throws Exception {
        lookups = BankServer.withDefaultData().startTls(443);
        service = MessagingSocket.of(lookups);
        Application app = RuntimeEnvironment.getApplication();
        manager = ChatSocketTest.start(app, BRAND);
        ChatSocketTest.connect(manager, BRAND);
        ChatSocketTest.waitFor(() -> manager.connectionsController.subscriptions.containsValue(BRAND));
    }

    @Test
    public void theFirstTextOpensAConversationAndEndChatClosesIt() throws Exception {
        manager.sendTextMessage(BRAND, BRAND, "Is anyone there?", null);

        ChatSocketTest.waitFor(() -> manager.dialogsManager.activeDialog != null
                && state(manager.dialogsManager.activeDialog.dialogId) == MessagingChatMessage.MessageState.SENT);
        ConversationRecord conversation = manager.conversationsManager.getCurrentConversation(BRAND);
        assertEquals(ConversationState.OPEN, conversation.state);
        DialogRecord dialog = manager.dialogsManager.activeDialog;
        assertEquals(conversation.conversationId, dialog.conversationId);
        List<JsonNode> published = service.events(dialog.dialogId);
        assertEquals("Is anyone there?", published.get(published.size() - 1).path("event").path("message").asText());

        new ConversationActionDialogs(manager).showEndConversationDialog(Robolectric.setupActivity(Activity.class), BRAND);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        ChatSocketTest.waitFor(() -> conversation.state == ConversationState.CLOSE && dialog.state == DialogState.CLOSE);
        assertEquals(CloseReason.CONSUMER, conversation.closeReason);
        assertTrue(conversation.endTime > 0);
        assertEquals(conversation.endTime, dialog.endTimestamp);

        // The closed dialog takes no more texts: the next one opens a new conversation.
        manager.sendTextMessage(BRAND, BRAND, "One more thing", null);
        ChatSocketTest.waitFor(() -> manager.dialogsManager.activeDialog != dialog
                && state(manager.dialogsManager.activeDialog.dialogId) == MessagingChatMessage.MessageState.SENT);
        assertEquals(ConversationState.OPEN, manager.conversationsManager.getCurrentConversation(BRAND).state);
    }

    @Test
    public void aFailedStepEndsTheSessionStartBeforeTheStepsAfterIt() throws Exception {
        service.dropConnections();
        ChatSocketTest.waitFor(() -> !manager.connectionsController.connections.get(BRAND).isConnected());
        AtomicReference<Throwable> failure = new AtomicReference<>();
        InitAmsSessionCommand command = new InitAmsSessionCommand(manager, BRAND, new MessagingCallback<Object, Throwable>() {
            @Override
            public void onSuccess(Object result) {
            }

            @Override
            public void onFailure(Throwable error) {
                failure.set(error);
            }
        });

        command.execute();

        // The service's clock, the first step, cannot be asked with the socket gone.
        ChatSocketTest.waitFor(() -> failure.get() != null);
        assertEquals("get clock error", failure.get().getMessage());
        assertEquals(5, command.tasks.size());
    }

    @Test
    public void theSessionStartFailsWithoutNetwork() throws Exception {
        service.dropConnections();
        ChatSocketTest.waitFor(() -> !manager.connectionsController.connections.get(BRAND).isConnected());
        Shadows.shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        AtomicReference<Throwable> failure = new AtomicReference<>();
        new InitAmsSessionCommand(manager, BRAND, new MessagingCallback<Object, Throwable>() {
            @Override
            public void onSuccess(Object result) {
            }

            @Override
            public void onFailure(Throwable error) {
                failure.set(error);
            }
        }).execute();

        assertTrue(failure.get() != null);
    }

    /** The state of the last message stored in the dialog, null when it has none. */
    private MessagingChatMessage.MessageState state(String dialogId) {
        try (Cursor cursor = manager.amsMessages.database.query(null, "dialogId=?", new String[]{dialogId})) {
            return cursor.moveToLast() ? AmsMessages.fromCursor(cursor).state : null;
        }
    }
}
