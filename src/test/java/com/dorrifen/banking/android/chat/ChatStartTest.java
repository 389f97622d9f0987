package com.dorrifen.banking.android.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Looper;
import android.util.Base64;
import android.webkit.WebView;

import androidx.activity.ComponentActivity;
import androidx.fragment.app.Fragment;

import app.core.AuthenticationParams;
import app.core.ConnectCategoriesIntentHandler;

import com.dorrifen.banking.android.chat.livechat.ui.activity.ConversationActivity;
import com.evdedex.infra.Infra;

import java.time.Duration;
import java.util.concurrent.CountDownLatch;

import org.bom.bank.InstalledApp;
import org.bom.bank.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.qualaro.bank.felix.activity.ConnectCategoriesActivity;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;

import app.core.NativeJsChatPlugin;

/**
 * The web banking chat action gets a chat JWT from the token service and opens the conversation screen with it,
 * which shows the conversation and its actions once the chat SDK has started.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = InstalledApp.class, instrumentedPackages = "org.bom.bank.chat.start")
public class ChatStartTest {

    @Test
    public void theWebChatActionOpensTheConversationScreenSignedInWithTheJwt() throws Exception {
        ComponentActivity banking = Robolectric.buildActivity(ComponentActivity.class).setup().get();
        NativeJsChatPlugin chat = new NativeJsChatPlugin(new WebView(banking), banking.getLifecycle());

        chat.postMessage("{\"code\": \"mb3\", \"treatment\": \"ChatNewMessage\", \"token\": \"chat-session-1\"}", "onChat", "7");

        Intent conversation = nextStarted(banking);
        assertEquals("com.dorrifen.banking.android.chat.livechat.ui.activity.ConversationActivity", conversation.getComponent().getClassName());
        AuthenticationParams auth = conversation.getParcelableExtra("auth_key");
        String claims = new String(Base64.decode(auth.userId.split("\\.")[1], Base64.URL_SAFE), "UTF-8");
        assertTrue(claims, claims.contains("\"sub\":\"consumer-1001\""));

        // Opened at once, the screen asks for its menu however far the chat SDK's start (on its own
        // thread, here still busy as the screen opens) has got, until the conversation shows with the chat's actions.
        CountDownLatch busy = new CountDownLatch(1);
        Infra.instance.stateMachine.dispatcher.post(() -> {
            try {
                busy.await();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        });
        ConversationActivity screen = Robolectric.buildActivity(ConversationActivity.class, conversation).setup().get();
        busy.countDown();
        Fragment shown = null;
        for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end && (shown == null || !shown.isResumed()); ) {
            screen.invalidateOptionsMenu();
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            shown = screen.getSupportFragmentManager().findFragmentByTag("ConversationFragment");
        }
        assertTrue("no conversation shown", shown != null && shown.isResumed());
        assertNotNull(ConversationActivity.getToolBar(screen).getMenu().findItem(R.id.lp_menu_item_resolve));
    }

    /** The chat's token expiring while the Connect screen shows no step yet (so it has no chat code) is ignored, as a tap on its chat button is. */
    @Test
    public void anExpiredChatTokenWithNoConnectStepShownIsIgnored() {
        ConnectCategoriesActivity connect = new ConnectCategoriesActivity();

        new ConnectCategoriesIntentHandler(connect).onChatEvent(new Intent("LP_ON_TOKEN_EXPIRED_INTENT_ACTION"));

        assertNull(connect.chatCode);
    }

    /** Steps the main looper until the screen starts another; returns that one's intent. */
    static Intent nextStarted(ComponentActivity screen) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 5000;
        while (System.currentTimeMillis() < deadline) {
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Intent next = Shadows.shadowOf(screen).getNextStartedActivity();
            if (next != null) {
                return next;
            }
            Thread.sleep(10);
        }
        throw new AssertionError("no screen started");
    }
}
