/*
 * Registers under the "postpdf" action and version "1.0" by overwriting the inherited fields that
 * the final getAction and getVersion return. getFileType separately reports "eCorrespondence" to
 * the download activity. doHandle strips the appAction pair from the query and rebuilds the
 * address without query or fragment.
 */
package app.core;

import android.content.Context;
import android.content.Intent;
import android.webkit.WebView;

import com.dorrifen.banking.commons.CommonsRegistry;

import java.net.URI;
import java.net.URISyntaxException;

import org.bom.bank.R;
import org.qualaro.bank.ui.activity.DownloadFileActivity;

/**
 * Plugin that hands the document behind a link, together with the link's remaining query
 * parameters, to DownloadFileActivity.
 */
public final class PostPdfPlugin extends DownloadPdfPlugin
{

    public PostPdfPlugin(final Context context){
        super(context);
        fileType =  "postpdf";
        version = "1.0";
    }

    @Override
    public boolean doHandle(final WebView view, final String url)
    {
        try
        {
            URI original = new URI(url);

            // The leading '&' lets the pair be removed wherever it sits. Example: query
            // "appAction=postpdf&id=7" becomes "&appAction=postpdf&id=7", then "&id=7", then
            // "id=7".
            final String params = ("&" + original.getQuery()).replace("&appAction=" + fileType, "").replaceFirst("^&", "");

            // A port of -1, as returned when the url has none, leaves the port out of the rebuilt
            // address.
            URI destination = new URI(original.getScheme(), original.getUserInfo(), original.getHost(), original.getPort(),
                            original.getPath(), null, null);

            final Context context = view.getContext();
            final Intent intent = DownloadFileActivity.newIntent(context, destination.toString(), params, getFileType(),
                    getDownloadTitle(), getHintResource());
            ActivityUtils.startActivitySafely(context, intent);
            return true;
        }
        catch (URISyntaxException e)
        {
            if (LoggerHolder.logger == null)
            {
                LoggerHolder.logger = CommonsRegistry.INSTANCE.lookup(Logger.class);
            }
            LoggerHolder.logger.error(TAG, "Exception while processing GET to POST url conversion.", e);
        }

        // Reached only when the url cannot be parsed; the error is logged and the url is left
        // unhandled.
        return false;
    }

    @Override
    protected int getHintResource()
    {
        return R.string.ecorrespondence_download_hint;
    }

    @Override
    protected String getFileType()
    {
        return "eCorrespondence";
    }

    @Override
    protected String getDownloadTitle()
    {
        return "Download document";
    }

    private static final String TAG = "PostPDFPlugin";
}
