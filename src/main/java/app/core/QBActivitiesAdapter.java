/*
 * RecyclerView adapter listing recent activity items. Each row is inflated from the activities
 * layout. Binding fills the description, the formatted amount, either the date or a pending label,
 * and a debit or credit label from the item at that position. The public items list is read
 * directly on every bind and count.
 */
package app.core;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dorrifen.banking.sbg.quickbalance.model.QBActivitiesItem;

import java.util.ArrayList;
import java.util.List;

import org.bom.bank.R;

public final class QBActivitiesAdapter extends RecyclerView.Adapter<QBActivitiesAdapter.ActivityViewHolder> {

    /**
     * Public and mutable; rows show whatever list is here at bind time.
     */
    public List<QBActivitiesItem> items = new ArrayList<>();

    @Override
    public ActivityViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.qb_recent_activities_list_item, parent, false);
        return new ActivityViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ActivityViewHolder holder, int position) {
        // Null entries bind no data, so their row is cleared instead of keeping the recycled
        // holder's text.
        final QBActivitiesItem item = items.get(position);
        if (item != null) {
            holder.descText.setText(item.getDesc());
            holder.amountText.setText(ViewUtils.formatCurrency(item.getAmt(), false));
            /**
             * Pending transactions show a pending label instead of the transaction date.
             */
            if (item.getIsPending()) {
                holder.dateText.setText(R.string.pending);
            } else {
                holder.dateText.setText(ViewUtils.formatDate(item.getDate()));
            }
            // The debit or credit label comes from string resources; null entries get empty text
            // in the branch below.
            holder.typeText.setText(item.getIsDebit() ? R.string.debit : R.string.credit);
        } else {
            holder.descText.setText("");
            holder.amountText.setText("");
            holder.dateText.setText("");
            holder.typeText.setText("");
        }
    }

    @Override
    public int getItemCount() {
        // Null and empty lists both report zero rows, so onBindViewHolder never indexes into a
        // null list.
        return this.items == null || this.items.isEmpty() ? 0 : this.items.size();
    }

    /**
     * Caches the four text views once per inflated row, so binding does no view lookups.
     */
    static final class ActivityViewHolder extends RecyclerView.ViewHolder {
        private TextView descText;
        private TextView amountText;
        private TextView dateText;
        private TextView typeText;

        ActivityViewHolder(View itemView) {
            super(itemView);
            descText = (TextView) itemView.findViewById(R.id.transaction_desc_textview);
            amountText = (TextView) itemView.findViewById(R.id.transaction_amount_textview);
            dateText = (TextView) itemView.findViewById(R.id.transaction_datetime_textview);
            typeText = (TextView) itemView.findViewById(R.id.transaction_type_textview);
        }
    }
}
