package app.core;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.database.Cursor;
import android.net.Uri;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.fragment.app.FragmentActivity;

import com.evdedex.infra.utils.ImageUtils;
import com.evdedex.messaging.background.filesharing.FileSharingType;
import com.evdedex.messaging.model.AmsMessages;
import com.evdedex.messaging.model.MessagingChatMessage;

import com.fasterxml.jackson.databind.JsonNode;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.List;

import javax.imageio.ImageIO;

import org.bom.bank.R;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import stubs.server.BankServer;
import stubs.server.ChatLookupRoutes;
import stubs.server.MessagingSocket;

/**
 * A photo the consumer took (the camera wrote it at the SDK's file provider Uri) and sends
 * from the caption preview the conversation screen shows is stored as a pending file message, uploaded to the file service at the
 * URL the socket gave, and then published as a hosted file; with the socket gone it fails and the
 * consumer is told.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, instrumentedPackages = "org.bom.bank.chat.upload")
// The preview decodes the photo from its Uri.
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ChatFileShareTest {
    private static final String BRAND = "YOUR_EVDEDEX_ACCOUNT_TEST";

    private BankServer lookups;
    private MessagingManager manager;
    /** A photo as the camera writes it. */
    private byte[] bytes;

    @Before
    public void connect() throws Exception {
        lookups = BankServer.withDefaultData().startTls(443);
        Application app = RuntimeEnvironment.getApplication();
        manager = ChatSocketTest.start(app, BRAND);
        ChatSocketTest.connect(manager, BRAND);
        ChatSocketTest.waitFor(() -> manager.connectionsController.connections.get(BRAND).isConnected());
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        ImageIO.write(new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB), "jpg", jpeg);
        bytes = jpeg.toByteArray();
    }

    @Test
    public void aSharedPhotoIsUploadedThenPublished() throws Exception {
        Uri photo = ImageUtils.createCameraImageUri(RuntimeEnvironment.getApplication(), BRAND);
        Files.write(new File(new File(RuntimeEnvironment.getApplication().getFilesDir(), "images/" + BRAND), photo.getLastPathSegment()).toPath(), bytes);
        FragmentActivity screen = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        CaptionPreviewFragment preview = CaptionPreviewFragment.newInstance(BRAND, photo.toString(), 0, true);
        screen.getSupportFragmentManager().beginTransaction().add(android.R.id.content, preview).commitNow();
        ((Button) ((LinearLayout) preview.getView()).getChildAt(1)).performClick();

        ChatSocketTest.waitFor(() -> state() == MessagingChatMessage.MessageState.SENT);
        // It went into the dialog of the conversation it opened.
        List<JsonNode> published = MessagingSocket.of(lookups).events(manager.dialogsManager.activeDialog.dialogId);
        JsonNode event = published.get(published.size() - 1).path("event");
        assertEquals("hosted/file", event.path("contentType").asText());
        assertEquals("JPG", event.path("message").path("fileType").asText());
        assertArrayEquals(bytes, ChatLookupRoutes.uploaded(event.path("message").path("relativePath").asText()));
    }

    @Test
    public void withTheSocketGoneASharedPhotoFailsAndTheConsumerIsTold() throws Exception {
        MessagingSocket.of(lookups).dropConnections();
        ChatSocketTest.waitFor(() -> !manager.connectionsController.connections.get(BRAND).isConnected());

        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo.jpg");
        Files.write(photo.toPath(), bytes);
        manager.startUploadPhoto(FileSharingType.JPG, BRAND, BRAND, photo.getPath(), "jpg", false);

        ChatSocketTest.waitFor(() -> state() == MessagingChatMessage.MessageState.ERROR);
        ChatSocketTest.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.lp_failed_upload_toast_message),
                ShadowToast.getTextOfLatestToast());
    }

    /** The state of the last message the consumer sent. */
    private MessagingChatMessage.MessageState state() {
        try (Cursor cursor = manager.amsMessages.database.query(null, null, null)) {
            return cursor.moveToLast() ? AmsMessages.fromCursor(cursor).state : null;
        }
    }
}
