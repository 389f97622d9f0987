/*
 * Item decoration that overrides chosen sides of each item's offsets with fixed values and leaves
 * the other sides as they come in.
 */
package app.core;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public final class MarginItemDecoration extends RecyclerView.ItemDecoration {
    /**
     * -1 is the sentinel for keeping the incoming offset, so -1 can't be set as a literal offset.
     */
    private final int left;
    private final int top;
    private final int right;
    private final int bottom;

    private MarginItemDecoration(int left, int top, int right, int bottom) {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
    }

    /**
     * Each set bit of defaultsMask (1 left, 2 top, 4 right, 8 bottom) keeps that side's existing offset.
     */
    public MarginItemDecoration(int left, int top, int right, int bottom, int defaultsMask) {
        // Example: mask 5 (1 + 4) turns left and right into -1, so only top and bottom are
        // applied.
        this((defaultsMask & 1) != 0 ? -1 : left, (defaultsMask & 2) != 0 ? -1 : top,
                (defaultsMask & 4) != 0 ? -1 : right, (defaultsMask & 8) != 0 ? -1 : bottom);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        DebugLog.checkNotNullParameter(outRect, "");
        DebugLog.checkNotNullParameter(view, "");
        DebugLog.checkNotNullParameter(parent, "");
        DebugLog.checkNotNullParameter(state, "");

        int leftMargin, topMargin, rightMargin, bottomMargin;

        // Each side reads the incoming value first, so a -1 field writes it back unchanged.
        leftMargin = outRect.left;    //default left margin
        outRect.left = (this.left != -1) ? this.left : leftMargin;

        topMargin = outRect.top;  //default top margin
        outRect.top = (this.top != -1) ? this.top : topMargin;

        rightMargin = outRect.right;  //default right margin
        outRect.right = (this.right != -1) ? this.right : rightMargin;

        bottomMargin = outRect.bottom;  //default bottom margin
        outRect.bottom = (this.bottom != -1) ? this.bottom : bottomMargin;

    }

    public MarginItemDecoration() {
        // Mask 15 sets all four bits, so this default decoration changes no offset.
        this(0, 0, 0, 0, 15);
    }
}
