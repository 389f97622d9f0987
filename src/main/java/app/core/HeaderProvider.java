/*
 * Contract that returns a header View for a RecyclerView and adapter position.
 */
package app.core;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public interface HeaderProvider {
    View getHeaderView(RecyclerView recyclerView, int position);
}
