/*
 * Estimates in pixels how far a ScrollView, ListView or RecyclerView is scrolled from its start,
 * or how far remains to its end. The list cases multiply one child's height by an item count, so
 * they assume rows of equal height. A null view, an unhandled view type, a list with no attached
 * children or a missing adapter yields 0.
 */
package app.core;

import android.view.View;
import android.widget.ListView;
import android.widget.ScrollView;

import androidx.recyclerview.widget.RecyclerView;

public class ScrollUtils {
    public static int getScrollOffset(View scrollableView, boolean fromStart) {
        if (scrollableView == null)
            return 0;

        if (scrollableView instanceof ScrollView) {
            if (fromStart) {
                return scrollableView.getScrollY();
            } else {
                ScrollView scroller = (ScrollView) scrollableView;
                View child = scroller.getChildAt(0);
                if (child == null)
                    return 0;
                // Content bottom minus viewport bottom: for example, child bottom 2000, height 800
                // and scrollY 500 give 700.
                return child.getBottom() - (scroller.getHeight() + scroller.getScrollY());
            }
        }

        if (scrollableView instanceof ListView) {
            ListView listView = (ListView) scrollableView;

            if (listView.getChildCount() > 0) {
                if (fromStart) {
                    if (listView.getAdapter() == null)
                        return 0;

                    View firstChild = listView.getChildAt(0);
                    // Rows above the first visible one, plus the part of that row hidden above the
                    // top: position 3, height 100 and top -40 give 340.
                    return (listView.getFirstVisiblePosition() * firstChild.getHeight() - firstChild.getTop());
                } else {
                    if (listView.getAdapter() == null)
                        return 0;

                    View lastChild = listView.getChildAt(listView.getChildCount() - 1);
                    int verticalScroll = 0;
                    // Rows after the last visible one: for example, 20 items, last visible 14 and
                    // height 100 give 500.
                    verticalScroll += (listView.getAdapter().getCount() - listView.getLastVisiblePosition() - 1) * lastChild.getHeight();
                    // Adds the part of the last child that extends past the list's bottom.
                    verticalScroll += (lastChild.getBottom() - listView.getBottom());
                    return verticalScroll;
                }
            }
        }

        if (scrollableView instanceof RecyclerView) {
            RecyclerView recyclerView = (RecyclerView) scrollableView;
            if (recyclerView.getChildCount() > 0) {
                RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();

                if (fromStart) {
                    if (recyclerView.getAdapter() == null) return 0;

                    View firstChild = recyclerView.getChildAt(0);
                    RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) firstChild.getLayoutParams();
                    int index = recyclerView.getChildLayoutPosition(firstChild);

                    // Decorated height counts item decorations in each row before the first
                    // attached child.
                    int verticalOffset = layoutManager.getDecoratedMeasuredHeight(firstChild) * index;
                    verticalOffset -= (firstChild.getTop() - layoutManager.getTopDecorationHeight(firstChild));
                    return verticalOffset;
                } else {
                    if (recyclerView.getAdapter() == null) return 0;

                    View lastChild = recyclerView.getChildAt(recyclerView.getChildCount() - 1);
                    RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) lastChild.getLayoutParams();
                    // Items after the last attached child, counted from the adapter size.
                    int index = recyclerView.getAdapter().getItemCount() - recyclerView.getChildLayoutPosition(lastChild) - 1;

                    int verticalOffset = layoutManager.getDecoratedMeasuredHeight(lastChild) * index;
                    // Adds the decorated bottom edge of the last child before subtracting the
                    // view's bottom.
                    verticalOffset += (lastChild.getBottom() + layoutManager.getBottomDecorationHeight(lastChild));
                    verticalOffset -= recyclerView.getBottom();

                    return verticalOffset;
                }
            }
        }

        return 0;
    }
}
