/*
 * Forwards a debounced tap on an IntegerListAdapter row to that adapter's IndexListener as the
 * row's current adapter position, doing nothing when no listener is set.
 */
package app.core;

import android.view.View;

final class TitleClickListener extends DebouncedClickListener2 {
    private IntegerListAdapter adapter;
    private IntegerListAdapter.TitleViewHolder holder;

    TitleClickListener(final IntegerListAdapter integerListAdapter, final IntegerListAdapter.TitleViewHolder titleViewHolder) {
        this.adapter = integerListAdapter;
        this.holder = titleViewHolder;
    }

    @Override
    public final void onDebouncedClick(final View view) {
        if (this.adapter.listener != null) {
            final IndexListener listener = this.adapter.listener;
            listener.onIndexSelected(holder.getAdapterPosition());
        }
    }
}
