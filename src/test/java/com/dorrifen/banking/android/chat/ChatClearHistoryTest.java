package com.dorrifen.banking.android.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.webkit.WebView;

import androidx.activity.ComponentActivity;

import com.dorrifen.banking.android.chat.livechat.ui.activity.ConversationActivity;
import com.evdedex.infra.Infra;
import com.evdedex.infra.utils.EncryptionVersion;
import com.evdedex.messaging.model.MessagingChatMessage;

import java.time.Duration;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import app.core.AppController;
import app.core.DatabaseQueue;
import app.core.InsertDummyDialogTask;
import app.core.MessagingManager;
import app.core.NativeJsChatPlugin;

import org.bom.bank.InstalledApp;
import org.bom.bank.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/**
 * Clear history from the conversation screen's menu once the conversation has ended: where
 * the host asks for a confirmation first, its OK deletes the brand's stored messages.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = InstalledApp.class, instrumentedPackages = InstalledApp.OWN_SANDBOX)
public class ChatClearHistoryTest {

    @Test
    public void confirmingClearHistoryDeletesTheEndedConversationsMessages() throws Exception {
        // The messaging service is out of reach (InstalledApp's listener on 443 is down): only the device's stored,
        // ended conversation counts, not one that an earlier test left open there.
        InstalledApp.prodHosts.stop();
        ComponentActivity banking = Robolectric.buildActivity(ComponentActivity.class).setup().get();
        new NativeJsChatPlugin(new WebView(banking), banking.getLifecycle())
                .postMessage("{\"code\": \"mb3\", \"treatment\": \"ChatNewMessage\", \"token\": \"chat-session-1\"}", "onChat", "7");
        Intent opened = ChatStartTest.nextStarted(banking);
        ConversationActivity screen = Robolectric.buildActivity(ConversationActivity.class, opened).setup().get();
        for (int i = 0; i < 100 && !Infra.instance.isInitialized(); i++) {
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(10);
        }
        String brand = ConversationActivity.Companion.getBrandId(screen);
        MessagingManager manager = AppController.getInstance().messagingManager;
        // The ended conversation's dialog (no longer open) and the agent's last message in it.
        DatabaseQueue.post(new InsertDummyDialogTask(manager.dialogsManager, brand, "dialog-1", "conv-1", 1, 1000L));
        DatabaseQueue.post(() -> manager.amsMessages.addMessage(new MessagingChatMessage("agent-1", "Goodbye", 2000L, "dialog-1", "event-1",
                MessagingChatMessage.MessageType.AGENT, MessagingChatMessage.MessageState.RECEIVED, EncryptionVersion.NONE), false));
        drainQueue();
        assertEquals(1, messagesOf(manager, "dialog-1"));
        // The SDK's runtime configuration: the host asks for a confirmation before clearing.
        screen.getSharedPreferences("lp_runtime_config", 0).edit()
                .putBoolean(String.valueOf(R.bool.clear_history_show_confirm_dialog), true).commit();

        Shadows.shadowOf(screen).clickMenuItem(R.id.lp_menu_item_clear_history);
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
    private static void drainQueue() throws InterruptedException {
        CountDownLatch done = new CountDownLatch(1);
        DatabaseQueue.post(done::countDown);
        assertTrue(done.await(5, TimeUnit.SECONDS));
    }
}
