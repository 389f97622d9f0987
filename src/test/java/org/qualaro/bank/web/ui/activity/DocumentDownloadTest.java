/*
 * Runs the statement download end to end. download() logs on, opens web banking and hands its
 * WebViewClient a statement link. It then builds the DownloadFileActivity that link starts,
 * confirms its prompt and polls for the next started screen. Results come back through the next
 * array and the returned activity. PDF bytes land in MediaStoreStandIn under the "media"
 * authority, which keeps only the latest insert's file. The two tests differ only in the account:
 * 1 for a statement the server has, 9 for one it lacks.
 */
package org.qualaro.bank.web.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

import org.bom.bank.InstalledApp;
import org.bom.bank.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.qualaro.bank.logon.FullCredentialLogonTest;
import org.qualaro.bank.ui.activity.DownloadFileActivity;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import app.core.ReportingErrorModel;
import app.core.SessionManager;

/**
 * A statement link on the web banking page opens the download screen; after the prompt's yes it
 * downloads the stand-in's PDF into Downloads and opens it in a PDF viewer; a document the stand-in doesn't
 * have is reported unavailable.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = InstalledApp.class, instrumentedPackages = InstalledApp.OWN_SANDBOX,
        shadows = MobileBankingSessionTest.PostingWebView.class)
public class DocumentDownloadTest {

    /** The device's media store (Robolectric has none): keeps each inserted download in a file. */
    public static class MediaStoreStandIn extends ContentProvider {
        /**
         * Set by insert and read by openFile, so openFile only works after an insert, and each
         * insert replaces it.
         */
        File saved;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // Only the path is chosen here, named after the download's display name in the cache
            // directory; no file is created until openFile opens it.
            saved = new File(getContext().getCacheDir(), values.getAsString("_display_name"));
            return Uri.withAppendedPath(uri, "1");
        }

        @Override
        public ParcelFileDescriptor openFile(Uri uri, String mode) throws java.io.FileNotFoundException {
            return ParcelFileDescriptor.open(saved, ParcelFileDescriptor.parseMode(mode));
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            return null;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /**
     * Logs on, hands the web banking page's client a statement link for the account, confirms the download
     * screen's prompt and steps the app until it starts another screen (or 5 s pass); returns the screen.
     */
    private static DownloadFileActivity download(String account, Intent[] next) throws Exception {
        FullCredentialLogonTest.logOn("12345678", "1234", "secret123");
        String sessionId = new String(SessionManager.getSession(ReportingErrorModel.class).sessionId, ReportingErrorModel.charset);
        MobileBankingV3Activity[] started = new MobileBankingV3Activity[1];
        MobileBankingSessionTest.openWebBanking(started);
        WebView webView = started[0].findViewById(R.id.webView);
        WebViewClient client = shadowOf(webView).getWebViewClient();

        String link = InstalledApp.server.url() + "/mb3/documents/statement?SessionID=" + sessionId + "&account=" + account + "&appAction=pdf";
        // true means the client handled the link itself instead of letting the WebView load it;
        // that is how the download screen gets started.
        assertTrue(client.shouldOverrideUrlLoading(webView, link));
        Intent download = shadowOf(started[0]).getNextStartedActivity();
        assertEquals(DownloadFileActivity.class.getName(), download.getComponent().getClassName());
        DownloadFileActivity activity = Robolectric.buildActivity(DownloadFileActivity.class, download).setup().get();
        // Two simulated seconds let the screen's queued work run until its prompt dialog shows, so
        // the positive button can then be found and pressed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_btn_positive).performClick();
        // Each pass advances the main looper 100 ms and sleeps 20 ms of real time so work on other
        // threads can progress. The loop checks for a started screen until one appears or 5 real
        // seconds pass; on timeout next[0] stays null.
        long deadline = System.currentTimeMillis() + 5000;
        while (next[0] == null && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
            next[0] = shadowOf(activity).getNextStartedActivity();
        }
        return activity;
    }

    @Test
    public void aStatementLinkDownloadsThePdfAndOpensIt() throws Exception {
        // Registered under the "media" authority so the app's inserts into the media store reach
        // this provider and its saved file can be read afterwards.
        MediaStoreStandIn mediaStore = Robolectric.setupContentProvider(MediaStoreStandIn.class, "media");
        Intent[] next = new Intent[1];
        download("1", next);
        Intent viewer = next[0];

        assertEquals(Intent.ACTION_VIEW, viewer.getAction());
        assertEquals("application/pdf", viewer.getType());
        assertEquals("content://media/external/downloads/1", viewer.getDataString());
        // The saved file is read as text to check the PDF header and the statement title inside
        // it.
        String pdf = new String(Files.readAllBytes(mediaStore.saved.toPath()), "UTF-8");
        assertTrue(pdf.startsWith("%PDF") && pdf.contains("Statement: Savings Account"));
    }

    @Test
    public void aDocumentTheServerDoesNotHaveIsReportedUnavailableAndOkCloses() throws Exception {
        Intent[] next = new Intent[1];
        // Account 9 has no document, so no screen is started and download() waits out its full 5
        // seconds before returning.
        DownloadFileActivity activity = download("9", next);

        assertNull(next[0]);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Document unavailable", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Pressing OK on the unavailable dialog must finish the download screen.
        assertTrue(activity.isFinishing());
    }
}
