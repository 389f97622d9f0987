/*
 * Injected singleton hook that, when run, requests a trust check if an updater was injected and
 * then reports the session id to AnalyticsTracker.
 */
package app.core;

import javax.inject.Inject;
import javax.inject.Singleton;

import org.qualaro.bank.trustcheck.TrustCheckUpdater;

@Singleton
public final class TrustCheckInitializer implements Hook {
    @Inject
    public TrustCheckUpdater updater;

    @Inject
    public TrustCheckInitializer() {
    }

    @Override
    public void run()  {
        if (updater == null) {
            DebugLog.log("");
        } else {
            updater.requestTrustCheck();
        }
        ReportingErrorModel model = SessionManager.getSession(ReportingErrorModel.class);
        // Null when there is no ReportingErrorModel session or no id; otherwise the id bytes are
        // decoded with its charset.
        AnalyticsTracker.track(model != null && model.sessionId != null
                ? new String(model.sessionId, ReportingErrorModel.charset) : null);
    }

}
