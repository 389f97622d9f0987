/*
 * Sets up the messaging manager for one brand whose current conversation is marked open, but with
 * no socket connected, then asks the action dialogs to end the chat. It checks that the dialogs
 * fall back to the no-network toast instead of a confirmation dialog.
 */
package app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;

import com.evdedex.api.response.types.ConversationState;
import com.evdedex.infra.ConversationViewParams;
import com.evdedex.infra.LPConversationsHistoryStateToDisplay;

import org.bom.bank.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The chat menu's actions check the brand's connection before the conversation: with no socket
 * open, End chat shows no dialog, only the no-network notice, though the conversation is open.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ChatActionDialogsTest {

    @Test
    public void withNoSocketOpenEndChatOnlyTellsOfNoNetwork() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The infrastructure is started first because the manager fetched on the next line comes
        // from the application controller it prepares.
        InfraInitTest.init(app, "5.5.0");
        MessagingManager manager = AppController.getInstance().messagingManager;
        MessagingManager.initialize(manager, app, new LiveChatInitAttributes("brand-1", "app-1", "install-1"));
        // Only initBrand is called and never connectBrand, so brand-1 has no open connection when
        // End chat is requested.
        manager.initBrand("brand-1", null, new ConversationViewParams(false, LPConversationsHistoryStateToDisplay.ALL));
        ConversationRecord conversation = new ConversationRecord("brand-1", "brand-1");
        // The conversation is made OPEN and current, so the missing dialog cannot be put down to a
        // closed or absent conversation.
        conversation.state = ConversationState.OPEN;
        manager.conversationsManager.setCurrentConversation("brand-1", conversation);
        Activity activity = Robolectric.setupActivity(Activity.class);

        new ConversationActionDialogs(manager).showEndConversationDialog(activity, "brand-1");
        // Idling the main looper runs whatever the call posted, so any toast or dialog exists
        // before the assertions read them.
        Shadows.shadowOf(Looper.getMainLooper()).idle();

        // A null latest dialog means no End chat confirmation was created at all.
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals(activity.getString(R.string.lp_no_network_toast_message), ShadowToast.getTextOfLatestToast());
    }
}
