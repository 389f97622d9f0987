/*
 * Tests of the consumer's outgoing path in the SDK's message store. The first sends through
 * MessagingManager, drains DatabaseQueue with a posted countdown, and reads the messages table
 * back. The second stores a message in ERROR state and finds it again by its event id.
 */
package app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.database.Cursor;

import com.evdedex.infra.ConversationViewParams;
import com.evdedex.infra.Infra;
import com.evdedex.infra.LPConversationsHistoryStateToDisplay;
import com.evdedex.infra.utils.EncryptionVersion;
import com.evdedex.messaging.model.AmsMessages;
import com.evdedex.messaging.model.MessagingChatMessage;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * A text the consumer sends is stored in the conversation's messages, pending, before it
 * goes to the brand's socket (under TEMP_DIALOG while no dialog is open); an empty text is not sent.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ChatSendMessageTest {

    @Test
    public void aSentTextIsStoredPendingAndAnEmptyOneIsNot() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        InfraInitTest.init(app, "5.5.0");

        MessagingManager manager = AppController.getInstance().messagingManager;
        MessagingManager.initialize(manager, app, new LiveChatInitAttributes("brand-1", "app-1", "install-1"));
        manager.initBrand("brand-1", null, new ConversationViewParams(false, LPConversationsHistoryStateToDisplay.ALL));
        manager.sendTextMessage("brand-1", "brand-1", "Is anyone there?", null);
        // The empty text goes through the same call; the single row found below shows it was not
        // stored.
        manager.sendTextMessage("brand-1", "brand-1", "", null);
        CountDownLatch stored = new CountDownLatch(1);
        // Returns once the queue has reached this countdown, after both sends it was posted
        // behind.
        DatabaseQueue.post(stored::countDown);
        assertTrue(stored.await(5, TimeUnit.SECONDS));

        try (Cursor cursor = manager.amsMessages.database.query(null, "dialogId=?", new String[]{"TEMP_DIALOG"})) {
            assertEquals(1, cursor.getCount());
            cursor.moveToFirst();
            MessagingChatMessage message = AmsMessages.fromCursor(cursor);
            // The stored text is passed through the DB encryption service's decrypt before it is
            // compared.
            assertEquals("Is anyone there?", Infra.instance.getDBEncryptionService().decrypt(message.text));
            assertEquals(MessagingChatMessage.MessageState.PENDING, message.state);
            assertEquals(MessagingChatMessage.MessageType.CONSUMER, message.type);
        }
    }

    /** A failed message the consumer sends again is looked up by its event id. */
    @Test
    public void aStoredMessageIsFoundByItsEventIdToSendAgain() throws Exception {
        // A third brand keeps this conversation's rows apart from brand-1 and brand-2.
        MessagingManager manager = ChatMessageListTest.startConversation("brand-3");
        // ERROR is the state a message is in when the consumer sends it again; notify is false
        // because no list is open.
        manager.amsMessages.addMessage(new MessagingChatMessage("consumer-1001", "Hi", 2000L, "brand-3-conv", "ev-31", MessagingChatMessage.MessageType.CONSUMER,
                MessagingChatMessage.MessageState.ERROR, 2, "text/plain", EncryptionVersion.NONE), false);
        // The lookup hands back a job, and execute yields the stored message.
        assertEquals("ev-31", manager.amsMessages.getMessageByEventId("ev-31").job.execute().eventId);
    }
}
