/*
 * Debounced click handler for an available row with activities. Offline, it shows a no-connection
 * snackbar on the activity's content view. Online, it records an analytics action, stores the row
 * position in the account as a string index, and opens the recent activities screen with the
 * account as the "QBAccount" extra.
 */
package app.core;

import android.content.Intent;
import android.view.View;

import com.dorrifen.banking.android.commons.ui.snackbar.SnackbarMessage;
import com.dorrifen.banking.android.commons.util.NetworkCheck;
import com.dorrifen.banking.sbg.quickbalance.model.QBAccount;

import java.util.HashMap;
import java.util.Map;

import org.bom.bank.R;
import org.qualaro.bank.analytic.AnalyticKey;
import org.qualaro.bank.quickbalance.ui.activity.QBRecentActivitiesActivity;

final class QuickBalanceItemClickListener extends DebouncedClickListener2 {

    private QBAccount account;
    private int position;
    private QuickBalanceAdapter adapter;

    QuickBalanceItemClickListener(QuickBalanceAdapter a, QBAccount acct, int pos) {
        super();
        adapter = a;
        account = acct;
        position = pos;
    }

    @Override
    public void onDebouncedClick(View view) {
        // Without a connection a snackbar is shown and nothing else happens. The adapter's context
        // must be a BaseAppCompatActivity for this cast.
        if (!NetworkCheck.isConnected(adapter.context)) {
            final BaseAppCompatActivity activity = (BaseAppCompatActivity) adapter.context;
            final SnackbarMessage.Builder builder = new SnackbarMessage.Builder();
            builder.messageResId = R.string.no_internet_connection;
            final SnackbarMessage sbm = builder.build();
            SnackbarHelper.show(activity.findViewById(android.R.id.content), sbm);
            return;
        }
        final Map<String, Object> map = new HashMap<>();
        // The analytics map carries the localized recent-transactions label under the action key.
        map.put("${kaction}", adapter.context.getString(R.string.recent_transactions));
        AnalyticKey.trackAction(AnalyticKey.LANDING_HOME_ACTION, map);

        // The index is the position captured at bind time; the third row sends "2".
        account.setAccountIndex(Integer.toString(position));
        final Intent it = new Intent(adapter.context, QBRecentActivitiesActivity.class);
        it.putExtra("QBAccount", account);
        adapter.context.startActivity(it);
    }
}
