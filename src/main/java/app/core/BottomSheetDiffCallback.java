package app.core;

import androidx.recyclerview.widget.DiffUtil;

import com.dorrifen.banking.android.commons.ui.bottomsheet.BaseAdapterItem;

import java.util.List;

/**
 * Compares the old and new bottom sheet items for DiffUtil: an item stays when it is the same
 * object (items define no equality of their own).
 */
public final class BottomSheetDiffCallback extends DiffUtil.Callback {
    private List<? extends BaseAdapterItem> newItems;
    private List<? extends BaseAdapterItem> oldItems;

    /**
     * The old list comes first and the new list second. Both are stored as given.
     */
    public BottomSheetDiffCallback(List<? extends BaseAdapterItem> oldList, List<? extends BaseAdapterItem> newList) {
        this.newItems = newList;
        this.oldItems = oldList;
    }

    @Override
    public final int getOldListSize() {
        return this.oldItems.size();
    }

    @Override
    public final int getNewListSize() {
        return this.newItems.size();
    }

    @Override
    public final boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
        return this.oldItems.get(oldItemPosition).equals(this.newItems.get(newItemPosition));
    }

    @Override
    public final boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
        return areItemsTheSame(oldItemPosition, newItemPosition);
    }
}
