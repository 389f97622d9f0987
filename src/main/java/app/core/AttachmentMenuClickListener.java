/*
 * Forwards each click on its view to the attachment menu's listener as a document choice, using
 * the menu given at construction.
 */
package app.core;

import android.view.View;

import com.evdedex.infra.messaging_ui.uicomponents.AttachmentMenu;

public final class AttachmentMenuClickListener implements View.OnClickListener {
    private AttachmentMenu attachmentMenu;

    @SuppressWarnings("WeakerAccess")
    public AttachmentMenuClickListener(AttachmentMenu attachmentMenu) {
        this.attachmentMenu = attachmentMenu;
    }

    @Override
    public final void onClick(View v) {
        attachmentMenu.listener.onDocumentSelected();
    }
}
