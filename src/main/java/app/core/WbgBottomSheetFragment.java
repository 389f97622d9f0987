package app.core;

import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.dorrifen.banking.android.commons.ui.bottomsheet.BaseAdapterItem;
import com.dorrifen.banking.commons.CommonsRegistry;

import java.util.ArrayList;
import java.util.List;

import app.core.aea;
import app.core.hD;

/**
 * Bottom sheet listing menu items; reaching the hidden state calls f().
 */
public class WbgBottomSheetFragment extends aea implements BottomSheetItemListener {
    private static final String TAG = "WBGBottomSheet";
    private CoordinatorLayout.Behavior behavior;
    public DialogInterface.OnDismissListener dismissListener;
    String title;
    /**
     * -1 means no resource id, so the title string is used instead.
     */
    int titleResId = -1;
    /**
     * Created with the fragment, so setItems works before the dialog is built, as
     * BottomSheetFactory relies on.
     */
    private BottomSheetAdapter adapter = new BottomSheetAdapter(this);
    private final BottomSheetBehavior.BottomSheetCallback behaviorCallback = new BottomSheetBehavior.BottomSheetCallback() {
        @Override
        public final void d() {
            String tag = WbgBottomSheetFragment.TAG;
            if (LoggerHolder.logger == null) {
                LoggerHolder.logger = CommonsRegistry.INSTANCE.lookup(Logger.class);
            }
            LoggerHolder.logger.info(tag, "onSlide()");
        }

        @Override
        public final void b(int newState) {
            // 5: the sheet has been hidden
            if (newState == 5) {
                WbgBottomSheetFragment.this.f();
            }
        }
    };

    /**
     * Applies state 3 each time k() runs; nothing happens until d() has stored a
     * BottomSheetBehavior.
     */
    @Override
    public void k() {
        super.k();
        CoordinatorLayout.Behavior currentBehavior = this.behavior;
        if (currentBehavior instanceof BottomSheetBehavior) {
            ((BottomSheetBehavior) currentBehavior).d(3);
        }
    }

    @Override
    public void d(Dialog dialog, int style) {
        super.d(dialog, style);
        View contentView = View.inflate(y(), org.bom.bank.R.layout.fragment_bottom_sheet, null);
        dialog.setContentView(contentView);
        // A resource id wins over the title string; a null or empty result leaves the layout's own
        // title text.
        String textToSet = this.titleResId != -1 ? c(this.titleResId) : this.title;
        TextView titleTextView = (TextView) contentView.findViewById(org.bom.bank.R.id.title_text_view);
        if (titleTextView != null && textToSet != null && !textToSet.isEmpty()) {
            titleTextView.setText(textToSet);
        }
        RecyclerView recyclerView = (RecyclerView) contentView.findViewById(org.bom.bank.R.id.menu_recycler_view);
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemAnimator(new hD());
        y();
        recyclerView.setLayoutManager(new LinearLayoutManager());
        recyclerView.setAdapter(this.adapter);
        // Read from the parent's layout params, so setContentView must run first or getParent
        // returns null.
        CoordinatorLayout.Behavior sheetBehavior = ((CoordinatorLayout.LayoutParams) ((View) contentView.getParent()).getLayoutParams()).g;
        this.behavior = sheetBehavior;
        if (sheetBehavior instanceof BottomSheetBehavior) {
            BottomSheetBehavior bottomSheetBehavior = (BottomSheetBehavior) sheetBehavior;
            BottomSheetBehavior.BottomSheetCallback callback = this.behaviorCallback;
            // Clearing first keeps exactly one callback registered if d runs again on the same
            // sheet.
            bottomSheetBehavior.b_3.clear();
            if (callback != null) {
                bottomSheetBehavior.b_3.add(callback);
            }
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        DialogInterface.OnDismissListener onDismissListener = this.dismissListener;
        // The external listener runs after the fragment's own dismiss handling.
        if (onDismissListener != null) {
            onDismissListener.onDismiss(dialog);
        }
    }

    /**
     * Null entries are dropped into a new list; a null list throws NullPointerException.
     */
    public final void setItems(List<? extends BaseAdapterItem> baseAdapterItems) {
        ArrayList arrayList = new ArrayList();
        for (Object obj : baseAdapterItems) {
            if (obj != null) {
                arrayList.add(obj);
            }
        }
        this.adapter.updateItems(arrayList);
    }
}
