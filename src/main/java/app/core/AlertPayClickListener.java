/*
 * Handles a debounced tap on an alert's pay button by starting a contextual logon with that
 * alert's notification ID and launch action; the stored context is cast to NotificationsActivity,
 * so it must be one.
 */
package app.core;

import android.content.Context;
import android.view.View;

import com.dorrifen.banking.pushnotification.services.model.PushAlert;

import org.qualaro.bank.notification.ui.activity.NotificationsActivity;

final class AlertPayClickListener extends DebouncedClickListener2 {
    private PushAlert alert;
    private Context context;
    private PushAlertAdapter.AlertViewHolder holder;

    AlertPayClickListener(final PushAlertAdapter.AlertViewHolder holder, final Context context, final PushAlert alert) {
        this.holder = holder;
        this.context = context;
        this.alert = alert;
    }

    @Override
    public final void onDebouncedClick(final View view) {
        NotificationsPolicy.startContextualLogon((NotificationsActivity)this.context, this.alert.getNotificationID(), this.alert.getLaunchAction());
    }
}
