/*
 * Geometry helpers for sticky section headers in a RecyclerView. A section is a run of adjacent
 * adapter items that share one SectionAdapter item id. isSectionBoundary finds the first and last
 * items of such runs. findHeaderUnder scans the laid-out children for the first one a given header
 * view does not cover. getClipTop and getClipLeft give the padding offset that applies only when
 * the RecyclerView clips to its padding.
 */
package app.core;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

public final class StickyHeaderDecoration {
    final ItemSpacingProvider orientation;
    final ItemHelper decorationHelper;
    final SectionAdapter adapter;
    final HeaderProvider headerProvider;
    /**
     * Scratch rectangle shared across calls. findHeaderUnder refills it with the header's margins
     * on each loop pass, so its contents mean something only inside that loop.
     */
    final Rect childRect = new Rect();
    final Rect headerRect = new Rect();

    public StickyHeaderDecoration(SectionAdapter adapter, HeaderProvider headerProvider, ItemSpacingProvider orientation, ItemHelper decorationHelper) {
        this.adapter = adapter;
        this.headerProvider = headerProvider;
        this.orientation = orientation;
        this.decorationHelper = decorationHelper;
    }

    /**
     * Returns true when position is the first item (forward false) or the last item (forward true)
     * of its id run. Positions outside the adapter and items with a negative id are never
     * boundaries. Example with ids [5, 5, 7]: position 1 forward sees 7 and returns true, position
     * 0 forward sees 5 and returns false, and position 0 backward returns true.
     */
    public final boolean isSectionBoundary(int position, boolean forward) {
        boolean outOfRange;
        if (position >= 0 && position < this.adapter.getItemCount()) {
            outOfRange = false;
        } else {
            outOfRange = true;
        }

        boolean boundary;
        if (outOfRange) {
            boundary = false;
        } else {
            long id = this.adapter.getItemId(position);
            if (id < 0L) {
                boundary = false;
            } else {
                byte step;
                if (!forward) {
                    step = -1;
                } else {
                    step = 1;
                }

                // step picks the neighbour: the next item when forward, the previous one
                // otherwise.
                int neighbour = position + step;
                long neighbourId;
                if (neighbour >= 0 && neighbour < this.adapter.getItemCount()) {
                    outOfRange = false;
                } else {
                    outOfRange = true;
                }

                if (outOfRange) {
                    // A neighbour off either end gets id -1, which differs from any non-negative
                    // id, so that end item counts as a boundary in that direction.
                    neighbourId = -1L;
                } else {
                    neighbourId = this.adapter.getItemId(neighbour);
                }

                boundary = position == (forward ? this.adapter.getItemCount() - 1 : 0) || id != neighbourId;
            }
        }

        return boundary;
    }

    /**
     * Returns the first child, in layout order, that is not both bound to the given header
     * and overlapped by it; null if there is none.
     */
    final View findHeaderUnder(RecyclerView recyclerView, View childView) {
        // When isSpaced returns true the children are scanned from last to first, otherwise from
        // first to last. The loop bounds stop the scan once the index passes either end.
        boolean reversed = this.orientation.isSpaced(recyclerView);
        int step = reversed ? -1 : 1;
        int position;
        if (reversed) {
            position = recyclerView.getChildCount() - 1;
        } else {
            position = 0;
        }

        for (; position >= 0 && position <= recyclerView.getChildCount() - 1; position += step) {
            View currentView = recyclerView.getChildAt(position);
            int spacing = this.orientation.getSpacing(recyclerView);
            ViewGroup.MarginLayoutParams layoutParam = (RecyclerView.LayoutParams) currentView.getLayoutParams();
            // childRect is filled from the header view passed in, not from currentView.
            ItemHelper.fillMargins(this.childRect, childView);
            int currentViewPosition = recyclerView.getChildAdapterPosition(currentView);
            // A child counts as under the header only if it still has an adapter position and the
            // provider returns this same header object for it. Its leading edge, minus its own top
            // or left margin, must also lie at or before the header's bottom or right edge plus
            // the header's two margins on that axis. A getSpacing of 1 selects the top and bottom
            // comparison. Each getHeaderView call also rebinds and remeasures the header.
            boolean underHeader = currentViewPosition != -1
                    && headerProvider.getHeaderView(recyclerView, currentViewPosition) == childView
                    && (spacing == 1
                    ? currentView.getTop() - layoutParam.topMargin <= childView.getBottom() + this.childRect.bottom + this.childRect.top
                    : currentView.getLeft() - layoutParam.leftMargin <= childView.getRight() + this.childRect.right + this.childRect.left);
            if (!underHeader) {
                return currentView;
            }
        }

        return null;
    }

    static int getClipTop(RecyclerView recyclerView) {
        // Padding is returned only when the RecyclerView has
        // clipToPadding set. Otherwise the result is 0.
        RecyclerView parent = recyclerView;
        if (parent != null && parent.getClipToPadding()) {
            return recyclerView.getPaddingTop();
        }

        return 0;
    }

    /**
     * Left-padding counterpart of getClipTop, with the same clipToPadding and null rules.
     */
    static int getClipLeft(RecyclerView recyclerView) {
        RecyclerView parent = recyclerView;
        if (parent != null && parent.getClipToPadding()) {
            return recyclerView.getPaddingLeft();
        }

        return 0;
    }
}
