/*
 * RecyclerView adapter for the quick-balance account list. Binding tags each account with its
 * position and hands it to the QuickBalanceItemView. It then shows either the success layout, with
 * name, balance, optional gauge, chevron and spoken description, or the failure layout with just
 * the account name. Available rows get a click listener only when activities are shown, plus a
 * long-click listener that may start a drag and an AccessibilityHelper; unavailable rows have all
 * of these cleared. One shared drag listener forwards drag events to the row view when the drag's
 * local state is a View, as ItemLongClickListener sets it.
 */
package app.core;

import android.content.Context;
import android.view.DragEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dorrifen.banking.sbg.quickbalance.model.QBAccount;

import java.util.ArrayList;
import java.util.List;

import org.bom.bank.R;
import org.qualaro.bank.quickbalance.ui.view.QuickBalanceItemView;

public final class QuickBalanceAdapter extends RecyclerView.Adapter<QuickBalanceAdapter.QuickBalanceViewHolder> {

    /**
     * Used to format strings and by the row listeners. QuickBalanceItemClickListener casts it to
     * BaseAppCompatActivity when offline.
     */
    final Context context;
    /**
     * Public list read directly at bind and count time; getItemCount assumes it is not null.
     */
    public List<QBAccount> accounts = new ArrayList<>();

    /**
     * One listener instance is shared by all rows. It returns true, accepting the drag, only when
     * the event's local state is a View, and the QuickBalanceItemView then handles the event
     * itself.
     */
    private View.OnDragListener dragListener = new View.OnDragListener() {
        @Override
        public boolean onDrag(View v, DragEvent event) {
            boolean result = false;
            if (event != null) {
                result = event.getLocalState() instanceof View;

                if (result && v instanceof QuickBalanceItemView) {
                    final QuickBalanceItemView qbView = (QuickBalanceItemView) v;
                    qbView.onDragEvent(event);
                }
            }
            return result;
        }
    };

    public QuickBalanceAdapter(Context context) {
        this.context = context;
    }

    @Override
    public QuickBalanceViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.qb_list_item, parent, false);
        return new QuickBalanceViewHolder(view);
    }

    @Override
    public void onBindViewHolder(QuickBalanceViewHolder holder, int position) {
        // The position argument is used; this index becomes the account's tag and the one given
        // to QuickBalanceItemClickListener.
        final int pos = position;
        final QBAccount account = accounts.get(pos);

        final QuickBalanceItemView qBItemView = (QuickBalanceItemView)holder.itemView;
        account.setTag(pos);
        qBItemView.setAccount(account);
        qBItemView.setOnDragListener(dragListener);

        // Each branch sets both the success and failure views and every listener, because a
        // recycled holder may still carry the other state.
        if (account.isAvailable()) {
            setEnabledViews(true, holder.successView);
            setEnabledViews(false, holder.failureView);

            final boolean isShowBalance = account.isShowBalance();
            final String balance = ViewUtils.getDisplayBalance(account);

            // The chevron appears only when a tap opens recent activities, matching the click
            // listener set below.
            holder.chevron.setVisibility(account.isShowActivities()? View.VISIBLE: View.GONE);
            holder.accountNameText.setText(account.getAccountAlias());

            /**
             * Gauge Section
             */
            final int visibility = account.isShowGauge() ? View.VISIBLE : View.GONE;
            holder.gaugeSection.setVisibility(visibility);
            // This is reset to visible on every bind because the hidden-balance gauge case below
            // hides it.
            holder.balanceText.setVisibility(View.VISIBLE); // default shown
            holder.balanceText.setText(context.getString(R.string.quick_balance_available, ViewUtils.formatCurrency(balance, false)));
            // Show the current balance for "CRA" accounts without a gauge
            if ("CRA".equals(account.getApplID()) && !account.isShowGauge()) {
                holder.currentBalanceText.setVisibility(View.VISIBLE);
                holder.currentBalanceText.setText(context.getString(R.string.quick_balance_current, ViewUtils.formatCurrency(account.getBalance(), false)));
            } else {
                holder.currentBalanceText.setVisibility(View.GONE);
            }
            if (account.isShowGauge()) {
                // The same percent drives the gauge progress and both spoken descriptions.
                int percent = ViewUtils.calculateBalancePercent(account, balance);
                holder.gauge.setProgress(percent);
                holder.gauge.setContentDescription(context.getString(R.string.bar_graph_accessibility, percent));

                // With the balance hidden, only the gauge shows and the description gives just the
                // alias and percent.
                if (!isShowBalance) {
                    setEnabledViews(false, holder.maxText, holder.balanceText, holder.minText);
                    qBItemView.setContentDescription(context.getString(R.string.accessibility_qb_bar_graph,
                            account.getAccountAlias(), percent));
                } else {
                    holder.maxText.setText(ViewUtils.formatCurrency(account.getHighBalance(), true));
                    holder.minText.setText(ViewUtils.formatCurrency(account.getLowBalance(), true));

                    // now show balance, max and min text label
                    setEnabledViews(true, holder.maxText, holder.balanceText, holder.minText);

                    qBItemView.setContentDescription(context.getString(R.string.accessibility_qb_balance_graph,
                            account.getAccountAlias(), ViewUtils.formatCurrency(balance, false), percent,
                            ViewUtils.formatCurrency(account.getLowBalance(), true), ViewUtils.formatCurrency(account.getHighBalance(), true)));
                }
                setEnabledViews(true, holder.gauge);
            } else {
                // all the others would be balance only
                qBItemView.setContentDescription(context.getString(R.string.accessibility_qb_balance_only,
                        account.getAccountAlias(), ViewUtils.formatCurrency(balance, false)));
                // balanceText stays visible here. Only the gauge is hidden, and its section is
                // already GONE from the visibility set above.
                hideItemAndGauge(holder);
            }

            final boolean showActivities = account.isShowActivities();
            // Rows without activities get a null listener, the same as unavailable rows.
            QuickBalanceItemClickListener clickListener = showActivities ? new QuickBalanceItemClickListener(this, account, pos) : null;

            WebViewUtils.setOnClickListener(qBItemView, clickListener);
            qBItemView.setOnLongClickListener(new ItemLongClickListener(this, account));

            // A new delegate per bind carries this row's showActivities flag into the spoken click
            // action.
            qBItemView.setAccessibilityDelegate(new AccessibilityHelper(this, showActivities));
        }
        else {
            // Error state, account unavailable
            setEnabledViews(true, holder.failureView);
            setEnabledViews(false, holder.successView);
            WebViewUtils.setOnClickListener(qBItemView, null);
            qBItemView.setOnLongClickListener(null);
            qBItemView.setContentDescription(null);
            qBItemView.setAccessibilityDelegate(null);
            if (account != null) {
                holder.errorAccountNameText.setText(account.getAccountAlias());
            }
        }
    }

    @Override
    public int getItemCount() {
        return accounts.size();
    }

    /**
     * Hiding the item/gauge (if it's balance only)
     */
    private void hideItemAndGauge(QuickBalanceAdapter.QuickBalanceViewHolder holder) {
        // hide the gauge
        setEnabledViews(false, holder.gauge);
    }

    // Shows or hides every non-null view
    private static void setEnabledViews(boolean visible, View... views) {
        // Visibility switches between VISIBLE and GONE, so hidden views take no layout space.
        for (View view : views) {
            if (view != null) {
                view.setVisibility(visible ? View.VISIBLE : View.GONE);
            }
        }
    }

    /**
     * failureView must exist in the layout because the error name is looked up inside it. Other
     * lookups may yield null, which setEnabledViews skips but direct setText calls do not.
     */
    static final class QuickBalanceViewHolder extends RecyclerView.ViewHolder {
        private View successView;
        private TextView balanceText;
        private TextView currentBalanceText;
        private TextView minText;
        private TextView maxText;
        private TextView accountNameText;
        private View gaugeSection;
        private ProgressBar gauge;
        private final View chevron;
        private View failureView;
        private TextView errorAccountNameText;

        QuickBalanceViewHolder(View itemView) {
            super(itemView);
            successView = itemView.findViewById(R.id.success_v);
            balanceText = (TextView) itemView.findViewById(R.id.balance);
            currentBalanceText = (TextView) itemView.findViewById(R.id.currentBalance);
            minText = (TextView) itemView.findViewById(R.id.min);
            maxText = (TextView) itemView.findViewById(R.id.max);
            accountNameText = (TextView) itemView.findViewById(R.id.account_name);
            gauge = (ProgressBar) itemView.findViewById(R.id.gauge);
            gaugeSection = itemView.findViewById(R.id.gauge_section);
            chevron = itemView.findViewById(R.id.chevron);

            failureView = itemView.findViewById(R.id.failure_v);
            errorAccountNameText = (TextView) failureView.findViewById(R.id.error_account_name_tv);
        }
    }
}
