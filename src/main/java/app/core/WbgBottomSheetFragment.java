/*
 * Builds a bottom-sheet dialog with an optional title and a RecyclerView of items, adds a callback
 * to the sheet's BottomSheetBehavior, and reports dismissal to an optional listener. Items can be
 * set before the dialog exists, because the adapter is created together with the fragment.
 * setupDialog later attaches the adapter and stores the behavior that onStart uses.
 */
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

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import androidx.recyclerview.widget.DefaultItemAnimator;

/**
 * Bottom sheet listing menu items; reaching the hidden state, or choosing a row, dismisses it.
 */
public class WbgBottomSheetFragment extends BottomSheetDialogFragment implements BottomSheetItemListener {
    private static final String TAG = "WBGBottomSheet";
    /**
     * Null until setupDialog stores the behavior from the content's parent.
     */
    private CoordinatorLayout.Behavior behavior;
    /**
     * Called after the fragment's own dismissal handling, with the same dialog.
     */
    public DialogInterface.OnDismissListener dismissListener;
    String title;
    /**
     * -1 means no resource; any other value takes precedence over title.
     */
    int titleResId = -1;
    /**
     * Created with the fragment as its listener, so choosing a row calls onActionSelected.
     */
    private BottomSheetAdapter adapter = new BottomSheetAdapter(this);
    private final BottomSheetBehavior.BottomSheetCallback behaviorCallback = new BottomSheetBehavior.BottomSheetCallback() {
        @Override
        public final void onSlide(View bottomSheet, float slideOffset) {
            String tag = WbgBottomSheetFragment.TAG;
            if (LoggerHolder.logger == null) {
                LoggerHolder.logger = CommonsRegistry.INSTANCE.lookup(Logger.class);
            }
            // Logged on every slide event, so dragging the sheet writes one entry per update.
            LoggerHolder.logger.info(tag, "onSlide()");
        }

        @Override
        public final void onStateChanged(View bottomSheet, int newState) {
            // 5: the sheet has been hidden
            if (newState == 5) {
                WbgBottomSheetFragment.this.dismiss();
            }
        }
    };

    /**
     * Applies state 3 each time onStart runs; nothing happens until setupDialog has stored a
     * BottomSheetBehavior.
     */
    @Override
    public void onStart() {
        super.onStart();
        CoordinatorLayout.Behavior currentBehavior = this.behavior;
        if (currentBehavior instanceof BottomSheetBehavior) {
            ((BottomSheetBehavior) currentBehavior).setState(3);
        }
    }

    @Override
    public void setupDialog(Dialog dialog, int style) {
        super.setupDialog(dialog, style);
        // The layout is inflated without a parent and then set as the dialog's content, which
        // gives it a parent whose layout params carry the sheet behavior.
        View contentView = View.inflate(getContext(), org.bom.bank.R.layout.fragment_bottom_sheet, null);
        dialog.setContentView(contentView);
        // For example, titleResId -1 with title Menu shows Menu; a null or empty result leaves the
        // title view as the layout defines it.
        String textToSet = this.titleResId != -1 ? getString(this.titleResId) : this.title;
        TextView titleTextView = (TextView) contentView.findViewById(org.bom.bank.R.id.title_text_view);
        if (titleTextView != null && textToSet != null && !textToSet.isEmpty()) {
            titleTextView.setText(textToSet);
        }
        RecyclerView recyclerView = (RecyclerView) contentView.findViewById(org.bom.bank.R.id.menu_recycler_view);
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(this.adapter);
        // The cast needs the parent's params to be CoordinatorLayout.LayoutParams; any other type
        // throws ClassCastException here.
        CoordinatorLayout.Behavior sheetBehavior = ((CoordinatorLayout.LayoutParams) ((View) contentView.getParent()).getLayoutParams()).getBehavior();
        this.behavior = sheetBehavior;
        if (sheetBehavior instanceof BottomSheetBehavior) {
            BottomSheetBehavior bottomSheetBehavior = (BottomSheetBehavior) sheetBehavior;
            BottomSheetBehavior.BottomSheetCallback callback = this.behaviorCallback;
            // Clearing first keeps exactly one callback registered if setupDialog runs again on the same
            // sheet.
            bottomSheetBehavior.removeBottomSheetCallback(callback);
            if (callback != null) {
                bottomSheetBehavior.addBottomSheetCallback(callback);
            }
        }
    }

    @Override
    public void onActionSelected() {
        // Any row choice closes the sheet, and the dismiss listener then hears of it through
        // onDismiss.
        dismiss();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        DialogInterface.OnDismissListener onDismissListener = this.dismissListener;
        if (onDismissListener != null) {
            onDismissListener.onDismiss(dialog);
        }
    }

    public final void setItems(List<? extends BaseAdapterItem> items) {
        // For items [a, null, b] the adapter receives [a, b]; a null list throws
        // NullPointerException when it is iterated.
        ArrayList nonNullItems = new ArrayList();
        for (Object item : items) {
            if (item != null) {
                nonNullItems.add(item);
            }
        }
        this.adapter.updateItems(nonNullItems);
    }
}
