/*
 * Hands a PDF to an external viewer app through an ACTION_VIEW intent and closes the calling
 * activity once the viewer launches. When no app can handle the intent, it logs a warning and
 * shows a yes/no dialog that offers a store page for a reader app; either button then finishes the
 * activity. openPdfFile first turns a local path into a content URI so the viewer can read the
 * file.
 */
package app.core;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import androidx.core.content.FileProvider;

import com.dorrifen.banking.commons.CommonsRegistry;

import java.io.File;

import org.bom.bank.R;
import org.qualaro.bank.utils.AppInternalLinkage;

public final class PdfFileUtil {
    private static final String tag = "PdfFileUtil";

    private PdfFileUtil() {
    }

    public static final void openPdfUri(final BaseAppCompatActivity activity, Uri uri) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, "application/pdf");
        // Grants the receiving app temporary read access to the URI, which a viewer needs to open
        // a content URI it does not own.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try {
            activity.startActivity(intent);
            // Runs only after a successful start; on ActivityNotFoundException the activity stays
            // open to host the dialog.
            ActivityUtils.finishActivity(activity);
        } catch (ActivityNotFoundException e) {
            if (LoggerHolder.logger == null) {
                LoggerHolder.logger = CommonsRegistry.INSTANCE.lookup(Logger.class);
            }
            LoggerHolder.logger.warn(tag, "Couldn't find any eligible apps to open a PDF.", e);
            promptAdobeReaderInstall(activity);
        }
    }

    public static final void openPdfFile(final BaseAppCompatActivity activity, String filePath) {
        // The authority must match a FileProvider declared for this app and the file must lie
        // under one of its configured paths, or getUriForFile throws IllegalArgumentException.
        Uri uri = FileProvider.getUriForFile((Context) activity, "org.bom.bank.fileprovider", new File(filePath));
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, "application/pdf");
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try {
            activity.startActivity(intent);
            ActivityUtils.finishActivity(activity);
        } catch (ActivityNotFoundException e) {
            if (LoggerHolder.logger == null) {
                LoggerHolder.logger = CommonsRegistry.INSTANCE.lookup(Logger.class);
            }
            LoggerHolder.logger.warn(tag, "Couldn't find any eligible apps to open a PDF.", e);
            promptAdobeReaderInstall(activity);
        }
    }

    private static void promptAdobeReaderInstall(final BaseAppCompatActivity activity) {
        new NativeDialog((Context) activity, (DialogButtonListener) new SimpleDialogButtonListener() {
            @Override
            public final void onPositiveButtonClick() {
                StringBuilder link = new StringBuilder();
                // Store link plus "?package=" and the escaped package id; it is opened before the
                // activity finishes.
                link.append(AppInternalLinkage.Linkage.PLAY_STORE.getLink());
                link.append("?package=");
                String escape = AppInternalLinkage.CharEncoding.escape("com.adobe.reader");
                link.append(escape);
                AppInternalLinkage.openLink((Context) activity, link.toString());
                ActivityUtils.finishActivity((Context) activity);
            }

            @Override
            public final void onNegativeButtonClick() {
                ActivityUtils.finishActivity((Context) activity);
            }
        }).setTitleRes(R.string.view_pdf).setMessageRes(R.string.adobe_reader_required).setPositiveRes(R.string.btn_yes).setNegativeRes(R.string.btn_no).build().show();
    }
}
