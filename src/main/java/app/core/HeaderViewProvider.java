/*
 * Builds header views for a RecyclerView from a SectionAdapter. It keeps one view holder per
 * adapter item id, so items that share an id share one header object. Each request rebinds that
 * holder to the requested position. It then measures the header against the RecyclerView's size
 * and padding and lays it out at the origin.
 */
package app.core;

import android.util.LongSparseArray;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.evdedex.infra.ui.view.adapter.viewholder.BaseViewHolder;

public final class HeaderViewProvider implements HeaderProvider {
    private final SectionAdapter adapter;
    private final ItemSpacingProvider orientation;
    private final LongSparseArray<BaseViewHolder> headerCache;

    public HeaderViewProvider(final SectionAdapter adapter, final ItemSpacingProvider orientation) {
        this.headerCache = new LongSparseArray<>();
        this.adapter = adapter;
        this.orientation = orientation;
    }

    @Override
    public final View getHeaderView(RecyclerView recyclerView, int position) {
        // Positions whose items share an id reuse the cached holder. The first request for an id
        // creates the holder through createViewHolder, with the RecyclerView as parent.
        long key = adapter.getItemId(position);
        BaseViewHolder viewHolder = this.headerCache.get(key, null);
        if (viewHolder == null) {
            viewHolder = (BaseViewHolder) adapter.createViewHolder(recyclerView);
            headerCache.put(key, viewHolder);
        }

        // Binding happens on every call, cached or not, so the header always reflects the position
        // asked for.
        adapter.bindViewHolder(viewHolder, position);

        View headerView = viewHolder.itemView;
        if (headerView.getLayoutParams() == null) {
            // -2 is WRAP_CONTENT for both width and height, used only when the view has no layout
            // params yet.
            headerView.setLayoutParams(new ViewGroup.LayoutParams(-2, -2));
        }

        int widthSpec;
        int heightSpec;
        // When getSpacing returns 1, the width is EXACTLY the RecyclerView width and the height is
        // UNSPECIFIED. Otherwise the height is exact and the width is unspecified.
        if (this.orientation.getSpacing(recyclerView) == 1) {
            widthSpec = View.MeasureSpec.makeMeasureSpec(recyclerView.getWidth(), 1073741824);
            heightSpec = View.MeasureSpec.makeMeasureSpec(recyclerView.getHeight(), 0);
        } else {
            widthSpec = View.MeasureSpec.makeMeasureSpec(recyclerView.getWidth(), 0);
            heightSpec = View.MeasureSpec.makeMeasureSpec(recyclerView.getHeight(), 1073741824);
        }

        // getChildMeasureSpec takes the RecyclerView's padding off the available size and applies
        // the header's own layout width and height.
        int childWidthSpec = ViewGroup.getChildMeasureSpec(widthSpec, recyclerView.getPaddingLeft() + recyclerView.getPaddingRight(), headerView.getLayoutParams().width);
        int childHeightSpec = ViewGroup.getChildMeasureSpec(heightSpec, recyclerView.getPaddingTop() + recyclerView.getPaddingBottom(), headerView.getLayoutParams().height);
        headerView.measure(childWidthSpec, childHeightSpec);
        headerView.layout(0, 0, headerView.getMeasuredWidth(), headerView.getMeasuredHeight());
        return viewHolder.itemView;
    }
}
