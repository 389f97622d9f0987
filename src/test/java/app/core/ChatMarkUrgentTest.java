package app.core;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;

import com.evdedex.api.response.types.ConversationState;
import com.evdedex.api.response.types.DialogState;
import com.evdedex.api.response.types.DialogType;
import com.fasterxml.jackson.databind.JsonNode;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import stubs.server.BankServer;
import stubs.server.MessagingSocket;

/**
 * The chat menu's Mark urgent (End chat: ChatConversationTest): given the conversation's own id
 * as the menu does, it finds the brand's current conversation and asks for its urgent response.
 */
@RunWith(RobolectricTestRunner.class)
// A sandbox of its own: the SDK's sockets and stored conversations stay out of the other chat tests.
@Config(application = Application.class, instrumentedPackages = "org.bom.bank.chat.actions")
public class ChatMarkUrgentTest {
    /** The account the app's chat configuration gives outside production (ChatConfigProviderImpl). */
    private static final String BRAND = "YOUR_EVDEDEX_ACCOUNT_TEST";

    private BankServer lookups;
    private MessagingSocket service;
    private MessagingManager manager;
    private Activity activity;

    /** The brand connected (lookups, stored data, the consumer's sign-in, then the socket) with its conversation open. */
    @Before
    public void connect() throws Exception {
        lookups = BankServer.withDefaultData().startTls(443);
        service = MessagingSocket.of(lookups);
        Application app = RuntimeEnvironment.getApplication();
        manager = ChatSocketTest.start(app, BRAND);
        // The conversation was still open when the app last ran; connecting loads it as the current one.
        DatabaseQueue.post(new InsertConversationTask(manager.conversationsManager, BRAND, "conv-1", 1000L));
        DatabaseQueue.post(new UpdateConversationStateTask(manager.conversationsManager, "conv-1", ConversationState.OPEN));
        ChatSocketTest.connect(manager, BRAND);
        ChatSocketTest.waitFor(() -> manager.connectionsController.connections.get(BRAND).isConnected()
                && manager.conversationsManager.getCurrentConversation(BRAND) != null);
        activity = Robolectric.setupActivity(Activity.class);
    }

    @Test
    public void markUrgentAsTheMenuCallsItAsksForTheConversationsUrgentResponse() throws Exception {
        DialogRecord dialog = new DialogRecord(BRAND, BRAND);
        dialog.dialogId = "conv-1";
        dialog.state = DialogState.OPEN;
        dialog.type = DialogType.MAIN;
        manager.dialogsManager.activeDialog = dialog;
        // The menu passes the current conversation's own id, with the brand.
        new ConversationActionDialogs(manager).showMarkUrgentDialog(activity, "conv-1", BRAND);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        ChatSocketTest.waitFor(() -> request("cm.ChangeTTR") != null);
        assertEquals("conv-1", request("cm.ChangeTTR").path("body").path("conversationId").asText());
        assertEquals("URGENT", request("cm.ChangeTTR").path("body").path("ttrType").asText());
    }

    /** The stand-in's last request of the type, or null. */
    private JsonNode request(String type) {
        JsonNode found = null;
        for (JsonNode request : service.requests()) {
            if (type.equals(request.path("type").asText())) {
                found = request;
            }
        }
        return found;
    }
}
