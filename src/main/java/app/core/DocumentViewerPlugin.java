/*
 * A JavaScript bridge that lets web content check for a document viewer and ask for a document to
 * be downloaded and opened. postMessage(mimeType) builds a VIEW intent for a FileProvider URI and
 * reports whether any installed activity would handle that type. postMessage(path, fileName) shows
 * a confirmation dialog. Its OK button calls downloadAndOpen through ViewDocumentClickListener,
 * which starts a FileDownloader download with a DocumentDownloadCallback. The Activity is held
 * only weakly, and every step that needs it checks for null first.
 */
package app.core;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import androidx.core.content.FileProvider;
import android.os.Environment;
import android.webkit.JavascriptInterface;

import com.dorrifen.banking.commons.CommonsRegistry;

import java.io.File;
import java.lang.ref.WeakReference;
import java.net.URI;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.bom.bank.R;

public final class DocumentViewerPlugin
  implements JsNativePlugin
{
  /**
   * Shared with DocumentDownloadCallback through getTag so both log under one tag.
   */
  private static final String TAG = "NativeJSClientDisplayDocumentPlugin";

  /**
   * Weak so the plugin does not keep the Activity alive. Every use calls get() and skips the UI or
   * resolution work when it returns null.
   */
  private final WeakReference<Activity> activityRef;

  public DocumentViewerPlugin(WeakReference<Activity> activityRef)
  {
    this.activityRef = activityRef;
  }

  public static final String getTag()
  {
    return TAG;
  }

  /**
   * Returns a raw WeakReference, so callers such as DocumentDownloadCallback must cast what get()
   * returns.
   */
  public static final WeakReference getActivityRef(DocumentViewerPlugin plugin)
  {
    return plugin.activityRef;
  }

  @Override
  public final List<String> getSupportedMethods() {
    String[] methods = {"NativeJSClient_canDisplayDocument", "NativeJSClient_displayDocument"};
    return Arrays.asList(methods);
  }

  @JavascriptInterface
  public final boolean postMessage(String mimeType)
  {
    String tag = TAG;
    String mimeTypeMessage = "mimeType = ".concat(String.valueOf(mimeType));
    if (LoggerHolder.logger == null)
      LoggerHolder.logger = CommonsRegistry.INSTANCE.lookup(Logger.class);
    LoggerHolder.logger.debug(tag, mimeTypeMessage);
    // The file is only used to build a content URI for resolving the intent below; this method
    // neither creates nor reads it.
    File dummy = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "dummy");

    Uri uri=null;
    if (AppInfoHolder.store == null)
      AppInfoHolder.store = CommonsRegistry.INSTANCE.lookup(AppInfo.class);
    // The FileProvider authority comes from AppInfo.getUserId(). The AppInfo lookup is cached in a
    // static holder, just like the Logger.
    String authority = AppInfoHolder.store.getUserId();

    String authorityMessage = "!AUTHORITY = ".concat(String.valueOf(authority));

    if (LoggerHolder.logger == null)
      LoggerHolder.logger = CommonsRegistry.INSTANCE.lookup(Logger.class);
    LoggerHolder.logger.debug(tag, authorityMessage);
    Activity activity = (Activity)activityRef.get();
    if (activity != null) {
    	// FileProvider.getUriForFile throws IllegalArgumentException when the authority or path
    	// does not match a configured provider. If the Activity is gone, uri stays null.
    	uri = FileProvider.getUriForFile(activity, authority, dummy);
    }
    Intent intent = new Intent(Intent.ACTION_VIEW);
    intent.setDataAndType(uri, mimeType);
    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
    intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
    ResolveInfo resolveInfo = null;
    // If the Activity has been collected, context is null, resolveInfo stays null, and the method
    // answers false.
    Context context = (Activity)activityRef.get();
    if (context != null) {
      PackageManager packageManager = context.getPackageManager();
      if (packageManager != null)
        resolveInfo = packageManager.resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY);
    }
    return resolveInfo != null;
  }

  @JavascriptInterface
  public final void postMessage(String path, String fileName)
  {
    String tag = TAG;
    StringBuilder stringBuilder = new StringBuilder("postMessage() invoked path = ");
    stringBuilder.append(path);
    stringBuilder.append(" filename = ");
    stringBuilder.append(fileName);
    String message = stringBuilder.toString();
    if (LoggerHolder.logger == null)
      LoggerHolder.logger = CommonsRegistry.INSTANCE.lookup(Logger.class);
    LoggerHolder.logger.debug(tag, message);
    Activity activity = (Activity)activityRef.get();
    if (activity != null) {
      AlertDialog.Builder builder = new AlertDialog.Builder(activity);
      builder.setMessage(R.string.viewing_doc_prompt);
      // The dialog has only a positive button. Dismissing it starts no download.
      builder.setPositiveButton(R.string.btn_ok, new ViewDocumentClickListener(this, path, fileName));

      builder.create().show();
    }
  }

  public static void downloadAndOpen(DocumentViewerPlugin plugin, String path, String fileName) {
	try {
		Date date = new Date();
		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
		// The target name is a timestamp prefix plus the last path segment. For example,
		// "a/b/report.pdf" becomes "<yyyyMMddHHmmss>_report.pdf". A null fileName gives
		// "<timestamp>_null" because String.valueOf turns null into "null".
		String targetName = sdf.format(date) + '_' + new File(String.valueOf(fileName)).getName();
		// A malformed path throws the checked URISyntaxException here, which the catch rethrows
		// unchanged through sneakyThrow.
		URI uri = new URI(path);
		DownloadListener callback = new DocumentDownloadCallback(plugin);
		if (FileDownloaderHolder.downloader == null)
			FileDownloaderHolder.downloader = CommonsRegistry.INSTANCE.lookup(FileDownloader.class);
		FileDownloaderHolder.downloader.download(uri, targetName, callback);
	} catch (Throwable throwable) {
		// sneakyThrow never returns; the throw only satisfies the compiler.
		throw sneakyThrow(throwable);
	}
  }

  
  /**
   * Shows a title, a message and a single OK button that just closes the dialog. The context must
   * be able to host a dialog, such as an Activity, and the call must run on the UI thread.
   */
  public static final void showErrorDialog(Context context)
  {
    android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(context);
    builder.setTitle(R.string.viewing_doc_error_title);
    builder.setMessage(R.string.viewing_doc_error_message);
    builder.setPositiveButton(R.string.btn_ok, null);

    builder.create().show();
  }

  @Override
  public final boolean isAvailable()
  {
    return true;
  }

  // rethrows checked exceptions without declaring them
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T
  {
    throw (T) thrown;
  }

  public static final class ConstructorMarker
  {
    private ConstructorMarker()
    {
    }

    public ConstructorMarker(byte marker)
    {
      // The byte argument is ignored.
      this();
    }
  }
}
