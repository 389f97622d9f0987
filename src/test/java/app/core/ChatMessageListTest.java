/*
 * Tests of the chat message list fed by the SDK's message store. startConversation sets the SDK up
 * for a brand and writes an open dialog row straight into the dialogs table. store then adds
 * messages under that dialog's conversation id, and openList puts a list on a live activity whose
 * HistoryListener counts its callbacks into a three-slot array. Nothing shows until
 * showWhatTheStoreTold drains DatabaseQueue, idles the main looper and lays the list out, so each
 * test stores, opens or loads, flushes, and only then asserts.
 */
package app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evdedex.infra.ConversationViewParams;
import com.evdedex.infra.LPConversationsHistoryStateToDisplay;
import com.evdedex.infra.messaging_ui.uicomponents.list.ChatMessageListRecyclerView;
import com.evdedex.infra.messaging_ui.view.adapter.viewholder.AmsConsumerViewHolder;
import com.evdedex.infra.utils.EncryptionVersion;
import com.evdedex.messaging.background.filesharing.FileSharingType;
import com.evdedex.messaging.model.MessagingChatMessage;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.bom.bank.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;

/**
 * The conversation screen's message list shows the messages stored for the brand's
 * conversation, oldest first, the consumer's and the agent's each in their own bubble (the agent's
 * structured content as its elements), once its history has loaded (the loading row shows
 * meanwhile).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ChatMessageListTest {

    @Test
    public void storedMessagesOfTheBrandShowInTheirBubbles() throws Exception {
        // A brand of its own keeps these rows apart from the other test's brand-2 rows.
        MessagingManager manager = startConversation("brand-1");
        // Stored out of time order (3000, then 2000, then 4000), so the order asserted below can
        // only come from the timestamps; notify is false and the list, opened later, meets these
        // rows through its history load.
        store(manager, "brand-1", "agent-7", "Hello, how can I help?", 3000L, "ev-2", MessagingChatMessage.MessageType.AGENT, false);
        store(manager, "brand-1", "consumer-1001", "Is anyone there?", 2000L, "ev-1", MessagingChatMessage.MessageType.CONSUMER, false);
        // A vertical layout holding one text element and one button; the text is read back as the
        // first child of the bubble's first child group, the button through R.id.button_text.
        store(manager, "brand-1", "agent-7", "{\"type\":\"vertical\",\"elements\":[{\"type\":\"text\",\"text\":\"Your balance is 120.00\"},"
                + "{\"type\":\"button\",\"title\":\"Pay now\",\"click\":{\"actions\":[{\"type\":\"publishText\",\"text\":\"Pay now\"}]}}]}",
                4000L, "ev-3", MessagingChatMessage.MessageType.AGENT_STRUCTURED_CONTENT, false);
        // Each slot starts at zero and only the listener in openList increments it.
        int[] events = new int[3];
        ChatMessageListRecyclerView list = openList("brand-1", events);
        // Right after loadHistory, before the queue is drained, the adapter holds only the loading
        // row at position 0.
        list.controller.loadHistory();
        assertEquals(MessagingChatMessage.MessageType.LOADING, list.controller.adapter.items.get(0).message.type);
        showWhatTheStoreTold(list);

        // Exactly one history load, even with three messages stored.
        assertEquals(1, events[0]);
        // The loading row is gone and only the three messages remain.
        assertEquals(3, list.controller.adapter.getItemCount());
        // Traced by timestamp: 2000 is position 0, 3000 position 1 and 4000 position 2, though
        // 3000 was stored first.
        AmsConsumerViewHolder first = (AmsConsumerViewHolder) list.findViewHolderForAdapterPosition(0);
        assertEquals("Is anyone there?", first.messageText.getText().toString());
        AgentBubbleViewHolder second = (AgentBubbleViewHolder) list.findViewHolderForAdapterPosition(1);
        assertEquals("Hello, how can I help?", second.messageText.getText().toString());
        StructuredContentViewHolder third = (StructuredContentViewHolder) list.findViewHolderForAdapterPosition(2);
        // The bubble's first child is the group its structured elements were laid into.
        ViewGroup elements = (ViewGroup) ((ViewGroup) third.itemView).getChildAt(0);
        assertEquals("Your balance is 120.00", ((TextView) elements.getChildAt(0)).getText().toString());
        assertEquals("Pay now", ((TextView) third.itemView.findViewById(R.id.button_text)).getText().toString());
    }

    /**
     * Connected, the list loads its history; connected again while it loads, it still shows one
     * loading row; an empty history shows the empty view; a message the store takes afterwards joins the list in time order, and its
     * later update replaces it.
     */
    @Test
    public void messagesStoredAfterTheHistoryJoinTheListInTimeOrder() throws Exception {
        MessagingManager manager = startConversation("brand-2");
        int[] events = new int[3];
        ChatMessageListRecyclerView list = openList("brand-2", events);
        // The second connection arrives while the first load is still queued; the count of 1 shows
        // it adds no second loading row.
        list.onConnectionChanged(true);
        list.onConnectionChanged(true);
        assertEquals(1, list.controller.adapter.getItemCount());
        showWhatTheStoreTold(list);
        // The brand has no messages, so the loading row leaves nothing behind and the empty view
        // is shown.
        assertEquals(0, list.controller.adapter.getItemCount());
        assertTrue(events[1] > 0);

        // notify is true here, so the open list is told of each write; again the later timestamp
        // is stored first.
        store(manager, "brand-2", "agent-7", "Hello", 3000L, "ev-22", MessagingChatMessage.MessageType.AGENT, true);
        store(manager, "brand-2", "consumer-1001", "Hi", 2000L, "ev-21", MessagingChatMessage.MessageType.CONSUMER, true);
        // Same event id as the stored ev-21 but in READ state: the count stays 2 below, so this
        // replaces the row rather than adding one.
        MessagingChatMessage read = new MessagingChatMessage("consumer-1001", "Hi", 2000L, "brand-2-conv", "ev-21",
                MessagingChatMessage.MessageType.CONSUMER, MessagingChatMessage.MessageState.READ, 1, "text/plain", EncryptionVersion.NONE);
        manager.amsMessages.addMessage(read, true);
        showWhatTheStoreTold(list);

        // Messages arriving after an empty history hide the empty view.
        assertTrue(events[2] > 0);
        assertEquals(2, list.controller.adapter.getItemCount());
        assertEquals("ev-21", list.controller.adapter.items.get(0).message.eventId);
        assertEquals(MessagingChatMessage.MessageState.READ, list.controller.adapter.items.get(0).message.state);
        assertEquals("ev-22", list.controller.adapter.items.get(1).message.eventId);
    }

    /** The chat SDK started for the brand, whose open conversation (brand + "-conv") is stored. */
    static MessagingManager startConversation(String brandId) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        InfraInitTest.init(app, "5.5.0");
        MessagingManager manager = AppController.getInstance().messagingManager;
        MessagingManager.initialize(manager, app, new LiveChatInitAttributes(brandId, "app-1", "install-1"));
        manager.initBrand(brandId, null, new ConversationViewParams(false, LPConversationsHistoryStateToDisplay.ALL));
        DialogRecord dialog = new DialogRecord(brandId, brandId);
        dialog.conversationId = brandId + "-conv";
        dialog.dialogId = brandId + "-conv";
        dialog.state = com.evdedex.api.response.types.DialogState.OPEN;
        dialog.startTimestamp = 1000L;
        // Written directly through the open helper rather than queued, so the row exists before
        // any list asks for history.
        manager.dialogsManager.database.openHelper.getWritableDatabase().insert("dialogs", null, ConversationStore.toContentValues(dialog));
        return manager;
    }

    private static void store(MessagingManager manager, String brandId, String originator, String text, long timestamp, String eventId,
                              MessagingChatMessage.MessageType type, boolean notify) {
        // The server sequence is the timestamp in whole seconds, e.g. 3000L gives 3; every stored
        // message is RECEIVED and unencrypted.
        manager.amsMessages.addMessage(new MessagingChatMessage(originator, text, timestamp, brandId + "-conv", eventId, type,
                MessagingChatMessage.MessageState.RECEIVED, (int) (timestamp / 1000), "text/plain", EncryptionVersion.NONE), notify);
    }

    /** The brand's list on a screen; events counts history loads, empty views and hidden empty views. */
    static ChatMessageListRecyclerView openList(String brandId, int[] events) {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ChatMessageListRecyclerView list = new ChatMessageListRecyclerView(activity);
        // Attached as the activity's content so that measure and layout below have a window to run
        // in.
        activity.setContentView(list);
        list.setup(brandId, new PlaceholderView.NoOpPlaceholderView(), null, new HistoryListener() {
            public void onHistoryLoaded() { events[0]++; }
            public void showEmptyView() { events[1]++; }
            public void hideEmptyView() { events[2]++; }
            // Attachments play no part in these tests.
            public void openAttachment(FileSharingType type, String path, String id, long size, long sequence, String name) { }
        });
        return list;
    }

    /** Waits for the store's queue, then lets the list take what it was told and lay it out. */
    static void showWhatTheStoreTold(ChatMessageListRecyclerView list) throws InterruptedException {
        // A countdown posted behind the earlier writes: waiting on it means the queue has reached
        // it, and the assert fails after 5 seconds.
        CountDownLatch queued = new CountDownLatch(1);
        DatabaseQueue.post(queued::countDown);
        assertTrue(queued.await(5, TimeUnit.SECONDS));
        // Runs what the store posted to the main thread, which is how the list's adapter gets its
        // updates.
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        list.measure(1080, 1920);
        // A RecyclerView creates view holders only during layout, so without this
        // findViewHolderForAdapterPosition finds nothing.
        list.layout(0, 0, 1080, 1920);
    }
}
