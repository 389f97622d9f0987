/*
 * Shows a native error dialog for a quick transfer with button labels chosen by the caller. The
 * positive button opens the challenge deep link only when its label is the challenge button; every
 * other press finishes the activity.
 */
package app.core;

import android.content.Intent;
import android.net.Uri;

import com.dorrifen.banking.commons.CommonsRegistry;

import org.bom.bank.R;
import org.qualaro.bank.analytic.AnalyticKey;

public final class QuickTransferErrorDialog {

    public static void showError(final BaseAppCompatActivity activity, String message, final int positiveResId, final int negativeResId) {
        NativeDialog builder = new NativeDialog(activity, new SimpleDialogButtonListener() {
            @Override
            public void onPositiveButtonClick() {
                // The positive label resource doubles as the action switch, so any other label
                // makes this button a plain finish.
                if (positiveResId == R.string.transfer_safi_challenge_button) {
                    AnalyticKey.trackAction(AnalyticKey.LOGIN_AFTER_QT_CHALLENGE_ACTION);
                    Intent activityIntent = new Intent();
                    activityIntent.setAction(Intent.ACTION_VIEW);
                    final String baseUrl = activity.getString(R.string.digital_assets_link_base_url);
                    if (ConfigHolder.config == null) {
                        ConfigHolder.config = CommonsRegistry.INSTANCE.lookup(ConfigStore.class);
                    }
                    // The link is the base URL plus the "quicktransfer.challenge.link" config
                    // value, or the base alone when that value is unset. The config store is
                    // looked up into a shared holder on first use.
                    activityIntent.setData(Uri.parse(baseUrl
                            + ConfigHolder.config.getStringOrDefault("quicktransfer.challenge.link", "")));
                    DeepLinkUtil.Companion.routeDeepLink(activity, activityIntent);
                } else {
                    activity.finish();
                }
            }

            @Override
            public void onNegativeButtonClick() {
                activity.finish();
            }

        });
        builder.setTitleRes(R.string.transfer_safi_error_title)
                .setMessage(message)
                .setPositiveRes(positiveResId)
                .setNegativeRes(negativeResId)
                .build()
                .show();
    }
}
