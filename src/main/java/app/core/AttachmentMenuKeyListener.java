/*
 * Handles key presses on the attachment menu's view. The back key closes the menu and consumes the
 * event, and every other key returns false so other handlers still get it.
 */
package app.core;

import android.view.KeyEvent;
import android.view.View;

import com.evdedex.infra.messaging_ui.uicomponents.AttachmentMenu;

public final class AttachmentMenuKeyListener implements View.OnKeyListener {

    private AttachmentMenu attachmentMenu;

    @SuppressWarnings("WeakerAccess")
    public AttachmentMenuKeyListener(AttachmentMenu attachmentMenu) {
        this.attachmentMenu = attachmentMenu;
    }

    @Override
    public final boolean onKey(View v, int keyCode, KeyEvent event) {
        AttachmentMenu instance = this.attachmentMenu;
        // The event's action isn't checked, so hide() runs for both the press and the release of
        // back.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            instance.hide();
            return true;
        } else {
            return false;
        }
    }
}
