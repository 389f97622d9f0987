package com.evdedex.infra.messaging_ui.uicomponents;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import app.core.AttachmentMenuClickListener;
import app.core.AttachmentMenuDismissListener;
import app.core.AttachmentMenuFocusListener;
import app.core.AttachmentMenuKeyListener;
import app.core.AttachmentMenuSelectListener;

import org.bom.bank.R;

/**
 * The attachment menu above the enter-message bar: gallery, camera and document. Choosing one
 * goes to the listener; losing focus or the back key closes the menu.
 */
public class AttachmentMenu extends LinearLayout {

    /**
     * What the menu's items do: onGallerySelected() the gallery, onCameraSelected() the camera,
     * onDocumentSelected() a document.
     */
    public interface Listener {
        void onGallerySelected();

        void onCameraSelected();

        void onDocumentSelected();
    }

    /** Whether the menu is open. */
    public boolean open;
    public Listener listener;

    public AttachmentMenu(Context context) {
        this(context, null);
    }

    public AttachmentMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.lpmessaging_ui_attachment_menu, this, true);
        findViewById(R.id.lpui_attachment_gallery).setOnClickListener(new AttachmentMenuDismissListener(this));
        findViewById(R.id.lpui_attachment_camera).setOnClickListener(new AttachmentMenuSelectListener(this));
        findViewById(R.id.lpui_attachment_document).setOnClickListener(new AttachmentMenuClickListener(this));
        setFocusableInTouchMode(true);
        setOnFocusChangeListener(new AttachmentMenuFocusListener(this));
        setOnKeyListener(new AttachmentMenuKeyListener(this));
    }

    public final void setListener(Listener listener) {
        this.listener = listener;
    }

    /**
     * Opens the menu and takes the focus, so that losing it closes the menu again.
     */
    public final void show() {
        open = true;
        setVisibility(View.VISIBLE);
        requestFocus();
    }

    /**
     * Closes the menu.
     */
    public final void hide() {
        open = false;
        setVisibility(View.GONE);
    }
}
