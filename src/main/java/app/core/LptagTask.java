/*
 * Asks the LPTag service whether the AutoMessages feature is on for the brand, retrying when the
 * service asks for it. runTask resets the retry state, picks the LPTag domain from the infra
 * environment and sends an LptagRequest. The callback then takes one of three paths: it schedules
 * an LptagRetryRunnable on the task's own DispatchQueue, stores the feature flag on the account,
 * or gives up. It then reports to taskCallback. Running out of retries still reports success; only
 * a request failure fails the task.
 */
package app.core;

import com.evdedex.infra.Infra;
import com.evdedex.infra.configuration.LptagEnvironment;
import com.evdedex.messaging.LpError;
import com.evdedex.messaging.TaskType;

import java.util.List;

import javax.net.ssl.SSLPeerUnverifiedException;

public final class LptagTask extends BrandConnectionTask {
    final AccountsController registry;

    DispatchQueue retryTimer;
    LptagRequest lptagRequest = null;
    int retryCount;

    /*******************************************
     * Constructors
     *******************************************/

    public LptagTask(AccountsController registry) {
        this.registry = registry;
    }

    @Override
    public final void runTask() {
        MessagingLog.info("LptagTask", "Running LPTag task...", null);
        ConnectionAnalytics.lptagStartTime = System.currentTimeMillis();

        // Each run gets a new queue and a zero count, so a rerun starts its retries from scratch.
        retryTimer = new DispatchQueue("Lptag");
        retryCount = 0;

        Account account = registry.accounts.get(brandId);
        List<String> userIds = (account == null) ? null : account.getUserIds();

        String lptagDomain;
        LptagEnvironment lptagEnvironment = Infra.instance.getLptagEnvironment();

        // ALPHA uses a fixed host; QA and every other environment read their domain from string
        // resources.
        switch (lptagEnvironment.environment) {
            case ALPHA:
                lptagDomain = "lptag-a.evdedex.net";
                break;

            case QA:
                lptagDomain = Infra.instance.getApplicationContext().getResources().getString(org.bom.bank.R.string.lptag_qa_domain);
                break;

            default:
                lptagDomain = Infra.instance.getApplicationContext().getResources().getString(org.bom.bank.R.string.lptag_domain);
                break;
        }

        lptagRequest = new LptagRequest(lptagDomain, brandId, userIds, new MessagingCallback() {

            @Override
            public final void onSuccess(Object result) {
                LoadState retryParams = (LoadState) result;
                if (retryParams != null) {

                    // A positive endIndex means the service wants a retry: endIndex is the retry
                    // limit and startIndex is the delay passed to postDelayed.
                    if (retryParams.endIndex > 0) {
                        // With endIndex 3, responses at retryCount 0, 1 and 2 each schedule a
                        // resend, so the request goes out four times; the fourth such response
                        // falls through to the success below.
                        if (retryCount < retryParams.endIndex) {
                            String retryMsg = "onSuccess: Need retry. MaxRetries = " + retryParams.endIndex
                                    + ", current retry = " + retryCount
                                    + ", RetryTimeout = " + retryParams.startIndex;
                            MessagingLog.info("LptagTask", retryMsg, null);

                            retryCount++;
                            retryTimer.postDelayed(new LptagRetryRunnable(LptagTask.this), retryParams.startIndex);
                            return;
                        }

                        MessagingLog.info("LptagTask", "Done all retries but still didn't get reply. AutoMessages is off. Return success", null);
                        // Giving up leaves the account's AutoMessages setting untouched.
                        taskCallback.onTaskSuccess();
                        return;
                    }

                    // An endIndex of zero or less is a final answer, so active is stored on the
                    // account when one exists.
                    Account account = registry.accounts.get(brandId);
                    if (account != null) {
                        account.connectionInfo.setAutoMessagesFeature(retryParams.active);
                    }
                    String msg = "onSuccess: Got AutoMessages feature: " + retryParams.active;
                    MessagingLog.info("LptagTask", msg, null);

                } else {
                    MessagingLog.info("LptagTask", "onSuccess: No AutoMessages feature received from LPTag", null);
                }

                ConnectionAnalytics.logLptagTaskTime();
                taskCallback.onTaskSuccess();
            }

            @Override
            public final void onFailure(Throwable throwable) {
                Exception e = (Exception) throwable;
                ConnectionAnalytics.logLptagTaskTime();
                // Errors other than certificate errors are reported under TaskType.CSDS and
                // LpError.CSDS, as in CsdsTask.
                if (e instanceof SSLPeerUnverifiedException) {
                    taskCallback.onTaskFailed(TaskType.INVALID_CERTIFICATE, LpError.INVALID_CERTIFICATE, e);
                } else {
                    taskCallback.onTaskFailed(TaskType.CSDS, LpError.CSDS, e);
                }
            }

        });

        lptagRequest.send();
    }

    @Override
    public final String getName() { return "LptagTask"; }
}
