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

    public static final void openPdfUri(final BaseAppCompatActivity baseActivity2, Uri uri) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, "application/pdf");
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try {
            baseActivity2.startActivity(intent);
            ActivityUtils.finishActivity(baseActivity2);
        } catch (ActivityNotFoundException e) {
            if (LoggerHolder.logger == null) {
                LoggerHolder.logger = CommonsRegistry.INSTANCE.lookup(Logger.class);
            }
            LoggerHolder.logger.warn(tag, "Couldn't find any eligible apps to open a PDF.", e);
            promptAdobeReaderInstall(baseActivity2);
        }
    }

    public static final void openPdfFile(final BaseAppCompatActivity baseActivity2, String str) {
        Uri uri = FileProvider.getUriForFile((Context) baseActivity2, "org.bom.bank.fileprovider", new File(str));
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, "application/pdf");
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try {
            baseActivity2.startActivity(intent);
            ActivityUtils.finishActivity(baseActivity2);
        } catch (ActivityNotFoundException e) {
            if (LoggerHolder.logger == null) {
                LoggerHolder.logger = CommonsRegistry.INSTANCE.lookup(Logger.class);
            }
            LoggerHolder.logger.warn(tag, "Couldn't find any eligible apps to open a PDF.", e);
            promptAdobeReaderInstall(baseActivity2);
        }
    }

    private static void promptAdobeReaderInstall(final BaseAppCompatActivity baseActivity2) {
        new NativeDialog((Context) baseActivity2, (DialogButtonListener) new SimpleDialogButtonListener() {
            @Override
            public final void onPositiveButtonClick() {
                StringBuilder sb = new StringBuilder();
                sb.append(AppInternalLinkage.Linkage.PLAY_STORE.getLink());
                sb.append("?package=");
                String escape = AppInternalLinkage.CharEncoding.escape("com.adobe.reader");
                sb.append(escape);
                AppInternalLinkage.openLink((Context) baseActivity2, sb.toString());
                ActivityUtils.finishActivity((Context) baseActivity2);
            }

            @Override
            public final void onNegativeButtonClick() {
                ActivityUtils.finishActivity((Context) baseActivity2);
            }
        }).setTitleRes(R.string.view_pdf).setMessageRes(R.string.adobe_reader_required).setPositiveRes(R.string.btn_yes).setNegativeRes(R.string.btn_no).build().show();
    }
}
