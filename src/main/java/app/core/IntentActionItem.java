/*
 * A bottom-sheet row titled with the call_us string resource; when the row is bound, it starts its
 * stored intent from the bound view's context.
 */
package app.core;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.dorrifen.banking.android.commons.ui.bottomsheet.BaseAdapterItem;

import org.bom.bank.R;

public final class IntentActionItem extends BaseAdapterItem {

    private Intent intent;

    public IntentActionItem(Intent intent) {
        super(R.string.call_us);
        this.intent = intent;
    }

    @Override
    public void bindView(View view) {
        Context context = view.getContext();
        if (context != null) {
            context.startActivity(intent);
        }
    }
}
