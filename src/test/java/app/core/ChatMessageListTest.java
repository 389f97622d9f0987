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
 * Job 24: the conversation screen's message list shows the messages stored for the brand's
 * conversation, oldest first, the consumer's and the agent's each in their own bubble (the agent's
 * structured content as its elements), once its history has loaded (the loading row shows
 * meanwhile).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ChatMessageListTest {

    @Test
    public void storedMessagesOfTheBrandShowInTheirBubbles() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Participant consumer = new Participant("consumer-1001", "Pat", new UserProfile2());
        consumer.hostVersion = "5.5.0";
        InfraInitTest.init(app, consumer);
        MessagingManager manager = AppController.getInstance().messagingManager;
        MessagingManager.initialize(manager, app, new LiveChatInitAttributes("brand-1", "app-1", "install-1"));
        manager.initBrand("brand-1", null, new ConversationViewParams(false, LPConversationsHistoryStateToDisplay.ALL));

        Dialog2 dialog = new Dialog2("brand-1", "brand-1");
        dialog.conversationId = "conv-1";
        dialog.dialogId = "conv-1";
        dialog.state = com.evdedex.api.response.types.DialogState.OPEN;
        dialog.startTimestamp = 1000L;
        manager.dialogsManager.database.openHelper.getWritableDatabase().insert("dialogs", null, ConversationStore.toContentValues(dialog));
        manager.amsMessages.d(new MessagingChatMessage("agent-7", "Hello, how can I help?", 3000L, "conv-1", "ev-2",
                MessagingChatMessage.MessageType.AGENT, MessagingChatMessage.MessageState.RECEIVED, 2, "text/plain", EncryptionVersion.NONE), false);
        manager.amsMessages.d(new MessagingChatMessage("consumer-1001", "Is anyone there?", 2000L, "conv-1", "ev-1",
                MessagingChatMessage.MessageType.CONSUMER, MessagingChatMessage.MessageState.READ, 1, "text/plain", EncryptionVersion.NONE), false);
        manager.amsMessages.d(new MessagingChatMessage("agent-7", "{\"type\":\"vertical\",\"elements\":[{\"type\":\"text\",\"text\":\"Your balance is 120.00\"},"
                + "{\"type\":\"button\",\"title\":\"Pay now\",\"click\":{\"actions\":[{\"type\":\"publishText\",\"text\":\"Pay now\"}]}}]}", 4000L, "conv-1", "ev-3",
                MessagingChatMessage.MessageType.AGENT_STRUCTURED_CONTENT, MessagingChatMessage.MessageState.RECEIVED, 3, "text/structured-content", EncryptionVersion.NONE), false);

        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ChatMessageListRecyclerView list = new ChatMessageListRecyclerView(activity);
        activity.setContentView(list);
        int[] loaded = new int[1];
        list.c("brand-1", new PlaceholderView.NoOpPlaceholderView(), null, new HistoryListener() {
            public void onHistoryLoaded() { loaded[0]++; }
            public void showEmptyView() { }
            public void hideEmptyView() { }
            public void openAttachment(FileSharingType type, String path, String id, long size, long sequence, String name) { }
        });
        list.c.loadHistory();
        assertEquals(MessagingChatMessage.MessageType.LOADING, list.c.adapter.items.get(0).message.l);

        CountDownLatch queued = new CountDownLatch(1);
        EventBus2.post(queued::countDown);
        assertTrue(queued.await(5, TimeUnit.SECONDS));
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        list.measure(1080, 1920);
        list.layout(0, 0, 1080, 1920);

        assertEquals(1, loaded[0]);
        assertEquals(3, list.c.adapter.getItemCount());
        AmsConsumerViewHolder first = (AmsConsumerViewHolder) list.findViewHolderForAdapterPosition(0);
        assertEquals("Is anyone there?", first.messageText.getText().toString());
        AgentBubbleViewHolder second = (AgentBubbleViewHolder) list.findViewHolderForAdapterPosition(1);
        assertEquals("Hello, how can I help?", second.messageText.getText().toString());
        StructuredContentViewHolder third = (StructuredContentViewHolder) list.findViewHolderForAdapterPosition(2);
        ViewGroup elements = (ViewGroup) ((ViewGroup) third.itemView).getChildAt(0);
        assertEquals("Your balance is 120.00", ((TextView) elements.getChildAt(0)).getText().toString());
        assertEquals("Pay now", ((TextView) third.itemView.findViewById(R.id.button_text)).getText().toString());
    }
}
