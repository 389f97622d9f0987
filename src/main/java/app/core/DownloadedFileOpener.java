/*
 * Opens a downloaded file in an app the user picks. It derives a MIME type from the file
 * extension, turns the file into a FileProvider content URI using the authority from
 * AppInfo.getUserId, and starts a chooser for an ACTION_VIEW intent.
 */
package app.core;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.MimeTypeMap;

import androidx.core.content.FileProvider;

import com.dorrifen.banking.commons.CommonsRegistry;

import java.io.File;

import kotlin.jvm.internal.Intrinsics;

public final class DownloadedFileOpener
{
	public static final void openDownloadedFile(File file, Context context)
	{
		Intrinsics.checkParameterIsNotNull(file, "");
		Intrinsics.checkParameterIsNotNull(context, "");

		MimeTypeMap mimeTypeMap = MimeTypeMap.getSingleton();
		Intrinsics.checkParameterIsNotNull(file, "");
		String fileName = file.getName();
		Intrinsics.checkExpressionValueIsNotNull(fileName, "");
		// The MIME type is looked up from the text after the last dot, so statement.pdf is matched
		// through the extension pdf.
		String mimeType = mimeTypeMap.getMimeTypeFromExtension(KotlinStrings.substringAfterLast(fileName, '.', ""));
		Intent intent = new Intent(Intent.ACTION_VIEW);
		if (AppInfoHolder.store == null)
		{
			AppInfoHolder.store = CommonsRegistry.INSTANCE.lookup(AppInfo.class);
		}
		String authority = AppInfoHolder.store.getUserId();
		String message = "!AUTHORITY = ".concat(String.valueOf(authority));
		if (LoggerHolder.logger == null)
		{
			LoggerHolder.logger = CommonsRegistry.INSTANCE.lookup(Logger.class);
		}
		LoggerHolder.logger.debug("ExtensionDisplayDownloadedFile", message);
		// FileProvider throws IllegalArgumentException when the authority is not a declared
		// provider or the file lies outside its configured paths.
		Uri uri = FileProvider.getUriForFile(context, authority, file);
		intent.setDataAndType(uri, mimeType);
		// Lets the chosen viewer read the content URI.
		intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
		// The chooser is shown with an empty title.
		context.startActivity(Intent.createChooser(intent, ""));
	}
}
