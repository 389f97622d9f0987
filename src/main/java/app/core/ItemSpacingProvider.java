package app.core;

import androidx.recyclerview.widget.RecyclerView;

/**
 * How a list lays out its items, for the sticky headers: the orientation of its layout manager
 * (1 is vertical) and whether its layout is reversed.
 */
public interface ItemSpacingProvider {
    int getSpacing(RecyclerView recyclerView);

    boolean isSpaced(RecyclerView recyclerView);
}
