/*
 * Adapts a caller-owned list of families, held by reference and not copied, into rows that show
 * each family's title and subtitle. Binding a row installs a click handler that starts
 * ProductGroupsActivity. If the list changes, the adapter must be notified before the rows reflect
 * it.
 */
package app.core;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import org.bom.bank.R;
import org.telratro.morello.data.product.BaseItem;
import org.telratro.morello.ui.ProductGroupsActivity;

/**
 * Rows of the Products tab: one per family of the current segment. A tap opens the family's
 * products with its index in the segment and its title, as DeepLinkRouter.openProductGroup does.
 */
public final class ProductsAdapter extends RecyclerView.Adapter<ProductsAdapter.FamilyHolder> {

    private final Activity activity;
    private final List<BaseItem> families;

    public ProductsAdapter(final Activity activity, final List<BaseItem> families) {
        this.activity = activity;
        this.families = families;
    }

    @Override
    public FamilyHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
        // The parent is passed only for layout params; attachToRoot is false because RecyclerView
        // attaches the row itself.
        return new FamilyHolder(this.activity.getLayoutInflater().inflate(R.layout.product_groups_page_item_child, parent, false));
    }

    @Override
    public void onBindViewHolder(final FamilyHolder holder, final int position) {
        final BaseItem family = this.families.get(position);
        holder.title.setText(family.getTitle());
        holder.subtitle.setText(family.getSubtitle());
        // A new listener is installed on every bind, which replaces the one a recycled holder had
        // before.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                final Intent intent = new Intent(ProductsAdapter.this.activity, ProductGroupsActivity.class);
                // The position is read when the row is clicked, not when it was bound, so it
                // follows moves. If the item was just removed it can be RecyclerView.NO_POSITION
                // (-1).
                intent.putExtra("baseItemIndex", holder.getAdapterPosition());
                // The title is the one captured at bind time through the final local variable
                // family.
                intent.putExtra("productGroup", family.getTitle());
                ProductsAdapter.this.activity.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return this.families.size();
    }

    static final class FamilyHolder extends RecyclerView.ViewHolder {
        final TextView title;
        final TextView subtitle;

        FamilyHolder(final View itemView) {
            super(itemView);
            // Both ids must exist in the inflated layout; otherwise findViewById returns null and
            // binding throws.
            this.title = itemView.findViewById(R.id.prod_title_tv);
            this.subtitle = itemView.findViewById(R.id.tv_prod_row_subtitle);
        }
    }
}
