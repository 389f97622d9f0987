/*
 * Declares two navigation callbacks, one receiving the mobile banking activity and one the web
 * preview screen.
 */
package app.core;

import org.qualaro.bank.ui.activity.WebPreview;
import org.qualaro.bank.web.ui.activity.MobileBankingV3Activity;

public interface BankingNavigator {
    void showMobileBanking(MobileBankingV3Activity mobileBankingV3Activity);

    void showWebPreview(WebPreview webPreview);
}
