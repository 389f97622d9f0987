package app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.database.Cursor;

import com.evdedex.api.response.types.DialogState;
import com.evdedex.infra.messaging_ui.uicomponents.list.ChatMessageListRecyclerView;
import com.evdedex.messaging.model.AmsMessages;
import com.evdedex.messaging.model.MessagingChatMessage;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import stubs.server.BankServer;
import stubs.server.MessagingSocket;

/**
 * The messaging service's events reach the conversation's messages. An agent's reply added at
 * the service is notified over the socket, stored RECEIVED in the messages table and shown by the
 * message list; the consumer's own text, notified back with its sequence, stays one SENT row; the
 * service's unread count of the reply is cleared once it is stored.
 */
@RunWith(RobolectricTestRunner.class)
// A sandbox of its own: the SDK's sockets, unread counts and stored messages stay out of the other chat tests.
@Config(application = Application.class, instrumentedPackages = "org.bom.bank.chat.agentmessage")
public class ChatAgentMessageTest {
    private static final String BRAND = "YOUR_EVDEDEX_ACCOUNT_TEST";

    private BankServer lookups;

    @Test
    public void anAgentsReplyAddedAtTheServiceJoinsTheConversationsMessagesAndList() throws Exception {
        lookups = BankServer.withDefaultData().startTls(443);
        Application app = RuntimeEnvironment.getApplication();
        MessagingManager manager = ChatSocketTest.start(app, BRAND);
        ChatSocketTest.connect(manager, BRAND);
        ChatSocketTest.waitFor(() -> manager.connectionsController.connections.get(BRAND).isConnected());
        // The push service's unread counts are read afresh, as after the app comes back to the foreground.
        UnreadCountRequest.unreadCountMapping = null;
        // The brand's open dialog (its start is the session's part).
        DialogRecord dialog = new DialogRecord(BRAND, BRAND);
        dialog.conversationId = dialog.dialogId = "conv-agent-1";
        dialog.state = DialogState.OPEN;
        dialog.startTimestamp = 1000L;
        manager.dialogsManager.database.openHelper.getWritableDatabase().insert("dialogs", null, ConversationStore.toContentValues(dialog));
        manager.dialogsManager.activeDialog = dialog;
        ChatMessageListRecyclerView list = ChatMessageListTest.openList(BRAND, new int[3]);
        list.controller.loadHistory();
        ChatMessageListTest.showWhatTheStoreTold(list);

        MessagingSocket service = MessagingSocket.of(lookups);
        service.agentMessage("conv-agent-1", "Hello, how can I help?");
        ChatSocketTest.waitFor(() -> rows(manager, "conv-agent-1").size() == 1);
        manager.sendTextMessage(BRAND, BRAND, "Is anyone there?", null);
        ChatSocketTest.waitFor(() -> rows(manager, "conv-agent-1").size() == 2
                && rows(manager, "conv-agent-1").get(1).state == MessagingChatMessage.MessageState.SENT);

        ChatMessageListTest.showWhatTheStoreTold(list);
        assertEquals(2, list.controller.adapter.getItemCount());
        AgentBubbleViewHolder agent = (AgentBubbleViewHolder) list.findViewHolderForAdapterPosition(0);
        assertEquals("Hello, how can I help?", agent.messageText.getText().toString());
        // The reply was the consumer's first unread message at the push service: seen now, its count is cleared.
        ChatSocketTest.waitFor(() -> service.unreadCounts("consumer-1001").get("conv-agent-1") == 0);
        // The consumer's text, notified back with its sequence, is the same row.
        List<MessagingChatMessage> rows = rows(manager, "conv-agent-1");
        assertEquals(2, rows.size());
        assertEquals(MessagingChatMessage.MessageState.RECEIVED, rows.get(0).state);
        assertEquals(MessagingChatMessage.MessageState.SENT, rows.get(1).state);
        assertEquals(1, rows.get(1).serverSequence);
    }

    /** An acknowledgement raises every message of the dialog up to its sequence, and a later, lesser one lowers none. */
    @Test
    public void anAcknowledgementRaisesTheMessagesUpToItsSequenceAndALesserOneLaterLowersNone() throws Exception {
        MessagingManager manager = ChatMessageListTest.startConversation("brand-acks");
        store(manager, "{\"sequence\":0,\"originatorId\":\"agent-7\",\"serverTimestamp\":2000,\"dialogId\":\"brand-acks-conv\",\"eventId\":\"ev-0\","
                + "\"event\":{\"type\":\"ContentEvent\",\"contentType\":\"text/plain\",\"message\":\"Hello\"}}",
                "{\"sequence\":1,\"originatorId\":\"agent-7\",\"serverTimestamp\":3000,\"dialogId\":\"brand-acks-conv\",\"eventId\":\"ev-1\","
                + "\"event\":{\"type\":\"ContentEvent\",\"contentType\":\"text/plain\",\"message\":\"Still there?\"}}");
        store(manager, "{\"sequence\":2,\"originatorId\":\"consumer-1001\",\"serverTimestamp\":4000,\"dialogId\":\"brand-acks-conv\","
                + "\"event\":{\"type\":\"AcceptStatusEvent\",\"status\":\"READ\",\"sequenceList\":[1]}}");
        assertEquals(MessagingChatMessage.MessageState.READ, rows(manager, "brand-acks-conv").get(0).state);

        store(manager, "{\"sequence\":3,\"originatorId\":\"consumer-1001\",\"serverTimestamp\":5000,\"dialogId\":\"brand-acks-conv\","
                + "\"event\":{\"type\":\"AcceptStatusEvent\",\"status\":\"ACCEPT\",\"sequenceList\":[0,1]}}");
        assertEquals(MessagingChatMessage.MessageState.READ, rows(manager, "brand-acks-conv").get(0).state);
        assertEquals(MessagingChatMessage.MessageState.READ, rows(manager, "brand-acks-conv").get(1).state);
    }

    /** Writes the events to their dialog as the notifications do, and waits until they are stored. */
    private static void store(MessagingManager manager, String... events) throws Exception {
        ArrayList<MessagingEvent> batch = new ArrayList<>();
        for (String event : events) {
            batch.add(new MessagingEvent(new JSONObject(event)));
        }
        CountDownLatch stored = new CountDownLatch(1);
        manager.dialogsManager.updateMessages(batch.get(0).dialogId, batch, false, true, new MessagingCallback<DialogRecord, Exception>() {
            public void onSuccess(DialogRecord dialog) { stored.countDown(); }
            public void onFailure(Exception error) { }
        });
        assertTrue(stored.await(5, TimeUnit.SECONDS));
    }

    /** The dialog's stored messages, by server sequence. */
    private static List<MessagingChatMessage> rows(MessagingManager manager, String dialogId) {
        List<MessagingChatMessage> rows = new ArrayList<>();
        try (Cursor cursor = manager.amsMessages.database.query(null, "dialogId=?", new String[]{dialogId})) {
            while (cursor.moveToNext()) {
                rows.add(AmsMessages.fromCursor(cursor));
            }
        }
        rows.sort((a, b) -> Integer.compare(a.serverSequence, b.serverSequence));
        return rows;
    }
}
