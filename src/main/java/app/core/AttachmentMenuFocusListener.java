package app.core;

import android.view.View;

import com.evdedex.infra.messaging_ui.uicomponents.AttachmentMenu;

public final class AttachmentMenuFocusListener implements View.OnFocusChangeListener {

    private AttachmentMenu attachmentMenu;

    @SuppressWarnings("WeakerAccess")
    public AttachmentMenuFocusListener(AttachmentMenu attachmentMenu) {
        this.attachmentMenu = attachmentMenu;
    }

    @Override
    public final void onFocusChange(View v, boolean hasFocus) {
        AttachmentMenu instance = this.attachmentMenu;
        // Calls hide() only when focus is lost and open is true; gaining focus never does.
        if (!hasFocus && instance.open) {
            instance.hide();
        }
    }
}
