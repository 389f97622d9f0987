package app.core;

import android.content.Context;
import android.content.Intent;
import android.text.format.DateFormat;

import org.bom.bank.R;

/**
 * The TTR to show (TtrManager.ShowTtrTask): for this screen's consumer the snack bar says by when
 * an agent answers.
 */
public final class TtrListener implements BroadcastRegistrar.BroadcastListener {
    private final TtrViewController controller;

    public TtrListener(TtrViewController controller) {
        this.controller = controller;
    }

    @Override
    public final void onBroadcastReceived(Context context, Intent intent) {
        String targetId = intent.getStringExtra("TARGET_ID");
        if (targetId != null && !targetId.equals(controller.dataSource.getValue())) {
            return;
        }
        long tillWhen = intent.getLongExtra("DELAY_TILL_WHEN", System.currentTimeMillis());
        String time = DateFormat.getTimeFormat(controller.context).format(tillWhen);
        controller.ttrSnackBar.show(controller.context.getString(R.string.lp_ttr_message, time));
    }
}
