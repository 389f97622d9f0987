/*
 * Bottom sheet item that runs its ActionSheetAction each time bindView is called. The passed view
 * is not used, and a null listener makes binding do nothing.
 */
package app.core;

import android.view.View;

import com.dorrifen.banking.android.commons.ui.bottomsheet.BaseAdapterItem;

/**
 * Bottom sheet adapter item that notifies a callback.
 */
public final class ActionSheetItem extends BaseAdapterItem {
    private ActionSheetAction listener;

    public ActionSheetItem(int imgId, int title, ActionSheetAction listener) {
        super(imgId, title);
        this.listener = listener;
    }

    @Override
    public void bindView(View view) {
        if (listener != null) {
            listener.onAction();
        }
    }
}
