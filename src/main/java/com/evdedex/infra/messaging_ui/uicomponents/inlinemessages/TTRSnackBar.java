/*
 * Shows the TTR notice as an indefinite snack bar on the anchor view; the snackbar field holds the
 * one bar currently up, which show replaces and cancel dismisses.
 */
package com.evdedex.infra.messaging_ui.uicomponents.inlinemessages;

import android.content.res.Resources;
import android.view.View;

import com.google.android.material.snackbar.Snackbar;

import app.core.TtrMessageView;

/**
 * The TTR notice: a snack bar over the message list, shown until cancelled.
 */
public final class TTRSnackBar implements TtrMessageView {
    private final Resources resources;
    private final View anchor;
    private Snackbar snackbar;

    public TTRSnackBar(Resources resources, View anchor) {
        this.resources = resources;
        this.anchor = anchor;
    }

    @Override
    public final void show(String text) {
        // Dismisses any bar already up, so a repeated show replaces it instead of stacking.
        cancel();
        // With a null anchor nothing is shown and snackbar stays null.
        if (anchor != null) {
            snackbar = Snackbar.make(anchor, text, Snackbar.LENGTH_INDEFINITE);
            snackbar.show();
        }
    }

    @Override
    public final void cancel() {
        if (snackbar != null) {
            snackbar.dismiss();
            // Forgetting the bar makes a second cancel do nothing.
            snackbar = null;
        }
    }
}
