/*
 * Binds a list of QBAccount objects into the rows of the quick balance setup list. RecyclerView
 * calls onCreateViewHolder to inflate a row and find its text views once, then onBindViewHolder
 * for each position to fill in the name, the BSB and account number lines, the balance or an
 * unavailable message, and the selection number. A debounced click on a row reports its current
 * adapter position to the listener field, which callers set after construction. The accounts field
 * holds the same list object passed to the constructor, so later changes to that list show only
 * after the adapter is notified.
 */
package app.core;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dorrifen.banking.sbg.quickbalance.model.QBAccount;

import java.util.ArrayList;
import java.util.List;

import org.bom.bank.R;

/**
 * Account adapter for quick balance setup.
 */

public final class QuickBalanceAccountAdapter extends RecyclerView.Adapter<QuickBalanceAccountAdapter.AccountViewHolder> {

  /**
   * Replaced by the constructor argument, which must not be null because getItemCount and
   * onBindViewHolder read it directly.
   */
  public List<QBAccount> accounts = new ArrayList<>();
  /**
   * May stay null, in which case row clicks do nothing.
   */
  public OnAccountSelectedListener listener;

  static final class AccountViewHolder extends RecyclerView.ViewHolder {
    TextView nameView;
    TextView balanceView;
    TextView bsbView;
    TextView accountNumberView;
    TextView selectionView;
    TextView balanceHeaderView;
    String accountIndex;

    AccountViewHolder(final View itemView) {
      super(itemView);
      nameView = (TextView) itemView.findViewById(R.id.nr_qb_setup_3_account_name);
      balanceView = (TextView) itemView.findViewById(R.id.nr_qb_setup_3_account_balance);
      bsbView = (TextView) itemView.findViewById(R.id.qb_account_bsb_num_TV);
      selectionView = (TextView) itemView.findViewById(R.id.nr_qb_setup_3_account_selection);
      accountNumberView = (TextView) itemView.findViewById(R.id.nr_qb_setup_3_account_num);
      balanceHeaderView = (TextView) itemView.findViewById(R.id.nr_qb_setup_3_account_balance_header_TV);
    }
  }

  public QuickBalanceAccountAdapter(final List<QBAccount> accounts) {
    this.accounts = accounts;
  }

  @Override
  public AccountViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
    // attachToRoot is false because RecyclerView adds the row to the parent itself; the parent is
    // passed only so the row's layout params are resolved.
    final View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.quick_balance_account_list_item_layout, parent, false);
    return new AccountViewHolder(itemView);
  }

  @Override
  public void onBindViewHolder(final AccountViewHolder holder, final int position) {
    final QBAccount account = accounts.get(position);
    final Context context = holder.itemView.getContext();

    // The alias is parsed as HTML, so markup or entities in it render as styled text rather than
    // literally.
    holder.nameView.setText(Html.fromHtml(account.getAccountAlias()));


    // check to ensure that bsb is not empty
    final String bsb = account.getBsb();
    // Null and empty count the same; both visibility branches are set because holders are recycled
    // and would otherwise keep a previous account's state.
    final boolean isEmptyBSB = bsb == null || bsb.isEmpty();

    if (!isEmptyBSB) {

      if (holder.bsbView != null) {
        holder.bsbView.setVisibility(View.VISIBLE);
      }

      holder.bsbView.setText(context.getString(R.string.qb_bsb_number_template, bsb));
    } else {
      if (holder.bsbView != null) {
        holder.bsbView.setVisibility(View.GONE);
      }
    }


    // check to ensure that account number is not empty
    final String accountNumber = account.getAccountNumber();
    final boolean isEmptyAccountNumber = accountNumber == null || accountNumber.isEmpty();

    if (!isEmptyAccountNumber) {

      if (holder.accountNumberView != null) {
        holder.accountNumberView.setVisibility(View.VISIBLE);
      }
      holder.accountNumberView.setText(context.getString(R.string.qb_acc_number_template, accountNumber));
    } else {
      if (holder.accountNumberView != null) {
        holder.accountNumberView.setVisibility(View.GONE);
      }
    }

    // set the balance header text
    final String balanceHeader = context.getString(R.string.quick_balance_available, "");

    holder.balanceHeaderView.setText(balanceHeader);

    final boolean isAvailable = account.isAvailable();
    final String displayBalance = ViewUtils.getDisplayBalance(account);

    boolean isDecimal = AppInfoUtils.isDecimalNumber(displayBalance);

    // display temporary message if both of these conditions are true
    if (!isDecimal && !isAvailable) {
      // This message appears only when the balance is not decimal and the account is unavailable;
      // an unavailable account whose display balance passes isDecimalNumber still shows the
      // formatted amount and its header.
      holder.balanceView.setText(R.string.qb_temporary_unavailable);

      if (holder.balanceHeaderView != null) {
        holder.balanceHeaderView.setVisibility(View.GONE);
      }

    } else {
      // otherwise show the displayBalance
      holder.balanceView.setText(AppInfoUtils.formatCurrency(displayBalance));

      if (holder.balanceHeaderView != null) {
        holder.balanceHeaderView.setVisibility(View.VISIBLE);
      }
    }


    holder.accountIndex = account.getAccountIndex();

    final int accTag = account.getTag();

    // -1 means the account has no selection tag
    if (accTag != -1) {
      // Tags are zero-based and shown one-based, so tag 0 displays "1" and tag 2 displays "3".
      holder.selectionView.setText(Integer.toString(accTag + 1));
    } else {
      holder.selectionView.setText("");
    }

    // A new listener is set on every bind, replacing the one left on the recycled row view.
    WebViewUtils.setOnClickListener(holder.itemView, new DebouncedClickListener2() {
      @Override
      public void onDebouncedClick(final View v) {
        if (listener != null) {
          // The position is read at click time rather than captured at bind time, so it stays
          // correct after items move; it may be RecyclerView.NO_POSITION (-1) if the item was
          // removed or the adapter data is pending an update.
          listener.onAccountSelected(holder.getAdapterPosition());
        }
      }
    });
  }

  @Override
  public int getItemCount() {
    return accounts.size();
  }
}
