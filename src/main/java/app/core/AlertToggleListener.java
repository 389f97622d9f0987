/*
 * Toggles which alert row of a PushAlertAdapter is expanded when a row is tapped, keeping at most
 * one open by reading and writing the adapter's expandedAlert and selectedIndex fields and
 * refreshing the affected rows.
 */
package app.core;

import android.view.View;

import com.dorrifen.banking.pushnotification.services.model.PushAlert;

final class AlertToggleListener extends DebouncedClickListener2 {
    private PushAlertAdapter adapter;
    private PushAlert alert;
    private PushAlertAdapter.AlertViewHolder holder;

    AlertToggleListener(final PushAlertAdapter pushAlertAdapter, final PushAlert pushAlert, final PushAlertAdapter.AlertViewHolder alertViewHolder) {
        this.adapter = pushAlertAdapter;
        this.alert = pushAlert;
        this.holder = alertViewHolder;
    }

    @Override
    public final void onDebouncedClick(final View view) {
        // Collapse the currently open alert first and redraw it at its stored index.
        if (this.adapter.expandedAlert != null) {
            this.adapter.expandedAlert.setExpanded(false);
            this.adapter.notifyItemRangeChanged(this.adapter.selectedIndex, 1, null);
        }
        // Tapping the open row leaves all rows collapsed; tapping another records its current
        // position and expands it.
        if (this.adapter.expandedAlert != this.alert) {
            this.alert.setExpanded(true);
            adapter.selectedIndex = holder.getAdapterPosition();
            this.adapter.notifyItemRangeChanged(this.adapter.selectedIndex, 1, null);
            this.adapter.expandedAlert = this.alert;
        }
        else {
            this.adapter.expandedAlert = null;
        }
    }
}
