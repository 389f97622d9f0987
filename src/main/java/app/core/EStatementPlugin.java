package app.core;

import android.content.Context;

import org.bom.bank.R;

/**
 * The URL download plugin for electronic statements.
 */
public final class EStatementPlugin extends DownloadPdfPlugin {

    /**
     * The constructor for the plugin.
     *
     * @param context The context for the plugin.
     */
    public EStatementPlugin(final Context context) {
        // These are set after super() returns, so the parent constructor still sees its own
        // fileType and version, not "estmt" and "2.0".
        super(context);
        fileType = "estmt";
        version = "2.0";
    }

    @Override
    protected int getHintResource() {
        return R.string.estatement_download_hint;
    }

    @Override
    protected String getDownloadTitle() {
        return "eStatements";
    }
}
