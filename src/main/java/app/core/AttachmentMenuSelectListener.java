/*
 * Forwards a click on its view to the attachment menu's listener as a camera choice.
 */
package app.core;

import android.view.View;

import com.evdedex.infra.messaging_ui.uicomponents.AttachmentMenu;

public final class AttachmentMenuSelectListener implements View.OnClickListener {
    private AttachmentMenu attachmentMenu;

    @SuppressWarnings("WeakerAccess")
    public AttachmentMenuSelectListener(AttachmentMenu attachmentMenu) {
        this.attachmentMenu = attachmentMenu;
    }

    @Override
    public final void onClick(View v) {
        AttachmentMenu.Listener callback = attachmentMenu.listener;
        // With no listener set on the menu, the click is ignored.
        if (callback != null) {
            callback.onCameraSelected();
        }
    }
}
