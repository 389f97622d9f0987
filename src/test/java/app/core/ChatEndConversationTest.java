package app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;

import com.evdedex.api.response.types.ConversationState;
import com.fasterxml.jackson.databind.JsonNode;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubs.server.BankServer;
import stubs.server.MessagingSocket;

/**
 * Job 24, the chat menu's End chat: confirming it resolves the open conversation, a request the
 * messaging service gets over the brand's socket; with the socket closed the menu only says there
 * is no network.
 */
@RunWith(RobolectricTestRunner.class)
// A sandbox of its own: the SDK's sockets and stored conversations stay out of the other chat tests.
@Config(application = android.app.Application.class, instrumentedPackages = "org.bom.bank.chat.actions")
public class ChatEndConversationTest {

    @Test
    public void confirmingEndChatSendsTheResolveOverTheSocket() throws Exception {
        MessagingSocket service = MessagingSocket.of(BankServer.withDefaultData());
        MessagingManager manager = ChatSocketTest.connect(service);
        manager.conversationsManager.setCurrentConversation("brand-1", openConversation());
        Activity activity = Robolectric.setupActivity(Activity.class);

        new ConversationActionDialogs(manager).showEndConversationDialog(activity, "brand-1");
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ChatSocketTest.waitFor(() -> resolve(service) != null);
        assertEquals("conv-1", resolve(service).path("body").path("conversationId").asText());
    }

    @Test
    public void withTheSocketClosedEndChatOnlyTellsOfNoNetworkThoughTheConversationIsOpen() throws Exception {
        MessagingManager manager = ChatSocketTest.connect(MessagingSocket.of(BankServer.withDefaultData()));
        manager.conversationsManager.setCurrentConversation("brand-1", openConversation());
        manager.connectionsController.connections.get("brand-1").setConnected(false);
        Activity activity = Robolectric.setupActivity(Activity.class);

        new ConversationActionDialogs(manager).showEndConversationDialog(activity, "brand-1");
        Shadows.shadowOf(Looper.getMainLooper()).idle();

        assertNull(ShadowDialog.getLatestDialog());
        assertEquals(activity.getString(org.bom.bank.R.string.lp_no_network_toast_message), ShadowToast.getTextOfLatestToast());
    }

    private static ConversationRecord openConversation() {
        ConversationRecord conversation = new ConversationRecord("brand-1", "brand-1");
        conversation.conversationId = "conv-1";
        conversation.state = ConversationState.OPEN;
        return conversation;
    }

    /** The resolve request the stand-in got, or null. */
    private static JsonNode resolve(MessagingSocket service) {
        for (JsonNode request : service.requests()) {
            if ("cm.ResolveConversation".equals(request.path("type").asText())) {
                return request;
            }
        }
        return null;
    }
}
