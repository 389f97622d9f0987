package app.core;

import com.dorrifen.banking.android.commons.ui.bottomsheet.BaseAdapterItem;

import java.util.List;

/**
 * Supplies only the list sizes to DiffCalculator.
 */
public final class BottomSheetDiffCallback extends DiffCalculator.Callback {
    private List<? extends BaseAdapterItem> newItems;
    private List<? extends BaseAdapterItem> oldItems;

    /**
     * The old list comes first and the new list second. Both are stored as given.
     */
    public BottomSheetDiffCallback(List<? extends BaseAdapterItem> list, List<? extends BaseAdapterItem> list2) {
        this.newItems = list2;
        this.oldItems = list;
    }

    @Override
    public final int getOldListSize() {
        return this.oldItems.size();
    }

    @Override
    public final int getNewListSize() {
        return this.newItems.size();
    }
}
