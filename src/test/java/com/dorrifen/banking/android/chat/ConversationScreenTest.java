package com.dorrifen.banking.android.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.os.Looper;
import android.view.Menu;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.EditText;

import androidx.activity.ComponentActivity;
import androidx.appcompat.view.menu.MenuBuilder;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.adobe.marketing.mobile.MobileCore;
import com.dorrifen.banking.android.chat.livechat.ui.activity.ConversationActivity;
import com.evdedex.infra.Infra;
import com.evdedex.messaging.model.AmsMessages;
import com.evdedex.messaging.model.MessagingChatMessage;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import app.core.AppController;
import app.core.ChatUtil;
import app.core.ConversationFragment;
import app.core.DatabaseQueue;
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
import org.robolectric.shadows.ShadowDialog;

import stubs.server.BankServer;
import stubs.server.ChatRoutes;
import stubs.server.MessagingSocket;

/**
 * The conversation screen the chat action opens starts the chat SDK (SdkManager), shows the
 * conversation and connects it, its consumer signed in with the chat action's JWT: the texts the consumer
 * types and sends reach the messaging service and are marked SENT; a blank one is not sent. The conversation the
 * first text opens is told as started, and End chat has the chat's status service hear it ended.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = InstalledApp.class, instrumentedPackages = InstalledApp.OWN_SANDBOX)
public class ConversationScreenTest {

    @Test
    public void theConversationScreenSignsTheConsumerInAndSendsWhatIsTyped() throws Exception {
        // The chat service's hosts (csds.chat.example and those its domain service names): the stand-in's listener on 443.
        BankServer lookups = InstalledApp.prodHosts;
        long tracked = tracked("liveChat-interactive");
        ConversationActivity screen = open().get();
        ConversationFragment conversation = shown(screen);
        AtomicInteger started = new AtomicInteger();
        LocalBroadcastManager.getInstance(screen).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                started.incrementAndGet();
            }
        }, new IntentFilter("LP_ON_CONVERSATION_STARTED_INTENT_ACTION"));
        assertTrue(Infra.instance.isInitialized());
        MessagingManager manager = AppController.getInstance().messagingManager;
        EditText text = conversation.getView().findViewById(R.id.lpui_enter_message_text);

        // The screen's connection signs the consumer in with the chat action's JWT, and its session starts.
        waitFor(() -> manager.connectionsController.subscriptions.containsValue(manager.brandId));
        // The first text opens a conversation.
        send(text, "Is anyone there?");
        assertEquals("", text.getText().toString());
        waitFor(() -> manager.dialogsManager.activeDialog != null && states(manager).equals(List.of(MessagingChatMessage.MessageState.SENT)));
        send(text, "   ");
        send(text, "");
        send(text, "Hello?");

        String dialogId = manager.dialogsManager.activeDialog.dialogId;
        waitFor(() -> states(manager).equals(List.of(MessagingChatMessage.MessageState.SENT, MessagingChatMessage.MessageState.SENT)));
        List<String> published = new ArrayList<>();
        MessagingSocket.of(lookups).events(dialogId).forEach(event -> published.add(event.path("event").path("message").asText()));
        assertEquals(List.of("Is anyone there?", "Hello?"), published);

        // The newly open conversation is told as started (once): the chat's analytics have it for the chat's session.
        waitFor(() -> tracked("liveChat-interactive") > tracked);

        // The open conversation is not urgent: the screen's menu offers Mark urgent.
        Menu menu = new MenuBuilder(screen);
        screen.onCreateOptionsMenu(menu);
        screen.onPrepareOptionsMenu(menu);
        assertTrue(menu.findItem(R.id.lp_menu_item_mark_urgent).isVisible());

        // End chat, from the screen's menu: the service closes the conversation and its status service hears it ended.
        // Its start is not reported there: that report needs the conversation's campaign, and the chat action's has none.
        Shadows.shadowOf(screen).clickMenuItem(R.id.lp_menu_item_resolve);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        List<String> reported = new ArrayList<>();
        waitFor(() -> {
            reported.clear();
            ChatRoutes.of(InstalledApp.server).events("chat-session-1").forEach(event -> reported.add(event.path("eventName").asText()));
            return reported.contains("ConversationEnded");
        });
        assertFalse(reported.toString(), reported.contains("Shown"));
        assertEquals(1, started.get());
    }

    @Test
    public void closingTheChatFinishesTheOpenScreenAndLeavingItBackgroundsTheConnection() throws Exception {
        ActivityController<ConversationActivity> controller = open();
        shown(controller.get());
        Intent close = new Intent().putExtra("conversation action", 17771);

        controller.newIntent(close);
        Shadows.shadowOf(Looper.getMainLooper()).idle();

        assertTrue(controller.get().isFinishing());
        // The fragment-closed broadcast reached ChatUtil, which no longer maps chat events to the message.
        assertNull(ChatUtil.currentMessage);
        // Leaving the screen puts the brand's connection in the background.
        controller.pause();
        MessagingManager manager = AppController.getInstance().messagingManager;
        assertFalse(manager.connectionsController.connections.get(manager.brandId).active);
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

    /** How many times the chat's analytics were handed the chat session's event. */
    private static long tracked(String event) {
        return MobileCore.getCalls().stream().filter(call -> event.equals(call.name) && "chat-session-1".equals(call.data.get("${chatid}"))).count();
    }

    /** Types the text and sends it from the keyboard. */
    private static void send(EditText field, String text) {
        field.setText(text);
        field.onEditorAction(EditorInfo.IME_ACTION_SEND);
    }

    /** The states of the consumer's stored texts, oldest first. */
    private static List<MessagingChatMessage.MessageState> states(MessagingManager manager) {
        List<MessagingChatMessage.MessageState> states = new ArrayList<>();
        try (Cursor cursor = manager.amsMessages.database.query(null, null, null)) {
            while (cursor.moveToNext()) {
                states.add(AmsMessages.fromCursor(cursor).state);
            }
        }
        return states;
    }

    /** Steps the SDK's queue and the main looper until the condition holds (10 seconds at most). */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            CountDownLatch flushed = new CountDownLatch(1);
            DatabaseQueue.post(flushed::countDown);
            flushed.await(1, TimeUnit.SECONDS);
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(50);
        }
        assertTrue("timed out", condition.getAsBoolean());
    }
}
