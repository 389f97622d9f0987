/*
 * Upgrade step that runs two preference checks. On the first run after an install or update, shown
 * by an unset flag, it posts work to the main thread that clears the active session's auth bytes.
 * It then sets the flag, so this clearing happens only while the flag is unset. Separately, it
 * turns on the quick balance tooltip flag whenever quick pay is allowed, and it finally signals
 * the callback.
 */
package app.core;

import android.os.Handler;
import android.os.Looper;

import com.dorrifen.banking.commons.CommonsRegistry;
import com.dorrifen.banking.commons.upgrade.constant.TaskExecMode;

import org.qualaro.bank.preference.DefaultSharedPrefConstants;

/**
 * Task to check if it's the first time launch after update or fresh installation.
 */
final class FirstLaunchUpgradeTask extends UpgradeTaskItem {

    /*package*/ FirstLaunchUpgradeTask() {
        super(TaskExecMode.PARALLEL_EXECUTOR);
    }

    @Override
    public void execute(final UpgradeTaskHandler.TaskDoneCallback callback) {

        // Reset auth token, if app is launching first time after update or
        // fresh installation
        DefaultSharedPrefConstants firstTimeLaunch = DefaultSharedPrefConstants.KEY_FIRST_TIME_LAUNCH_AFTER_UPDATE_OR_INSTALL;
        if (PreferencesHolder.preferences == null) {
            PreferencesHolder.preferences = CommonsRegistry.INSTANCE.lookup(PreferencesStore.class);
        }
        if (!PreferencesHolder.preferences.getBoolean(firstTimeLaunch, false)) {
            // The session is read later on the main looper, so the clearing is asynchronous; the
            // flag below is written without waiting for it.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    Session session = SessionManager.getActiveSession();
                    // Only a session of this model type has its auth bytes cleared; any other
                    // session, or a null one, fails the instanceof check and is left alone.
                    if ((session instanceof ReportingErrorModel) && (((ReportingErrorModel) session).authBytes != null)) {
                        ((ReportingErrorModel) session).authBytes = null;
                    }
                }
            });
            if (PreferencesHolder.preferences == null) {
                PreferencesHolder.preferences = CommonsRegistry.INSTANCE.lookup(PreferencesStore.class);
            }
            PreferencesHolder.preferences.putBoolean(
                    DefaultSharedPrefConstants.KEY_FIRST_TIME_LAUNCH_AFTER_UPDATE_OR_INSTALL, true);
        }

        // Show the quick balance tooltip when quick pay is allowed
        if (PreferencesHolder.preferences == null) {
            PreferencesHolder.preferences = CommonsRegistry.INSTANCE.lookup(PreferencesStore.class);
        }
        // Quick pay defaults to allowed, so a store with no entry for it also turns the tooltip
        // flag on.
        if (PreferencesHolder.preferences.getBoolean(DefaultSharedPrefConstants.KEY_IS_ALLOW_QUICK_PAY, true)) {
            if (PreferencesHolder.preferences == null) {
                PreferencesHolder.preferences = CommonsRegistry.INSTANCE.lookup(PreferencesStore.class);
            }
            PreferencesHolder.preferences.putBoolean(DefaultSharedPrefConstants.KEY_QUICK_BALANCE_TOOLTIP, true);
        }
        callback.onDone();
    }
}
