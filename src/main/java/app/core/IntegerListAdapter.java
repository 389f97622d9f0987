/*
 * Shows integer values as one-line RecyclerView rows and reports taps by position: each bound row
 * gets a TitleClickListener that reads this adapter's listener field and passes the row's adapter
 * position on.
 */
package app.core;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import org.bom.bank.R;

public final class IntegerListAdapter extends RecyclerView.Adapter<IntegerListAdapter.TitleViewHolder> {
    private List<Integer> items;
    /**
     * Package-visible so TitleClickListener can read it; when null, taps do nothing.
     */
    IndexListener listener;

    static final class TitleViewHolder extends RecyclerView.ViewHolder {
        private TextView titleView;

        TitleViewHolder(final View view) {
            super(view);
            this.titleView = (TextView)view.findViewById(R.id.txt_title);
        }
    }

    public IntegerListAdapter(final List<Integer> items, final IndexListener listener) {
        this.items = items;
        this.listener = listener;
    }

    @Override
    public final int getItemCount() {
        return this.items.size();
    }

    @Override
    public final void onBindViewHolder(final TitleViewHolder holder, final int position) {
        final int n = this.items.get(position).intValue();
        // setText with an int treats the value as a string resource ID, so each item must be a
        // valid resource ID rather than a number to display.
        holder.titleView.setText(n);
        WebViewUtils.setDebouncedClickListener(holder.itemView, new TitleClickListener(this, holder));
    }

    @Override
    public final TitleViewHolder onCreateViewHolder(final ViewGroup viewGroup, final int n) {
        return new TitleViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.oneline_list_item, viewGroup, false));
    }
}
