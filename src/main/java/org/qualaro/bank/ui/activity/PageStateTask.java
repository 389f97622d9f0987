/*
 * Applies a page-load state to WebPreview: the loading flag is passed to ProgressUpdater, and the
 * close button is hidden while loading and shown afterwards unless the activity's flags say
 * otherwise.
 */
package org.qualaro.bank.ui.activity;

import android.view.View;

import app.core.ProgressUpdater;

final class PageStateTask implements Runnable {
    private WebPreview page;
    private boolean loading;

   PageStateTask(WebPreview page, boolean loading) {
        this.page = page;
        this.loading = loading;
    }

    @Override
    public final void run() {
        if (loading) {
            WebPreview activity = page;
            activity.runOnUiThread(new ProgressUpdater(activity, true, null));
            page.closeButton.setVisibility(View.GONE);
            return;
        }
        WebPreview activity = page;
        activity.runOnUiThread(new ProgressUpdater(activity, false, null));

        // After loading, the button stays hidden for POST pages, ace forms, or when the intent
        // carried hide_close_button.
        if (!page.postRequest &&
                !page.aceForm &&
                !((WebPreview) page).hideCloseButton) {
            page.closeButton.setVisibility(View.VISIBLE);
        }
    }
}
