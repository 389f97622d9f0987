package com.dorrifen.banking.android.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.EditText;

import androidx.activity.ComponentActivity;

import com.dorrifen.banking.android.chat.livechat.ui.activity.ConversationActivity;
import com.evdedex.infra.Infra;
import com.evdedex.messaging.model.AmsMessages;
import com.evdedex.messaging.model.MessagingChatMessage;

import java.time.Duration;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import app.core.AppController;
import app.core.ChatUtil;
import app.core.ConversationFragment;
import app.core.EventBus2;
import app.core.MessagingManager;
import app.core.NativeJsChatPlugin;

import org.bom.bank.InstalledApp;
import org.bom.bank.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/**
 * Job 24: the conversation screen the chat action opens starts the chat SDK (SdkManager), shows
 * the conversation, and a text the consumer types and sends is stored pending in its messages.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = InstalledApp.class, instrumentedPackages = InstalledApp.OWN_SANDBOX)
public class ConversationScreenTest {

    @Test
    public void theConversationScreenStartsTheSdkAndStoresATypedTextPending() throws Exception {
        ConversationFragment conversation = shown(open().get());
        assertTrue(Infra.instance.isInitialized());

        EditText text = conversation.getView().findViewById(R.id.lpui_enter_message_text);
        text.setText("Is anyone there?");
        text.onEditorAction(EditorInfo.IME_ACTION_SEND);
        assertEquals("", text.getText().toString());

        MessagingManager manager = AppController.getInstance().messagingManager;
        CountDownLatch stored = new CountDownLatch(1);
        EventBus2.post(stored::countDown);
        assertTrue(stored.await(5, TimeUnit.SECONDS));
        try (Cursor cursor = manager.amsMessages.database.query(null, "dialogId=?", new String[]{"TEMP_DIALOG"})) {
            assertTrue(cursor.moveToLast());
            MessagingChatMessage message = AmsMessages.a(cursor);
            assertEquals("Is anyone there?", Infra.instance.getDBEncryptionService().e(message.c));
            assertEquals(MessagingChatMessage.MessageState.PENDING, message.g);
        }
    }

    @Test
    public void closingTheChatFinishesTheOpenScreenAndEndsTheChatEvents() throws Exception {
        ActivityController<ConversationActivity> controller = open();
        shown(controller.get());
        Intent close = new Intent().putExtra("conversation action", 17771);

        controller.newIntent(close);
        Shadows.shadowOf(Looper.getMainLooper()).idle();

        assertTrue(controller.get().isFinishing());
        // The fragment-closed broadcast reached ChatUtil, which no longer maps chat events to the message.
        assertNull(ChatUtil.currentMessage);
    }

    /** The conversation screen as the web banking chat action opens it. */
    private static ActivityController<ConversationActivity> open() throws Exception {
        ComponentActivity banking = Robolectric.buildActivity(ComponentActivity.class).setup().get();
        new NativeJsChatPlugin(new WebView(banking), banking.getLifecycle())
                .postMessage("{\"code\": \"mb3\", \"treatment\": \"ChatNewMessage\", \"token\": \"chat-session-1\"}", "onChat", "7");
        return Robolectric.buildActivity(ConversationActivity.class, ChatStartTest.nextStarted(banking)).setup();
    }

    /** Steps the main looper until the screen shows its conversation (once the SDK started). */
    private static ConversationFragment shown(ConversationActivity screen) throws InterruptedException {
        ConversationFragment conversation = null;
        for (int i = 0; i < 100 && (conversation == null || !conversation.isResumed()); i++) {
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            conversation = (ConversationFragment) screen.getSupportFragmentManager().findFragmentByTag("ConversationFragment");
            Thread.sleep(10);
        }
        assertNotNull("no conversation shown", conversation);
        return conversation;
    }
}
