/*
 * Upgrade step that performs one-time preference migrations, each guarded by its own done flag.
 * The onboarding flag moves from its versioned key to the plain key. A batch of string entries
 * moves from old plain or secure keys to new secure keys, and one RSA primer entry inside that
 * batch has a flag of its own. migrateValue tries a plain key and then a secure fallback, while
 * migrateSecureValue reads only a secure key. The callback is signalled at the end.
 */
package app.core;

import android.text.TextUtils;

import com.dorrifen.banking.commons.CommonsRegistry;
import com.dorrifen.banking.commons.upgrade.constant.TaskExecMode;

import org.qualaro.bank.preference.DefaultSecureSharedPrefConstants;
import org.qualaro.bank.preference.DefaultSharedPrefConstants;
import org.qualaro.bank.preference.SBGSecurePreferenceConstants;

/**
 * Migration of some specific preferences.
 * Some entries will be migrated from shared pref, some of them from secure preference
 */
final class PreferenceMigrationUpgradeTask extends UpgradeTaskItem {

    /*package*/ PreferenceMigrationUpgradeTask() {
        super(TaskExecMode.PARALLEL_EXECUTOR);
    }

    @Override
    public void execute(UpgradeTaskHandler.TaskDoneCallback callback) {

        // Every store access below repeats this lazy lookup, because the holder is a shared static
        // field that starts out null.
        if (PreferencesHolder.preferences == null) {
            PreferencesHolder.preferences = CommonsRegistry.INSTANCE.lookup(PreferencesStore.class);
        }
        // Once the onboarding done flag is set, later runs leave the onboarding keys alone.
        if (!PreferencesHolder.preferences.getBoolean(DefaultSharedPrefConstants.KEY_IS_ON_BOARDING_MIGRATION_DONE, false)) {
            SBGSecurePreferenceConstants key = SBGSecurePreferenceConstants.KEY_SHOW_ON_BOARDING_V6_4;
            SBGSecurePreferenceConstants onBoardingKey = SBGSecurePreferenceConstants.KEY_SHOW_ON_BOARDING;
            //1. get the exact value
            if (PreferencesHolder.preferences == null) {
                PreferencesHolder.preferences = CommonsRegistry.INSTANCE.lookup(PreferencesStore.class);
            }
            // A missing old entry reads as true, so an install without it ends up with true stored
            // under the new key.
            boolean oldValue = PreferencesHolder.preferences.getBoolean(key, true);
            //2. remove old value
            if (PreferencesHolder.preferences == null) {
                PreferencesHolder.preferences = CommonsRegistry.INSTANCE.lookup(PreferencesStore.class);
            }
            // The old key is removed only after its value has been read, since that value is
            // needed for the write below.
            PreferencesHolder.preferences.remove(key);
            //3. store it to new preferences
            if (PreferencesHolder.preferences == null) {
                PreferencesHolder.preferences = CommonsRegistry.INSTANCE.lookup(PreferencesStore.class);
            }
            PreferencesHolder.preferences.putBoolean(onBoardingKey, oldValue);
            if (PreferencesHolder.preferences == null) {
                PreferencesHolder.preferences = CommonsRegistry.INSTANCE.lookup(PreferencesStore.class);
            }
            PreferencesHolder.preferences.putBoolean(DefaultSharedPrefConstants.KEY_IS_ON_BOARDING_MIGRATION_DONE, true);
        }

        if (PreferencesHolder.preferences == null) {
            PreferencesHolder.preferences = CommonsRegistry.INSTANCE.lookup(PreferencesStore.class);
        }
        // The batch runs only while this flag is unset. The flag is written after every move, so
        // an interrupted batch runs again, and the helpers then find the already-moved old keys
        // empty and skip them.
        if (!PreferencesHolder.preferences.getBoolean(DefaultSharedPrefConstants.KEY_IS_PREFERENCE_MIGRATION_DONE, false)) {
            // Balance result, CAN and session id are read from both a plain and a secure source,
            // so they go through migrateValue; every other entry is read only from a secure key.
            migrateValue(DefaultSharedPrefConstants.KEY_MM_GET_BALANCE_RESULT, DefaultSecureSharedPrefConstants.KEY_GET_BALANCE_RESULT_SECURE, SBGSecurePreferenceConstants.KEY_GET_BALANCE_RESULT_SECURE);
            migrateValue(DefaultSharedPrefConstants.KEY_MM_CAN, DefaultSecureSharedPrefConstants.KEY_MM_CAN_SECURE, SBGSecurePreferenceConstants.KEY_MM_CAN_SECURE);
            migrateSecureValue(DefaultSecureSharedPrefConstants.KEY_USER_ID, SBGSecurePreferenceConstants.KEY_USER_ID);
            migrateSecureValue(DefaultSecureSharedPrefConstants.KEY_IS_BANKER_DETAILS_EXISTS, SBGSecurePreferenceConstants.KEY_IS_BANKER_DETAILS_EXISTS);
            migrateSecureValue(DefaultSecureSharedPrefConstants.KEY_MY_BANKER_NAME, SBGSecurePreferenceConstants.KEY_MY_BANKER_NAME);
            migrateSecureValue(DefaultSecureSharedPrefConstants.KEY_MY_BANKER_EMAIL_ID, SBGSecurePreferenceConstants.KEY_MY_BANKER_EMAIL_ID);
            migrateSecureValue(DefaultSecureSharedPrefConstants.KEY_MY_BANKER_PHONE_NO, SBGSecurePreferenceConstants.KEY_MY_BANKER_PHONE_NO);
            migrateSecureValue(DefaultSecureSharedPrefConstants.KEY_MSITE_MB_VERSION, SBGSecurePreferenceConstants.KEY_MSITE_MB_VERSION);
            migrateSecureValue(DefaultSecureSharedPrefConstants.KEY_MSITE_BLOCKING_MSG, SBGSecurePreferenceConstants.KEY_MSITE_BLOCKING_MSG);
            migrateSecureValue(DefaultSecureSharedPrefConstants.KEY_MSITE_BLOCKING_INITIATED, SBGSecurePreferenceConstants.KEY_MSITE_BLOCKING_INITIATED);
            migrateSecureValue(DefaultSecureSharedPrefConstants.KEY_CONNECT_CALL_REGION, SBGSecurePreferenceConstants.KEY_CONNECT_CALL_REGION);
            migrateSecureValue(DefaultSecureSharedPrefConstants.KEY_CONNECT_SESSION_ID, SBGSecurePreferenceConstants.KEY_CONNECT_SESSION_ID);
            migrateValue(DefaultSharedPrefConstants.KEY_MM_SESSION_ID, DefaultSecureSharedPrefConstants.KEY_MM_SESSION_ID, SBGSecurePreferenceConstants.KEY_MM_SESSION_ID);
            migrateSecureValue(DefaultSecureSharedPrefConstants.KEY_MM_TOKEN_SECURE, SBGSecurePreferenceConstants.KEY_MM_TOKEN_SECURE);
            migrateSecureValue(DefaultSecureSharedPrefConstants.KEY_SLKEY_SECURITY_NUM_LENGHT, SBGSecurePreferenceConstants.KEY_SLKEY_SECURITY_NUM_LENGTH);
            migrateSecureValue(DefaultSecureSharedPrefConstants.KEY_SLKEY_SIMPLIFIED_LOGON_TOKEN, SBGSecurePreferenceConstants.KEY_SLKEY_SIMPLIFIED_LOGON_TOKEN);
            migrateSecureValue(DefaultSecureSharedPrefConstants.KEY_SLKEY_SIMPLIFIED_LOGON_OPTION, SBGSecurePreferenceConstants.KEY_SLKEY_SIMPLIFIED_LOGON_OPTION);
            migrateSecureValue(DefaultSecureSharedPrefConstants.KEY_SLKEY_PROMOTION_DISPLAY_TIMES, SBGSecurePreferenceConstants.KEY_SLKEY_PROMOTION_DISPLAY_TIMES);
            migrateSecureValue(DefaultSecureSharedPrefConstants.KEY_SLKEY_BLOCK_CONTENT, SBGSecurePreferenceConstants.KEY_SLKEY_BLOCK_CONTENT);
            migrateSecureValue(DefaultSecureSharedPrefConstants.KEY_SLKEY_BLOCK_MOBILE_BANKING, SBGSecurePreferenceConstants.KEY_SLKEY_BLOCK_MOBILE_BANKING);
            migrateSecureValue(DefaultSecureSharedPrefConstants.KEY_SLKEY_ROLL_BACK_SIMPLE_LOGON, SBGSecurePreferenceConstants.KEY_SLKEY_ROLL_BACK_SIMPLE_LOGON);
            migrateSecureValue(DefaultSecureSharedPrefConstants.KEY_SLKEY_BLOCK_MOBILE_BANKING_WARNED, SBGSecurePreferenceConstants.KEY_SLKEY_BLOCK_MOBILE_BANKING_WARNED);
            migrateSecureValue(DefaultSecureSharedPrefConstants.KEY_RESPONSE_ATTRIBUTE_LOGON_CHECK_MB_VERSION, SBGSecurePreferenceConstants.KEY_RESPONSE_ATTRIBUTE_LOGON_CHECK_MB_VERSION);
            migrateSecureValue(DefaultSecureSharedPrefConstants.KEY_PNS_ABSTRACT_TOKEN, SBGSecurePreferenceConstants.KEY_PNS_ABSTRACT_TOKEN);
            migrateSecureValue(DefaultSecureSharedPrefConstants.KEY_FCM_REGISTRATION_TOKEN, SBGSecurePreferenceConstants.KEY_FCM_REGISTRATION_TOKEN);
            migrateSecureValue(DefaultSecureSharedPrefConstants.KEY_GET_CASH_TOKEN, SBGSecurePreferenceConstants.KEY_GET_CASH_TOKEN);
            if (PreferencesHolder.preferences == null) {
                PreferencesHolder.preferences = CommonsRegistry.INSTANCE.lookup(PreferencesStore.class);
            }
            // The RSA primer move has its own flag, so within the batch it runs only if it has not
            // already been done.
            if(!PreferencesHolder.preferences.getBoolean(DefaultSharedPrefConstants.KEY_IS_RSA_PREFERENCE_MIGRATION_DONE, false)){
                migrateSecureValue(DefaultSecureSharedPrefConstants.KEY_IS_RSA_PRIMER_SHOWN, SBGSecurePreferenceConstants.KEY_IS_RSA_PRIMER_SHOWN);
                if (PreferencesHolder.preferences == null) {
                    PreferencesHolder.preferences = CommonsRegistry.INSTANCE.lookup(PreferencesStore.class);
                }
                PreferencesHolder.preferences.putBoolean(DefaultSharedPrefConstants.KEY_IS_RSA_PREFERENCE_MIGRATION_DONE, true);
            }
            if (PreferencesHolder.preferences == null) {
                PreferencesHolder.preferences = CommonsRegistry.INSTANCE.lookup(PreferencesStore.class);
            }
            // This flag is set last, so the batch is marked done only after every move above has
            // been attempted.
            PreferencesHolder.preferences.putBoolean(DefaultSharedPrefConstants.KEY_IS_PREFERENCE_MIGRATION_DONE, true);
        }

        // The callback is signalled whether or not any migration ran.
        callback.onDone();
    }


    /**
     * Moves a value to the new key. This method first checks into SharedPreference then into
     * Secure Shared Preference.
     */
    private static void migrateValue(DefaultSharedPrefConstants oldKey, DefaultSecureSharedPrefConstants oldSecureKey,
            SBGSecurePreferenceConstants newKey) {
        // 1. Check old value exist
        if (PreferencesHolder.preferences == null) {
            PreferencesHolder.preferences = CommonsRegistry.INSTANCE.lookup(PreferencesStore.class);
        }
        // A null default means an absent key yields null, which TextUtils.isEmpty treats the same
        // as an empty string.
        String oldValue = PreferencesHolder.preferences.getStringOrDefault(oldKey, null);
        // The plain value wins: when it is non-empty, the secure source is neither read nor
        // removed. For example, plain "A" with secure "B" leaves "A" under newKey and "B" still
        // under oldSecureKey.
        if (!TextUtils.isEmpty(oldValue)) {
            // remove it from preference store
            if (PreferencesHolder.preferences == null) {
                PreferencesHolder.preferences = CommonsRegistry.INSTANCE.lookup(PreferencesStore.class);
            }
            // The old entry is removed first and the value is then written under the new key,
            // leaving one copy.
            PreferencesHolder.preferences.remove(oldKey);
            // add it to secure preference store
            if (PreferencesHolder.preferences == null) {
                PreferencesHolder.preferences = CommonsRegistry.INSTANCE.lookup(PreferencesStore.class);
            }
            PreferencesHolder.preferences.putString(newKey, oldValue);
        } else {
            // 2. check into secure and secure value
            if (PreferencesHolder.preferences == null) {
                PreferencesHolder.preferences = CommonsRegistry.INSTANCE.lookup(PreferencesStore.class);
            }
            String oldSecureValue = PreferencesHolder.preferences.getStringOrDefault(oldSecureKey, null);
            // When both sources are empty or absent, nothing is removed or written, and newKey
            // keeps whatever it already held.
            if (!TextUtils.isEmpty(oldSecureValue)) {
                // remove old value
                if (PreferencesHolder.preferences == null) {
                    PreferencesHolder.preferences = CommonsRegistry.INSTANCE.lookup(PreferencesStore.class);
                }
                PreferencesHolder.preferences.remove(oldSecureKey);
                // add it to secure preference store
                if (PreferencesHolder.preferences == null) {
                    PreferencesHolder.preferences = CommonsRegistry.INSTANCE.lookup(PreferencesStore.class);
                }
                // This follows the same remove-then-write order as the plain branch.
                PreferencesHolder.preferences.putString(newKey, oldSecureValue);
            }
            // else do nothing
        }
    }

    /**
     * A secure-only version of migrateValue: an empty or absent old value leaves both keys
     * untouched; otherwise the old key is removed and its string is rewritten under newKey.
     */
    private static void migrateSecureValue(DefaultSecureSharedPrefConstants oldSecureKey, SBGSecurePreferenceConstants newKey) {
        if (PreferencesHolder.preferences == null) {
            PreferencesHolder.preferences = CommonsRegistry.INSTANCE.lookup(PreferencesStore.class);
        }
        // The null default makes an absent key and an empty string behave alike in the check
        // below.
        String oldSecureValue = PreferencesHolder.preferences.getStringOrDefault(oldSecureKey, null);
        if (!TextUtils.isEmpty(oldSecureValue)) {
            if (PreferencesHolder.preferences == null) {
                PreferencesHolder.preferences = CommonsRegistry.INSTANCE.lookup(PreferencesStore.class);
            }
            PreferencesHolder.preferences.remove(oldSecureKey);
            // add it to secure preference store
            if (PreferencesHolder.preferences == null) {
                PreferencesHolder.preferences = CommonsRegistry.INSTANCE.lookup(PreferencesStore.class);
            }
            PreferencesHolder.preferences.putString(newKey, oldSecureValue);
        }
    }
}
