/*
 * Drives NativeDocumentPlugin through one whole flow: a Base64 document is posted, the prompt it
 * raises is confirmed, and the test then checks the file on disk and the intent started from the
 * activity. The plugin holds the activity only through a WeakReference, so the test's own local
 * variable keeps that activity alive for the run. The save folder comes from the FileDownloader
 * registered in the process-wide CommonsRegistry.
 */
package app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.util.Base64;

import androidx.appcompat.app.AlertDialog;

import java.io.File;
import java.lang.ref.WeakReference;
import java.nio.charset.StandardCharsets;

import com.dorrifen.banking.commons.CommonsRegistry;
import org.bom.bank.InstalledApp;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;

/**
 * View documents: the web page hands the app a document as Base64; after the prompt's
 * OK the app saves it in its download folder and offers it to a viewer through the file provider.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = InstalledApp.class, instrumentedPackages = InstalledApp.OWN_SANDBOX)
public class NativeDocumentPluginTest {

    @Test
    public void aDocumentFromThePageIsSavedAndOffered() {
        // Robolectric is told that external storage is mounted before the plugin is built, since
        // the document is written to a download folder.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Activity activity = Robolectric.buildActivity(androidx.appcompat.app.AppCompatActivity.class).setup().get();
        NativeDocumentPlugin plugin = new NativeDocumentPlugin(new WeakReference<>(activity));
        // Base64.DEFAULT ends this short encoding with a newline, so the plugin's decoding
        // receives the text with that trailing line break.
        String pdf = Base64.encodeToString("%PDF-1.4 statement".getBytes(StandardCharsets.UTF_8), Base64.DEFAULT);

        plugin.postMessage(pdf, "statement.pdf", "application/pdf");
        // Each idleMainLooper runs what the step before it posted to the main thread: the first
        // lets the prompt appear, and the second lets the save and the start of the viewer finish
        // before the asserts.
        ShadowLooper.idleMainLooper();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();

        // The expected path joins the registered downloader's folder with the exact name given to
        // postMessage.
        File saved = new File(CommonsRegistry.INSTANCE.lookup(FileDownloader.class).getFile(), "statement.pdf");
        assertTrue(saved.isFile());
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        // The started intent is a chooser, and the ACTION_VIEW intent sits inside it as
        // EXTRA_INTENT; that inner intent's data carries the file provider's authority.
        Intent view = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("org.bom.bank.fileprovider", view.getData().getAuthority());
    }
}
