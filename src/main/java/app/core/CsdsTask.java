/*
 * Queries the CSDS service for the brand's service domains and stores them on the account's
 * connection info. The constructor picks the service URL from the environment name. runTask sends
 * a CsdsRequest, and its callback updates the domains, passes the loggos domain to the loggos
 * component and reports to taskCallback. A response that changes the stored domains is reported as
 * a CSDS failure. Any request error other than SSL peer verification is also a CSDS failure.
 */
package app.core;

import android.content.Context;

import com.evdedex.infra.Infra;
import com.evdedex.messaging.LpError;
import com.evdedex.messaging.TaskType;

import java.util.HashMap;
import java.util.List;

import javax.net.ssl.SSLPeerUnverifiedException;

public final class CsdsTask extends BrandConnectionTask {

    final AccountsController registry;
    private String csdsUrl;

    static {
        new ConstructorToken((byte) 0);
    }

    /*******************************************
     * Constructors
     *******************************************/

    public CsdsTask(Context context, AccountsController registry, String environment) {
        // An environment name containing "qa" or "le" selects the QA URL, so "qa1" picks QA while
        // "prod" picks the production URL.
        boolean isDevEnv = KotlinStrings.contains(environment, "qa", false)
                || KotlinStrings.contains(environment, "le", false);
        csdsUrl = isDevEnv?
                context.getResources().getString(org.bom.bank.R.string.csds_qa_url) : context.getResources().getString(org.bom.bank.R.string.csds_url);
        this.registry = registry;
    }

    @Override
    public final void runTask() {
        MessagingLog.info("CsdsTask", "Running CSDS task...", null);
        ConnectionAnalytics.csdsStartTime = System.currentTimeMillis();

        Account account = registry.accounts.get(brandId);
        // userIds is read once here for the request; the callback reads the account again when the
        // response arrives.
        List<String> userIds = (account == null) ? null : account.getUserIds();

        new CsdsRequest(csdsUrl, brandId, userIds, new MessagingCallback() {
            @Override
            public final void onSuccess(Object response) {
                Account account = registry.accounts.get(brandId);
                boolean isDomainsChanged = false;

                if (account != null) {
                    // The boolean that updateDomains returns is what the check below treats as a
                    // domain change.
                    isDomainsChanged = account.connectionInfo.updateDomains((HashMap) response);

                    Account loggosAccount = registry.accounts.get(brandId);
                    String loggos = (loggosAccount == null || !loggosAccount.connectionInfo.isValid()) ? null
                            : loggosAccount.connectionInfo.getValue("loggos");

                    Account usersAccount = registry.accounts.get(brandId);
                    List<String> userIds = (usersAccount == null) ? null : usersAccount.getUserIds();
                    // Loggos gets the domain only when the connection info is valid; otherwise it
                    // receives null along with the user ids.
                    Infra.instance.getLoggos().onCsdsDomain(brandId, loggos, userIds);
                }

                // With no account for brandId, isDomainsChanged stays false and the task succeeds
                // without storing anything.
                if (isDomainsChanged) {
                    MessagingLog.info("CsdsTask", "onSuccess: One of the CSDS values had changed. Return error", null);
                    ConnectionAnalytics.logCsdsTaskTime();
                    // A successful request that changed the domains still fails the task with
                    // TaskType.CSDS, so callers see new domains as an error.
                    taskCallback.onTaskFailed(TaskType.CSDS, LpError.CSDS, new Exception("New CSDS values were set."));
                    return;
                }

                ConnectionAnalytics.logCsdsTaskTime();
                taskCallback.onTaskSuccess();
            }

            @Override
            public final void onFailure(Throwable throwable) {
                Exception e = (Exception) throwable;
                // Certificate errors keep their own task type; every other failure is reported as
                // a CSDS failure.
                if (e instanceof SSLPeerUnverifiedException) {
                    taskCallback.onTaskFailed(TaskType.INVALID_CERTIFICATE, LpError.INVALID_CERTIFICATE, e);
                } else {
                    taskCallback.onTaskFailed(TaskType.CSDS, LpError.CSDS, e);
                }
            }
        }).send();
    }

    @Override
    public final String getName() { return "CsdsTask"; }

    public static final class ConstructorToken {

        private ConstructorToken() { }

        public ConstructorToken(byte marker) {
            this();
        }

    }
}
