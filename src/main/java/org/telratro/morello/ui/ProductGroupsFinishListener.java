/*
 * Closes the ProductGroupsActivity held by a ProductGroupsReadyListener when the positive button
 * of the load-timeout dialog is pressed.
 */
package org.telratro.morello.ui;

import app.core.SimpleDialogButtonListener;

final class ProductGroupsFinishListener extends SimpleDialogButtonListener {
    private ProductGroupsReadyListener listener;

    ProductGroupsFinishListener(ProductGroupsReadyListener readyListener) {
        this.listener = readyListener;
    }

    @Override
    public final void onPositiveButtonClick() {
        this.listener.activity.finish();
    }
}
