/*
 * A JavaScript bridge plugin that turns Base64 data from the web application into a file and opens
 * it. postMessage checks its arguments. If the activity is still reachable, it shows a
 * confirmation dialog whose listener calls saveAndOpenDocument. That method decodes the data and
 * writes it into the FileDownloader's directory, after checking that the name stays inside that
 * directory. It replaces any existing file of the same name, then passes the file to
 * DownloadedFileOpener. The activity is held through a weak reference, so requests arriving after
 * it has been collected are dropped.
 */
package app.core;

import android.app.Activity;
import android.content.Context;
import android.util.Base64;
import android.webkit.JavascriptInterface;

import com.dorrifen.banking.android.commons.util.AlertDialogUtil;
import com.dorrifen.banking.commons.CommonsRegistry;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.ref.WeakReference;

import kotlin.io.CloseableKt;
import java.util.Collections;
import java.util.List;

import org.bom.bank.R;

/**
 * Saves Base64 data sent by the web application to a file and opens it as a document.
 */
public final class NativeDocumentPlugin implements JsNativePlugin {
    private static final String TAG = "NativeJSClientDisplayDataAsDocumentPlugin";

    public static final class Companion {
        private Companion() {}

        public Companion(byte marker) {
            this();
        }
    }

    static {
        new Companion((byte) 0);
    }

    private final WeakReference<Activity> activityRef;

    public NativeDocumentPlugin(final WeakReference<Activity> activityRef) {
        DebugLog.checkParameterNotNull(activityRef, "");
        this.activityRef = activityRef;
    }

    @Override
    public boolean isAvailable() {
        return true;
    }

    @Override
    public List<String> getSupportedMethods() {
        final List<String> l = Collections.singletonList("NativeJSClient_displayDataAsDocument");
        DebugLog.checkValueNotNull(l, "");
        return l;
    }

    /**
     * JavaScript bridge that is called by the web application.
     *
     * Asks the user for confirmation, then saves the data and opens it as a document.
     *
     * @param base64Data Data as a Base64 string.
     * @param filename   Name of the file to save the data to.
     * @param mimeType   For example:  'application/pdf'
     */
    @JavascriptInterface
    public void postMessage(final String base64Data,
                            final String filename, final String mimeType) {

        String messageToLog = new StringBuilder()
                .append("postMessage() invoked with arguments data = ")
                .append(base64Data)
                .append(", filename = ")
                .append(filename)
                .append(", mimeType = ")
                .append(mimeType)
                .toString();

        if (LoggerHolder.logger == null) {
            LoggerHolder.logger = CommonsRegistry.INSTANCE.lookup(Logger.class);
        }

        String tag = TAG;

        LoggerHolder.logger.debug(tag, messageToLog);

        // Null or empty data, file name or MIME type ends the call without a dialog and without
        // any reply to the page.
        if (base64Data != null && base64Data.length() != 0) {

            if (filename == null || filename.length() == 0) {
                return;
            }

            if (mimeType == null || mimeType.length() == 0) {
                return;
            }

            final Activity activity = activityRef.get();

            if (activity != null) {

                // Nothing is written until the user confirms in this dialog. The listener carries
                // all three arguments to saveAndOpenDocument.
                AlertDialogUtil.INSTANCE.showOkDialog(
                        activity,
                        R.string.viewing_doc_prompt,
                        new ConfirmSaveClickListener(this, activity, base64Data, filename, mimeType));
            }
        }
    }


    /**
     * Called from the dialog click. The file name is used as given and may contain path segments,
     * which isInsideDirectory checks.
     */
    public static void saveAndOpenDocument(final NativeDocumentPlugin plugin,
                                           final Activity activity, final String base64Data, final String filename,
                                           final String mimeType) {
        try {
            DebugLog.checkParameterNotNull(plugin, "");
            DebugLog.checkParameterNotNull(activity, "");

            final Context context = activity;

            if (FileDownloaderHolder.downloader == null) {
                FileDownloaderHolder.downloader = CommonsRegistry.INSTANCE.lookup(FileDownloader.class);
            }
            final File externalFilesDir = FileDownloaderHolder.downloader.getFile();
            final File documentsDir;

            // With no directory, documentsDir stays null and the name is resolved against the
            // working directory. The containment check then also uses the working directory as its
            // base.
            if (externalFilesDir != null) {
                externalFilesDir.mkdirs();
                documentsDir = externalFilesDir;
            } else {
                documentsDir = null;
            }

            final File tempFile = new File(documentsDir, filename);

            // Example: the name "../x.pdf" resolves outside the directory, so the method returns
            // without writing or opening anything.
            if (!isInsideDirectory(documentsDir, tempFile)) {
                return;
            }

            // Deleting first replaces any earlier file of the same name.
            if (tempFile.exists()) {
                tempFile.delete();
            }

            // Base64.decode throws IllegalArgumentException on malformed input, and the outer
            // catch passes it on.
            byte[] fileData = Base64.decode(base64Data, Base64.DEFAULT);
            DebugLog.checkValueNotNull(fileData, "");

            DebugLog.checkParameterNotNull(tempFile, "");
            DebugLog.checkParameterNotNull(fileData, "");

            // The stream is closed after the write. If both the write and the close fail,
            // closeFinally attaches the close failure to the write failure as a suppressed
            // exception.
            Closeable closeable = (Closeable) (new FileOutputStream(tempFile));
            Throwable failure = null;
            try {
                FileOutputStream fileOutputStream = (FileOutputStream) closeable;
                fileOutputStream.write(fileData);
            }
            catch (Throwable error) {
                failure = error;
                throw error;
            }
            finally {
                CloseableKt.closeFinally(closeable, failure);
            }

            // The file is opened only after its stream has been closed.
            DownloadedFileOpener.openDownloadedFile(tempFile, context);
        } catch (Throwable thrown) {
            // Any failure, checked or unchecked, leaves this method unchanged, even though the
            // method declares no exceptions.
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Compares canonical paths, so "." and ".." segments are resolved before the check. The
     * trailing separator stops a sibling such as /a/docs2/f from counting as inside /a/docs,
     * because the prefix becomes /a/docs/.
     */
    private static boolean isInsideDirectory(final File dir, final File file) throws IOException {
        final String basePath = (dir != null ? dir : new File("")).getCanonicalPath();
        final String prefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
        return file.getCanonicalPath().startsWith(prefix);
    }

    // Rethrows any throwable unchanged, as the dialog callback cannot declare checked exceptions.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
