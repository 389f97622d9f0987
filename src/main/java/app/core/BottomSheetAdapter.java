/*
 * RecyclerView adapter that shows bottom sheet items as icon-and-title rows and notifies a
 * listener when a row is tapped. updateItems diffs the new list against the current one through
 * BottomSheetDiffCallback, replaces the contents, and lets DiffUtil send granular change events.
 * onCreateViewHolder reads the primary link colour from resources, and onBindViewHolder applies it
 * to PRIMARY_LINK text items. Each view holder keeps the icon visibility and title colours of the
 * freshly inflated layout, so recycled rows can be reset to them.
 */
package app.core;

import android.content.Context;
import android.content.res.ColorStateList;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.dorrifen.banking.android.commons.ui.bottomsheet.BaseAdapterItem;

import org.bom.bank.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class BottomSheetAdapter extends RecyclerView.Adapter {
    BottomSheetItemListener listener;
    /**
     * The initial value is replaced by the resource colour in the first onCreateViewHolder, which
     * always runs before any bind reads it.
     */
    private int primaryLinkColor = -65536;
    private List<BaseAdapterItem> items = new ArrayList();

    public final class BottomSheetViewHolder extends RecyclerView.ViewHolder {
        AppCompatImageView iconView;
        TextView titleView;
        /**
         * Captured from the inflated layout so that a recycled row which showed an icon can return
         * to the layout's original visibility.
         */
        int defaultIconVisibility;
        ColorStateList defaultTitleColors;

        public BottomSheetViewHolder(View view) {
            super(view);
            this.iconView = (AppCompatImageView) view.findViewById(R.id.bottom_sheet_icon);
            this.titleView = (TextView) view.findViewById(R.id.bottom_sheet_title);
            this.defaultIconVisibility = this.iconView.getVisibility();
            this.defaultTitleColors = this.titleView.getTextColors();
        }
    }

    public BottomSheetAdapter(BottomSheetItemListener bottomSheetItemListener) {
        this.listener = bottomSheetItemListener;
    }

    @Override
    public final int getItemCount() {
        return this.items.size();
    }

    // Replaces the items and dispatches the computed difference to this adapter.
    public final void updateItems(List<? extends BaseAdapterItem> list) {
        // The diff is computed before the list is cleared, because the callback holds a reference
        // to this.items and would otherwise compare the new list with itself.
        DiffUtil.DiffResult bVarA = DiffUtil.calculateDiff(new BottomSheetDiffCallback(this.items, list));
        this.items.clear();
        // Items are copied into the adapter's own list, so later changes to the caller's list are
        // not seen.
        this.items.addAll(list);
        // The computed difference goes to this adapter as batched insert, remove, move and change
        // events.
        bVarA.dispatchUpdatesTo(this);
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        Context context = viewGroup.getContext();
        this.primaryLinkColor = BackgroundExecutors.getColor(context, R.color.bottom_sheet_primary_link_color);
        return new BottomSheetViewHolder(LayoutInflater.from(context).inflate(R.layout.item_bottom_sheet, viewGroup, false));
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        BottomSheetViewHolder bottomSheetViewHolder = (BottomSheetViewHolder) holder;
        BaseAdapterItem baseAdapterItem = this.items.get(position);
        if (baseAdapterItem != null) {
            int iconResId = baseAdapterItem.iconResId;
            // A resource id of -1 marks an item with no icon, and the same holds for textResId
            // below.
            if (iconResId != -1) {
                View view = bottomSheetViewHolder.iconView;
                DebugLog.checkParameter(view, "");
                view.setVisibility(View.VISIBLE);
                bottomSheetViewHolder.iconView.setImageResource(iconResId);
            } else {
                bottomSheetViewHolder.iconView.setImageDrawable(null);
                bottomSheetViewHolder.iconView.setVisibility(bottomSheetViewHolder.defaultIconVisibility);
            }
            // The title colour is reset on every bind before the style check, so a recycled row
            // that showed a primary link does not keep that colour.
            bottomSheetViewHolder.titleView.setTextColor(bottomSheetViewHolder.defaultTitleColors);
            int textResId = baseAdapterItem.textResId;
            if (textResId != -1) {
                bottomSheetViewHolder.titleView.setText(textResId);
            } else {
                bottomSheetViewHolder.titleView.setText(baseAdapterItem.text);
                // The link colour applies only to literal text; items given a text resource keep
                // the default colours.
                if (BaseAdapterItem.TextStyle.PRIMARY_LINK == baseAdapterItem.textStyle) {
                    bottomSheetViewHolder.titleView.setTextColor(this.primaryLinkColor);
                }
            }
            // A new debounced listener replaces the old one on every bind and captures this item.
            // It runs the item's bindView on the clicked view first, then notifies the adapter
            // listener if one is set.
            WebViewUtils.setOnClickListener(bottomSheetViewHolder.itemView, new DebouncedClickListener() {
                @Override
                public final void onDebouncedClick(View clickedView) {
                    baseAdapterItem.bindView(clickedView);
                    if (BottomSheetAdapter.this.listener != null) {
                        BottomSheetAdapter.this.listener.onActionSelected();
                    }
                }
            });
        }
    }
}
