/*
 * Opens DownloadFileActivity for an appAction url that asks for a file download. getAction and
 * getVersion are final and return the protected fileType and version fields. A subclass therefore
 * changes its action and version by setting those fields, and changes the activity's file type,
 * title and hint by overriding the three protected getters that doHandle reads.
 */
package app.core;

import android.content.Context;
import android.content.Intent;
import android.webkit.WebView;

import org.bom.bank.R;
import org.qualaro.bank.ui.activity.DownloadFileActivity;

public class DownloadPdfPlugin extends AppActionPlugin
{


    public DownloadPdfPlugin(final Context context)
    {
        super(context);
    }

    @Override
    public final String getAction()
    {
        return fileType;
    }

    @Override
    public final String getVersion()
    {
        return version;
    }

    protected String getFileType()
    {
        return fileType;
    }

    @Override
    public boolean doHandle(final WebView wv, final String appAction)
    {
        final Context context = wv.getContext();

        final Intent intent = DownloadFileActivity.newIntent(context, appAction, null, getFileType(),
                getDownloadTitle(), getHintResource());
        // The whole appAction url is passed as the download address, with null for extra
        // parameters.
        ActivityUtils.startActivitySafely(context, intent);
        return true;
    }

    protected int getHintResource()
    {
        return R.string.pdf_download_hint;
    }

    protected String getDownloadTitle()
    {
        return "Download";
    }

    protected String fileType = "pdf";
    protected String version = "2.0";
}
