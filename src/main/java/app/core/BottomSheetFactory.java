package app.core;

import com.dorrifen.banking.android.commons.ui.bottomsheet.BaseAdapterItem;

import java.util.List;

import androidx.fragment.app.FragmentManager;

public final class BottomSheetFactory {

    /**
     * Title and items are set before show is called, so they are in place when the dialog is built;
     * the instance is returned for setting dismissListener.
     */
    public static WbgBottomSheetFragment showWithResId(FragmentManager fragmentManager, int titleResId, List<? extends BaseAdapterItem> items) {
        WbgBottomSheetFragment wbgBottomSheetFragment = new WbgBottomSheetFragment();
        wbgBottomSheetFragment.titleResId = titleResId;
        wbgBottomSheetFragment.setItems(items);
        wbgBottomSheetFragment.show(fragmentManager, wbgBottomSheetFragment.getTag());
        return wbgBottomSheetFragment;
    }

    /**
     * titleResId stays -1, so the title string is used; null or empty keeps the layout's text.
     */
    public static WbgBottomSheetFragment showWithTitle(FragmentManager fragmentManager, String title, List<? extends BaseAdapterItem> items) {
        WbgBottomSheetFragment wbgBottomSheetFragment = new WbgBottomSheetFragment();
        wbgBottomSheetFragment.title = title;
        wbgBottomSheetFragment.setItems(items);
        wbgBottomSheetFragment.show(fragmentManager, wbgBottomSheetFragment.getTag());
        return wbgBottomSheetFragment;
    }
}
