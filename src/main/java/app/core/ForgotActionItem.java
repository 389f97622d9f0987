/*
 * Bottom-sheet row for a forgot action. Binding records an analytics action with the selection
 * label, then opens the destination web page from the Activity found behind the view's context.
 */
package app.core;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.StringRes;

import com.dorrifen.banking.android.commons.ui.bottomsheet.BaseAdapterItem;

import java.util.HashMap;
import java.util.Map;

import org.qualaro.bank.analytic.AnalyticKey;

public final class ForgotActionItem extends BaseAdapterItem {

    private String destination;
    private int selectionRes;

    public ForgotActionItem(@StringRes int title, String destination, int selectionRes) {
        super(title);
        this.destination = destination;
        this.selectionRes = selectionRes;
    }

    /**
     * Unwraps the base context until an Activity appears. Example: a ContextThemeWrapper around an
     * Activity is unwrapped in one step. Returns null when the chain ends in a context that is not
     * a wrapper.
     */
    private static Activity retrieveActivity(Context context) {
        Context current = context;
        while (current instanceof ContextWrapper) {
            if (current instanceof Activity) {
                return (Activity) current;
            }
            current = ((ContextWrapper) current).getBaseContext();
        }
        return null;
    }

    @Override
    public final void bindView(@NonNull View view) {
        final Context context = view.getContext();
        // Without a context, nothing is tracked or opened.
        if (context != null) {
            final Map<String, Object> parameters = new HashMap<>();
            // The label is resolved from selectionRes at bind time and stored under the
            // "${kselection}" key.
            parameters.put("${kselection}", context.getString(selectionRes));
            AnalyticKey.trackAction(AnalyticKey.FORGOT_ACTION_SHEET_ACTION ,parameters);
            // A null Activity from the lookup is passed on as it is.
            AppLinks.openWebPage(retrieveActivity(context),destination);
        }
    }
}
