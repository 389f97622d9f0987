/*
 * Long-click handler for a quick-balance row. It starts a drag of the row, shown as a coin image,
 * only when quick pay is allowed, the adapter holds more than one account and this account is
 * available. It returns the quick-pay flag, so the long click counts as consumed whenever quick
 * pay is allowed, even if no drag starts. The dragged view goes in as local state, which
 * QuickBalanceAdapter's drag listener checks for.
 */
package app.core;

import android.content.ClipData;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.dorrifen.banking.commons.CommonsRegistry;
import com.dorrifen.banking.sbg.quickbalance.model.QBAccount;

import org.bom.bank.R;
import org.qualaro.bank.preference.DefaultSharedPrefConstants;

final class ItemLongClickListener implements View.OnLongClickListener {

    private QBAccount account;
    private QuickBalanceAdapter adapter;

    ItemLongClickListener(QuickBalanceAdapter a, QBAccount acct) {
        adapter = a;
        account = acct;
    }

    @Override
    public boolean onLongClick(View view) {
        if (PreferencesHolder.preferences == null) {
            PreferencesHolder.preferences = CommonsRegistry.INSTANCE.lookup(PreferencesStore.class);
        }
        // An unset preference counts as not allowed here.
        final boolean isQtAllowed = PreferencesHolder.preferences.getBoolean(DefaultSharedPrefConstants.KEY_IS_ALLOW_QUICK_PAY, false);
        // quick pay allowed, more than one account and the account is available
        if (isQtAllowed && adapter.accounts.size() > 1 && account.isAvailable()) {
            if (view != null) {
                // use coin as shadow
                final Context context = adapter.context;
                final CoinDragShadowBuilder shadowBuilder = new CoinDragShadowBuilder();
                final Drawable drawable = ResourceDrawables.getDrawable(context, R.drawable.ic_coin);
                shadowBuilder.dr = drawable;
                if (drawable == null) {
                    throw new NullPointerException("Drawable from id is null");
                }
                // Bounds match the minimum size that CoinDragShadowBuilder reports as the shadow
                // size, since the drawable paints within its bounds.
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), shadowBuilder.dr.getMinimumHeight());
                view.startDrag(ClipData.newPlainText("", ""), shadowBuilder, view, 0);
            }
        }
        return isQtAllowed;
    }
}
