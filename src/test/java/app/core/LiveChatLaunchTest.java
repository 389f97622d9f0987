/*
 * setUp takes a handler from a ChatHandlerRegistry for the chat type under test, initialises it
 * with brand-42 attributes and builds a bare Activity to launch from. The shadow activity records
 * intents instead of starting screens, so two tests read the next started intent. The unread test
 * instead sends local broadcasts and idles the main looper so that receivers run.
 */
package app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import org.robolectric.RuntimeEnvironment;

import com.dorrifen.banking.android.chat.base.ChatType;
import com.dorrifen.banking.android.chat.livechat.compass.model.CompassError;
import com.dorrifen.banking.android.chat.livechat.compass.model.LiveChatTokenResponse;
import com.dorrifen.banking.android.chat.livechat.domain.LiveChatLaunchAttributes;
import com.dorrifen.banking.android.chat.livechat.domain.LiveChatMessage;
import com.dorrifen.banking.android.chat.livechat.domain.Treatment;
import com.evdedex.infra.ConversationViewParams;
import com.evdedex.infra.auth.LPAuthenticationType;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The last hop of the chat's launch as the program joins it: the handler the chat registry gives for
 * LIVE_PERSON opens the conversation screen with the token service's JWT, closes it again, and
 * passes the chat's unread count on.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LiveChatLaunchTest {
    private ChatHandler handler;
    private Activity activity;

    @Before
    public void setUp() {
        handler = new ChatHandlerRegistry(RuntimeEnvironment.getApplication()).getHandler(ChatType.LIVE_PERSON);
        // The brand id given here is the one the launched intent is later checked to carry, so
        // init comes before launch.
        handler.init(new LiveChatInitAttributes("brand-42", "app.package", "install-7"));
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @Test
    public void theChatActionOpensTheConversationScreenWithTheJwt() throws Exception {
        LiveChatMessage message = new LiveChatMessage("mb3", "Chat with us", Treatment.CHATNEWMESSAGE, false, new ArrayList<>(), "chat-session-1", null);
        // Of the token's fields, the second, the JWT text, is the one the auth extra is expected
        // to carry.
        LiveChatTokenResponse token = new LiveChatTokenResponse("01.00", "header.claims.signature", "evdeDexToken", "issuer", "consumer-1001", new ArrayList<>(), new ArrayList<CompassError>());

        handler.launch(activity, new LiveChatLaunchAttributes(message), token);

        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.dorrifen.banking.android.chat.livechat.ui.activity.ConversationActivity", started.getComponent().getClassName());
        assertEquals("brand-42", started.getStringExtra("brand_id"));
        // The JWT travels as the userId of the auth extra, with authentication type AUTH.
        AuthenticationParams auth = started.getParcelableExtra("auth_key");
        assertEquals(LPAuthenticationType.AUTH, auth.authenticationType);
        assertEquals("header.claims.signature", auth.userId);
        ConversationViewParams view = started.getParcelableExtra("view_params");
        // The conversation screen is opened for writing, not read-only.
        assertEquals(false, view.readOnly);
    }

    @Test
    public void closingTheChatSendsTheConversationScreenItsCloseAction() {
        // The close goes through the attached activity: start() makes it issue an intent that
        // carries the checked code under "conversation action".
        handler.attachActivity(activity);
        handler.start();
        Intent close = shadowOf(activity).getNextStartedActivity();
        // Using -1 as the default makes a missing extra fail the check instead of reading as zero.
        assertEquals(17771, close.getIntExtra("conversation action", -1));
    }

    @Test
    public void theUnreadCountReachesTheCountCallbackOnceRegistered() {
        // Starting at -1 tells "never called" apart from any real count, including zero.
        AtomicInteger count = new AtomicInteger(-1);
        handler.setCountCallback(new Callback<Integer, Exception>() {
            @Override
            public void onError(Exception e) {
            }

            @Override
            public void onSuccess(Integer unread) {
                count.set(unread);
            }
        });
        Intent unread = new Intent("ACTION_LP_UPDATE_NUM_UNREAD_MESSAGES_ACTION").putExtra("ACTION_LP_UPDATE_NUM_UNREAD_MESSAGES_EXTRA", 3);
        LocalBroadcastManager.getInstance(activity).sendBroadcast(unread);
        // LocalBroadcastManager delivers on the main thread, so idling the main looper is what
        // lets any receiver run before the check.
        shadowOf(Looper.getMainLooper()).idle();
        // Before registerReceiver the broadcast reaches no receiver of the handler, so setting the
        // callback alone leaves -1.
        assertEquals(-1, count.get());
        handler.registerReceiver(activity);
        LocalBroadcastManager.getInstance(activity).sendBroadcast(unread);
        shadowOf(Looper.getMainLooper()).idle();
        // After registration the same broadcast delivers its extra, 3, to onSuccess, and the count
        // update starts no screen.
        assertEquals(3, count.get());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
