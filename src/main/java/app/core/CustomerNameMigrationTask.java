/*
 * One-time upgrade step that moves the customer first name from a deprecated preference key to the
 * current key. On the way it passes the value through DeviceCrypto.decryptHexToBytes and decodes
 * the bytes as UTF-8. A boolean done flag in the preference store lets later runs skip straight to
 * the callback. The store is looked up lazily from the registry into a static holder that the
 * other upgrade tasks in the package also use. The task ends by signalling the callback.
 */
package app.core;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.dorrifen.banking.commons.CommonsRegistry;
import com.dorrifen.banking.commons.upgrade.constant.TaskExecMode;
import com.dorrifen.banking.session.stg.preference.SBGSecurePreferenceConstants;

import org.qualaro.bank.preference.DefaultSharedPrefConstants;

/**
 * Migrates the customer first name from the default shared preferences to
 * {@link SBGSecurePreferenceConstants#KEY_CUSTOMER_INFO_FIRST_NAME}, decrypting it on the way.
 */
public final class CustomerNameMigrationTask extends UpgradeTaskItem {

    public CustomerNameMigrationTask(){
        super(TaskExecMode.PARALLEL_EXECUTOR);
    }

    @Override
    public void execute(UpgradeTaskHandler.TaskDoneCallback callback) {
        DebugLog.checkNotNullParameter(callback, "");
        if (PreferencesHolder.preferences == null) {
            PreferencesHolder.preferences = CommonsRegistry.INSTANCE.lookup(PreferencesStore.class);
        }
        // The done flag defaults to false, so a store that lacks the flag runs the migration.
        if (!PreferencesHolder.preferences.getBoolean(DefaultSharedPrefConstants.KEY_IS_CUSTOMER_NAME_PREFERENCE_MIGRATION_DONE, false)) {
            // migrating the preference from the default shared preferences
            if (PreferencesHolder.preferences == null) {
                PreferencesHolder.preferences = CommonsRegistry.INSTANCE.lookup(PreferencesStore.class);
            }
            // Presence is checked in the preference store, but the value itself is read from the
            // default shared preferences under the key's name.
            if(PreferencesHolder.preferences.contains(SBGSecurePreferenceConstants.KEY_CUSTOMER_INFO_FIRST_NAME_DEPRECATED)){
                SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(ApplicationBase2.getInstance());
                String content = sharedPrefs.getString(SBGSecurePreferenceConstants.KEY_CUSTOMER_INFO_FIRST_NAME_DEPRECATED.getName(), null);
                if (PreferencesHolder.preferences == null) {
                    PreferencesHolder.preferences = CommonsRegistry.INSTANCE.lookup(PreferencesStore.class);
                }
                // The deprecated entry is removed before any decoding, so it is gone whether the
                // value turns out blank, decodable or not.
                PreferencesHolder.preferences.remove(SBGSecurePreferenceConstants.KEY_CUSTOMER_INFO_FIRST_NAME_DEPRECATED);
                // Null or whitespace-only content writes nothing under the new key, but the done
                // flag below is still set.
                if (!(content == null || KotlinStrings.isBlank(content))) {
                    try {
                        byte[] decrypted = DeviceCrypto.decryptHexToBytes(content);
                        DebugLog.checkNotNull(decrypted, "");
                        content = new String(decrypted, kotlin.text.Charsets.UTF_8);
                    } catch (Exception e) {
                        if (LoggerHolder.logger == null) {
                            LoggerHolder.logger = CommonsRegistry.INSTANCE.lookup(Logger.class);
                        }
                        LoggerHolder.logger.warn("CustomerNamePreferenceTask", "Data couldn't be decrypted", e);
                    }
                    if (PreferencesHolder.preferences == null) {
                        PreferencesHolder.preferences = CommonsRegistry.INSTANCE.lookup(PreferencesStore.class);
                    }
                    PreferencesHolder.preferences.putString(SBGSecurePreferenceConstants.KEY_CUSTOMER_INFO_FIRST_NAME, content);
                }
                if (PreferencesHolder.preferences == null) {
                    PreferencesHolder.preferences = CommonsRegistry.INSTANCE.lookup(PreferencesStore.class);
                }
                // This line is reached only when the deprecated key was present; otherwise the
                // flag stays unset and the check repeats on the next run.
                PreferencesHolder.preferences.putBoolean(DefaultSharedPrefConstants.KEY_IS_CUSTOMER_NAME_PREFERENCE_MIGRATION_DONE, true);
            }
        }
        // The callback is signalled whether or not the migration ran, so the upgrade handler can
        // move on.
        callback.onDone();
    }
}
