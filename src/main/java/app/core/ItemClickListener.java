/*
 * Debounced click handler for a logon action row. It reports the row label to analytics under the
 * landing self-serve action, then calls the item's bindView, which starts that item's logon.
 */
package app.core;

import android.view.View;

import java.util.HashMap;
import java.util.Map;

import org.qualaro.bank.analytic.AnalyticKey;

final class ItemClickListener extends DebouncedClickListener2 {
    private LogonItemsAdapter adapter;
    private String label;
    private LogonActionItem item;

    ItemClickListener(LogonItemsAdapter adapter, String label, LogonActionItem item) {
        this.adapter = adapter;
        this.label = label;
        this.item = item;
    }

    @Override
    public final void onDebouncedClick(View view) {
        Map<String, Object> details = new HashMap<>();
        // The label is stored under the literal "${kaction}" key, the details map passed along
        // with the tracked action.
        details.put("${kaction}", this.label);
        AnalyticKey.trackAction(AnalyticKey.LANDING_SELF_SERVE_ACTION, details);
        this.item.bindView(view);
    }
}
