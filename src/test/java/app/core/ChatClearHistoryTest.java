package app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Looper;

import com.evdedex.infra.ConversationViewParams;
import com.evdedex.infra.LPConversationsHistoryStateToDisplay;
import com.evdedex.infra.utils.EncryptionVersion;
import com.evdedex.messaging.model.MessagingChatMessage;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/**
 * Job 24, Clear history once the conversation has ended: the confirm dialog's OK has the messaging
 * manager delete the brand's stored messages.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ChatClearHistoryTest {

    @Test
    public void confirmingClearHistoryDeletesTheEndedConversationsMessages() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Participant consumer = new Participant("consumer-1001", "Pat", new UserProfile2());
        consumer.hostVersion = "5.5.0";
        InfraInitTest.init(app, consumer);
        MessagingManager manager = AppController.getInstance().messagingManager;
        MessagingManager.initialize(manager, app, new LiveChatInitAttributes("brand-1", "app-1", "install-1"));
        manager.initBrand("brand-1", null, new ConversationViewParams(false, LPConversationsHistoryStateToDisplay.ALL));
        // The ended conversation's dialog (no longer open) and the agent's last message in it.
        EventBus2.post(new InsertDummyDialogTask(manager.dialogsManager, "brand-1", "dialog-1", "conv-1", 1, 1000L));
        EventBus2.post(() -> manager.amsMessages.d(new MessagingChatMessage("agent-1", "Goodbye", 2000L, "dialog-1", "event-1",
                MessagingChatMessage.MessageType.AGENT, MessagingChatMessage.MessageState.RECEIVED, EncryptionVersion.NONE), false));
        drainQueue();
        assertEquals(1, messagesOf(manager, "dialog-1"));

        Activity activity = Robolectric.setupActivity(Activity.class);
        ClearHistoryConfirmDialog confirm = new ClearHistoryConfirmDialog();
        Bundle arguments = new Bundle();
        arguments.putString("target_id", "brand-1");
        confirm.setArguments(arguments);
        confirm.show(activity.getFragmentManager(), "ConversationActivity");
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        drainQueue();

        assertEquals(0, messagesOf(manager, "dialog-1"));
    }

    private static int messagesOf(MessagingManager manager, String dialogId) {
        try (Cursor cursor = manager.amsMessages.database.query(null, "dialogId=?", new String[]{dialogId})) {
            return cursor.getCount();
        }
    }

    /** Waits until the SDK's background queue has run what was posted before. */
    static void drainQueue() throws InterruptedException {
        CountDownLatch done = new CountDownLatch(1);
        EventBus2.post(done::countDown);
        assertTrue(done.await(5, TimeUnit.SECONDS));
    }
}
