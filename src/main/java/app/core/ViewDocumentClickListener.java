/*
 * The OK button handler for the document prompt. It starts the download for the stored path and
 * file name.
 */
package app.core;

import android.content.DialogInterface;

public final class ViewDocumentClickListener
implements android.content.DialogInterface.OnClickListener
{
private DocumentViewerPlugin owner;
private String path;
private String fileName;

public ViewDocumentClickListener(DocumentViewerPlugin owner, String path, String fileName) {
    super();
    this.owner = owner;
    this.path = path;
    this.fileName = fileName;
}

@Override
public final void onClick(DialogInterface dialog, int which) {
	// Both the dialog and the button index are ignored; any click starts the download.
	DocumentViewerPlugin.downloadAndOpen(owner, path, fileName);
}
}
