/*
 * RecyclerView adapter that shows each LogonActionItem as a one-line row titled from the item's
 * string resource. A click goes through ItemClickListener, which tracks the title and starts the
 * item's logon. The last row, when its title is not empty, gets a highlight text colour and
 * background.
 */
package app.core;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import org.bom.bank.R;

public final class LogonItemsAdapter extends RecyclerView.Adapter {

    private Context context;
    private List<LogonActionItem> items;

    public LogonItemsAdapter(Context context, List<LogonActionItem> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public final int getItemCount() {
        return this.items.size();
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Rows are inflated from oneline_list_item without being attached to the parent.
        // ItemViewHolder records the row's default text colours and background when it is created.
        return new ItemViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.oneline_list_item, parent, false));
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ItemViewHolder itemHolder = (ItemViewHolder) holder;
        LogonActionItem item = this.items.get(position);
        String title = this.context.getString(item.textResId);
        boolean emptyTitle = title == null || title.isEmpty();
        // Recycled holders may still carry the last-row highlight, so the defaults are restored
        // before any highlight is applied. Example: with 4 items, position 3 is highlighted; if
        // that holder is later bound to position 0, this reset clears the highlight.
        itemHolder.titleView.setTextColor(itemHolder.defaultTitleColors);
        itemHolder.itemView.setBackground(itemHolder.defaultBackground);
        // A null or empty title gets neither setText nor the highlight, but the click listener
        // below is still attached with that title.
        if (!emptyTitle) {
            itemHolder.titleView.setText(title);
            if (position == this.items.size() - 1) {
                itemHolder.titleView.setTextColor(ContextCompat.getColor(this.context, R.color.gel_title));
                itemHolder.itemView.setBackgroundResource(R.color.gel_light);
            }
        }
        // A new listener is set on each bind, so it always holds the item and title now at this
        // position.
        ClickHelper.setOnClickListener(itemHolder.itemView, new ItemClickListener(this, title, item));
    }

    /**
     * Holds the title view plus the default colours and background captured at creation, which
     * onBindViewHolder uses to undo the last-row styling.
     */
    static final class ItemViewHolder extends RecyclerView.ViewHolder {
        private TextView titleView;
        private ColorStateList defaultTitleColors;
        private Drawable defaultBackground;

        ItemViewHolder(View view) {
            super(view);
            this.titleView = (TextView) view.findViewById(R.id.txt_title);
            this.defaultTitleColors = this.titleView.getTextColors();
            this.defaultBackground = view.getBackground();
        }
    }
}
