/*
 * Bottom-sheet entry for one service menu item. It passes its label text and style to
 * BaseAdapterItem and keeps the item and its position. When bindView runs, it reports the item and
 * its index to the selection listener, if one is set. The view itself is only checked, not used.
 */
package app.core;

import android.view.View;

import com.dorrifen.banking.android.commons.ui.bottomsheet.BaseAdapterItem;

import org.qualaro.bank.felix.model.CallIntentMenuItemDMO;

public final class ConnectServiceItem extends BaseAdapterItem {
    private final CallIntentMenuItemDMO item;
    private final ItemSelectionListener listener;
    /**
     * Passed back with the item so the listener knows which entry was bound.
     */
    private final int itemIndex;

    public ConnectServiceItem(String text, CallIntentMenuItemDMO callIntentMenuItemDMO, ItemSelectionListener itemSelectionListener, BaseAdapterItem.TextStyle textStyle, int itemIndex) {
        super(text, textStyle);
        DebugLog.checkNotNullParameter(text, "");
        DebugLog.checkNotNullParameter(callIntentMenuItemDMO, "");
        DebugLog.checkNotNullParameter(textStyle, "");
        this.item = callIntentMenuItemDMO;
        this.listener = itemSelectionListener;
        this.itemIndex = itemIndex;
    }

    @Override
    public final void bindView(View view) {
        DebugLog.checkNotNullParameter(view, "");
        if (this.listener != null) {
            this.listener.onItemSelected(this.item, this.itemIndex);
        }
    }
}
