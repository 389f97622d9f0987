/*
 * Carries the Base64 data, file name and MIME type of a document request from
 * NativeDocumentPlugin.postMessage until the user answers the confirmation dialog, then passes
 * them to NativeDocumentPlugin.saveAndOpenDocument.
 */
package app.core;

import android.app.Activity;
import android.content.DialogInterface;

public final class ConfirmSaveClickListener implements DialogInterface.OnClickListener {
    private NativeDocumentPlugin plugin;
    private Activity activity;
    private String data;
    private String fileName;
    private String mimeType;

    public ConfirmSaveClickListener(final NativeDocumentPlugin plugin,
                                    final Activity activity,
                                    final String data, final String fileName, final String mimeType) {
        this.plugin = plugin;
        this.activity = activity;
        this.data = data;
        this.fileName = fileName;
        this.mimeType = mimeType;
    }

    /**
     * The which argument is not checked, so a click on any button of the dialog starts the save.
     */
    @Override
    public void onClick(final DialogInterface dialog, final int which) {
        NativeDocumentPlugin.saveAndOpenDocument(plugin, activity, data, fileName, mimeType);
    }
}
