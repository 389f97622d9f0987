package app.core;

import android.content.Context;
import android.content.Intent;
import android.text.format.DateFormat;

import org.bom.bank.R;

/**
 * The brand's off hours changed: while they last (TILL_WHEN_OFF_HOURS ahead) the off-hours notice
 * says when agents are back; otherwise it goes away.
 */
public final class OffHoursListener implements BroadcastRegistrar.BroadcastListener {
    private final TtrViewController controller;

    public OffHoursListener(TtrViewController controller) {
        this.controller = controller;
    }

    @Override
    public final void onBroadcastReceived(Context context, Intent intent) {
        long tillWhen = intent.getLongExtra("TILL_WHEN_OFF_HOURS", -1L);
        if (tillWhen > System.currentTimeMillis()) {
            String time = DateFormat.getTimeFormat(controller.context).format(tillWhen);
            controller.offHoursView.show(controller.context.getString(R.string.lp_off_hours_message, time));
        } else {
            controller.offHoursView.cancel();
        }
    }
}
