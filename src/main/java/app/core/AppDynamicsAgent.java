/*
 * Routes the AnalyticsReporter calls to the Features helper, gated where shown by
 * AppDynamicsConfig. Exceptions are recorded only when the "error" level is enabled, and start
 * records an exception built from the key only at "info". Most tracking calls just log their first
 * argument, and the two id getters return their input unchanged. setScreen attaches install,
 * tracking and session values as user data.
 */
package app.core;

import com.dorrifen.banking.commons.CommonsRegistry;
import com.dorrifen.banking.commons.constant.Brand;

import java.util.HashMap;

public final class AppDynamicsAgent implements AnalyticsReporter {

    private final String serviceEnabledKey = "appdynamics.service.enabled";
    private final String transactionEnabledKey = "appdynamics.transaction.service.enabled";

    public boolean enabled;

    @Override
    public void start(String applicationKey) {
        if (AppDynamicsConfig.Companion.isEnabledFor("info")) {
            // Records a new Exception whose message is the application key, at level 0, rather
            // than starting any agent.
            Features.record(new Exception(applicationKey), 0);
        }
    }

    @Override
    public final boolean isEnabled() {
        return true;
    }

    @Override
    public void log(Object... data) {
    }

    @Override
    public boolean isStarted() {
        // Reports only the public enabled field, which nothing in this class sets, so it stays
        // false unless set from outside.
        return this.enabled;
    }

    @Override
    public void reportException(Exception e) {
        if (AppDynamicsConfig.Companion.isEnabledFor("error")) {
            Features.record(e, 2);
        }
    }

    @Override
    public void logError(String tag, String message, Exception e) {
        if (AppDynamicsConfig.Companion.isEnabledFor("error")) {
            Features.record(e, 2);
        }
    }

    @Override
    public String getValue(String uid) {
        Features.logInfo(uid);
        return uid;
    }

    @Override
    public String trackAndGetId(String trackName, HashMap<String, Object> map) {
        Features.logInfo(trackName);
        return trackName;
    }

    @Override
    public void setUserId(String userId) {
        Features.logDebug(userId);
    }

    @Override
    public void trackEvent(String key, HashMap<String, Object> map) {
        Features.logDebug(key);
    }

    @Override
    public void setValue(String key, String value) {
        Features.logDebug(key);
    }

    @Override
    public void track(String uid, String event, HashMap<String, Object> data) {
        Features.logDebug(uid);
    }

    @Override
    public boolean isReady() {
        return AppDynamicsConfig.Companion.isActive();
    }

    @Override
    public void setScreen(String name) {
        if (AppInfoHolder.appInfo == null) {
            AppInfoHolder.appInfo = CommonsRegistry.INSTANCE.lookup(AppInfo.class);
        }
        Features.setUserData("Install ID", AppInfoHolder.appInfo.getDeviceId());
        Features.setUserData("Tracking ID", new OmnitureTrackingConfig(Brand.valueOf(AppStrings.BRAND_NAME)).getEnvironment());
        // Session ID is set only for a non-empty name; a null name throws at length().
        if (name.length() > 0) {
            Features.setUserData("Session ID", name);
        }
    }
}
