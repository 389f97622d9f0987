package com.evdedex.infra.ui.view.adapter.viewholder;

import android.view.View;
import android.view.accessibility.AccessibilityNodeInfo;

/**
 * The accessibility delegate of a message item: the item is read by the description its holder
 * set on it, not by the texts of its child views.
 */
public class BaseViewHolder$1 extends View.AccessibilityDelegate {
    private final BaseViewHolder holder;

    public BaseViewHolder$1(BaseViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfo info) {
        super.onInitializeAccessibilityNodeInfo(host, info);
        info.setText(null);
        info.setContentDescription(holder.itemView.getContentDescription());
    }
}
