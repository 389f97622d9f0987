package app.core;

import android.content.Context;
import android.webkit.WebView;

/**
 * A document upload {@link AppActionPlugin} which handles the url with action set to docupload.
 */
public final class DocUploadPlugin extends AppActionPlugin {

    public DocUploadPlugin(Context context) {
        super(context);
    }

    @Override
    public final String getVersion() {
        return "1.0";
    }

    @Override
    public final String getAction() {
        return "docupload";
    }

    /**
     * Every url carrying appAction=docupload is accepted here without further work on it.
     */
    @Override
    public final boolean doHandle(final WebView view, final String urlString) {
        return true;
    }
}
