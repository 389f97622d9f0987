/*
 * Reacts to a remote config status change on the splash screen. It logs the status, then in order
 * runs the secure hardware test, applies the logcat setting, installs plugins, initialises the
 * consent handler if one is registered, and finally marks the remote-config download prerequisite
 * complete on the activity.
 */
package app.core;

import com.dorrifen.banking.commons.CommonsRegistry;
import com.dorrifen.banking.commons.config.event.ConfigRemoteStatus;

import org.qualaro.bank.launch.ui.activity.SplashActivity;
import org.qualaro.bank.launch.utils.SplashPrerequisite;

public final class SplashConfigListener implements ConfigListener {

    private SplashActivity splashActivity;

    public SplashConfigListener(SplashActivity splashActivity) {
        this.splashActivity = splashActivity;
    }

    @Override
    public final void onStatusChanged(ConfigRemoteStatus status) {
        SplashActivity activity = this.splashActivity;
        String tag = SplashActivity.TAG;
        if (LoggerHolder.logger == null) {
            LoggerHolder.logger = CommonsRegistry.INSTANCE.lookup(Logger.class);
        }
        LoggerHolder.logger.debug(tag, "ConfigInitialisationListener:configInitRemote");
        // A null status skips only the detailed status log; every step after it still runs.
        if (status != null) {
            String message = String.format("configInitRemote:status=%s", status);
            if (LoggerHolder.logger == null) {
                LoggerHolder.logger = CommonsRegistry.INSTANCE.lookup(Logger.class);
            }
            LoggerHolder.logger.debug(tag, message);
        }
        SsiApi.INSTANCE.testSecureHardware();
        SplashActivity.applyLogcatSetting();
        PluginRegistry.install(activity.getApplication());
        // The lookup with a null default allows the handler to be missing; init runs only when one
        // is registered.
        ConsentHandlerProvider consentHandlerProvider = CommonsRegistry.INSTANCE.lookup(ConsentHandlerProvider.class, null);
        if (consentHandlerProvider != null) {
            consentHandlerProvider.init(activity.getApplicationContext());
        }
        // This runs last, after all the set-up steps above have been done.
        activity.prerequisites.markCompleted(SplashPrerequisite.DOWNLOAD_REMOTE_CONFIG);
    }
}
