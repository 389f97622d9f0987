/*
 * Adapter contract for sections: an item count, a long id per position, and creating and binding
 * VH holders.
 */
package app.core;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

public interface SectionAdapter<VH extends RecyclerView.ViewHolder> {
    VH createViewHolder(ViewGroup viewGroup);

    void bindViewHolder(VH holder, int position);

    int getItemCount();

    long getItemId(int position);
}
