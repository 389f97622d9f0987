/*
 * Positions the footer of an InterestRatesActivity once its content has been measured. If the
 * container's first child is taller than the container, the footer goes below the WebView;
 * otherwise it is pinned to the bottom. The footer is then made visible.
 */
package org.telratro.morello.ui;

import android.view.View;
import android.widget.RelativeLayout;

import org.bom.bank.R;

final class InterestRatesLayoutRunnable implements Runnable{

    private InterestRatesActivity activity;

    InterestRatesLayoutRunnable(InterestRatesActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        // Full width and wrapped height, so only the vertical rule differs between the two
        // branches.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        // Footer goes below the web view when the content overflows, otherwise it is pinned to the bottom
        if (this.activity.containerView.getChildAt(0).getHeight() > this.activity.containerView.getHeight()) {
            params.addRule(RelativeLayout.BELOW, R.id.id_wv);
            this.activity.footerContainer.setLayoutParams(params);
        } else {
            params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            this.activity.footerContainer.setLayoutParams(params);
        }
        // The footer becomes visible only after its position is set, so it does not appear in the
        // wrong place first.
        this.activity.footerContainer.setVisibility(View.VISIBLE);
    }
}
