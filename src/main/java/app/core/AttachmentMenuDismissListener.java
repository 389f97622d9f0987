/*
 * Forwards a click on its view to the attachment menu's listener as a gallery choice.
 */
package app.core;

import android.view.View;

import com.evdedex.infra.messaging_ui.uicomponents.AttachmentMenu;

public final class AttachmentMenuDismissListener  implements View.OnClickListener {

    private AttachmentMenu attachmentMenu;

    @SuppressWarnings("WeakerAccess")
    public AttachmentMenuDismissListener(AttachmentMenu attachmentMenu) {
        this.attachmentMenu = attachmentMenu;
    }

    @Override
    public final void onClick(View v) {
        AttachmentMenu.Listener callback = attachmentMenu.listener;
        // The menu's listener may be unset, and then the click does nothing.
        if (callback != null) {
            callback.onGallerySelected();
        }
    }
}
