package app.core;

import android.content.DialogInterface;

import org.qualaro.bank.web.ui.activity.MobileBankingV3Activity;

/**
 * The pressed button is ignored. Every click returns the activity to the launch screen.
 */
public final class DialogClickListener implements DialogInterface.OnClickListener {

    private MobileBankingV3Activity activity;

    public DialogClickListener(MobileBankingV3Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(final DialogInterface dialog, final int which) {
        // Always just redirect not matter what button they press.
        MobileBankingV3Activity.openLaunch(activity);
    }
}
