/*
 * Fetches the remote configuration for the task's brand and turns it into two settings: a photo
 * sharing preference and the minimum SDK version. runTask builds a ConfigRequest from the
 * account's CDN domain and user ids, and the anonymous callback reports to taskCallback. Only two
 * cases fail the task: an SDK version below the server minimum, or an SSL peer verification error.
 * Empty responses, parse errors and other request failures all report success, so this step does
 * not fail for lack of data.
 */
package app.core;

import android.text.TextUtils;

import com.evdedex.infra.log.FlowTags;
import com.evdedex.messaging.LpError;
import com.evdedex.messaging.TaskType;

import java.util.List;

import javax.net.ssl.SSLPeerUnverifiedException;

import org.json.JSONException;
import org.json.JSONObject;

public final class ConfigFetchTask extends BrandConnectionTask {

    final AccountsController registry;

    /*******************************************
     * Constructors
     *******************************************/

    public ConfigFetchTask(AccountsController registry) {
        this.registry = registry;
    }

    @Override
    public final void runTask() {
        MessagingLog.info("ConfigurationFetcherTask", "Running configuration check task...", null);
        // configTaskStart is a shared static field; the success path reads it back to log the
        // elapsed time.
        ConnectionAnalytics.configTaskStart = System.currentTimeMillis();

        final Account acc = this.registry.accounts.get(brandId);
        List<String> userIds = (acc == null) ? null : acc.getUserIds();

        final Account account = this.registry.accounts.get(brandId);
        // cdnDomain is null when the brand has no account or its connection info is not valid, and
        // it is passed to ConfigRequest as it is.
        String cdnDomain = (account == null || !account.connectionInfo.isValid()) ? null
                : account.connectionInfo.getValue("leCdnDomain");

        new ConfigRequest(cdnDomain, userIds, new MessagingCallback() {
            @Override
            public final void onSuccess(Object response) {
                try {
                    // A null or empty body skips all parsing and falls through to the success call
                    // below.
                    if (!TextUtils.isEmpty((String) response)) {
                        JSONObject result = new JSONObject((String) response);
                        PreferenceStore.getInstance();
                        // The photo sharing flag is saved before the version check, so it is
                        // stored even when the version then fails the task.
                        PreferenceStore.setBooleanValue(
                                "kill_switch_photo_sharing_enabled_preference_key",
                                "appLevelPreferences",
                                getPhotoSharingEnabledConfiguration(result));

                        // getString throws JSONException when the key is missing, and the catch
                        // below turns that into success with no version check.
                        final String minSdkVersion = result.getString("android_SDK_min_version");

                        MessagingLog.info("ConfigurationFetcherTask", "onSuccess: Checking SDK version against version from lp-cdn", null);
                        // With no account for brandId the next line raises NullPointerException,
                        // which the catch also turns into success; otherwise the minimum version
                        // is recorded on the account's connection info.
                        Account acc = registry.accounts.get(brandId);
                        (acc == null ? null : acc.connectionInfo).setSdkMinVersion(minSdkVersion);

                        // A server minimum above the running SDK version fails the task with
                        // TaskType.VERSION and INVALID_SDK_VERSION and skips the timing log.
                        if (!VersionUtils.isSdkVersionValid(minSdkVersion)) {
                            String errorMsg = "Current SDK version is smaller than the one from the server (" + minSdkVersion + "). SDK will not connect. Please upgrade SDK. ";
                            taskCallback.onTaskFailed(TaskType.VERSION, LpError.INVALID_SDK_VERSION, new Exception(errorMsg));
                            return;
                        }

                        MessagingLog.info("ConfigurationFetcherTask", "Build version is OK", null);

                        ConnectionAnalytics.configTaskEnd = System.currentTimeMillis();
                        MessagingLog.info("AmsConnectionAnalytics", FlowTags.LOGIN,
                                "ConfigurationFetcherTask: task time = " + (ConnectionAnalytics.configTaskEnd - ConnectionAnalytics.configTaskStart) + " millis");
                        taskCallback.onTaskSuccess();
                        return;
                    }
                } catch (NullPointerException | JSONException error) {
                    // the error is ignored and the task still reports success
                }

                taskCallback.onTaskSuccess();
            }

            @Override
            public final void onFailure(Throwable throwable) {
                Exception e = (Exception) throwable;
                // Only a certificate verification failure stops the connection; any other request
                // error is treated as success.
                if (e instanceof SSLPeerUnverifiedException) {
                    taskCallback.onTaskFailed(TaskType.INVALID_CERTIFICATE, LpError.INVALID_CERTIFICATE, e);
                } else {
                    taskCallback.onTaskSuccess();
                }
            }
        }).send();
    }

    @Override
    public final String getName() { return "ConfigurationFetcherTask"; }

    /**
     * Reads enablePhotoSharing; a missing or unparseable value logs an error and keeps the default
     * true.
     */
    private boolean getPhotoSharingEnabledConfiguration(JSONObject result) {
        boolean res = true;
        try {
            res = result.getBoolean("enablePhotoSharing");
            MessagingLog.info("ConfigurationFetcherTask", "onSuccess: configuration enablePhotoSharing is: " + res, null);
        } catch (JSONException e) {
            MessagingLog.error("ConfigurationFetcherTask", "getPhotoSharingEnabledConfiguration: photo sharing enabled parameter does not exist in configuration json", e);
        }

        return res;
    }
}
