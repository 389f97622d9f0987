package app.core

import android.app.Activity
import android.content.Context
import android.content.Intent
import com.dorrifen.banking.commons.CommonsRegistry
import com.dorrifen.banking.session.stg.constant.CredentialType
import org.cyranor.splunkreporter.SimplifiedLogoffReason
import org.qualaro.bank.logon.constant.ChangeLogonOption
import org.qualaro.bank.logon.model.LogonRequestData
import org.qualaro.bank.preference.SBGSecurePreferenceConstants

/**
 * Starts logons and keeps the quick logon state: the chosen credential type (stored as its
 * ordinal under KEY_SLKEY_SIMPLIFIED_LOGON_OPTION), the quick logon token and the temporary
 * credentials held between a full-credential logon and the registration that follows it.
 */
class LogonActions {
    companion object {
        private const val TAG = "LogonActions"

        private fun store(): PreferencesStore {
            if (PreferencesHolder.store == null) {
                PreferencesHolder.store = CommonsRegistry.INSTANCE.lookup(PreferencesStore::class.java)
            }
            return PreferencesHolder.store!!
        }

        private fun logger(): Logger {
            if (LoggerHolder.logger == null) {
                LoggerHolder.logger = CommonsRegistry.INSTANCE.lookup(Logger::class.java)
            }
            return LoggerHolder.logger!!
        }

        /**
         * Opens LogonActivity with the request data. With forResult true and a request code of 0
         * or more the caller gets the result back. LogonActivity is named as the manifest names it,
         * which lets the policy build before LogonActivity does.
         */
        fun launchLogonActivity(activity: Activity, data: LogonRequestData?, forResult: Boolean?, requestCode: Int) {
            val request = data ?: LogonRequestData.Builder().build()
            val intent = Intent().setClassName(activity, "org.qualaro.bank.logon.activity.LogonActivity")
            intent.putExtra(LogonRequestData::class.java.name, request)
            if (request.isAppendClearTop) {
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            }
            if (forResult == true && requestCode >= 0) {
                activity.startActivityForResult(intent, requestCode)
            } else {
                activity.startActivity(intent)
            }
        }

        /**
         * The request data LogonActivity was started with; a default request when it has none.
         */
        fun getRequestData(intent: Intent?): LogonRequestData {
            val data = intent?.getSerializableExtra(LogonRequestData::class.java.name)
            return data as? LogonRequestData ?: LogonRequestData.Builder().build()
        }

        /**
         * The stored quick logon credential type, or null when none is stored.
         */
        fun readCredentialType(): CredentialType? {
            val value = store().getString(SBGSecurePreferenceConstants.KEY_SLKEY_SIMPLIFIED_LOGON_OPTION)
            if (value.isNullOrEmpty()) {
                return null
            }
            return try {
                CredentialType.values()[value.toInt()]
            } catch (e: RuntimeException) {
                logger().warn(TAG, e)
                null
            }
        }

        fun saveCredentialType(type: CredentialType) {
            store().putString(SBGSecurePreferenceConstants.KEY_SLKEY_SIMPLIFIED_LOGON_OPTION, type.ordinal.toString())
        }

        /**
         * Drops the quick logon token and the stored option. CLEAR also forgets the customer's
         * name; NONE keeps the stored option so the next logon asks for it again.
         */
        fun resetCredentials(option: ChangeLogonOption, reason: SimplifiedLogoffReason) {
            logger().info(TAG, "resetCredentials " + option + " : " + reason.reason)
            store().remove(SBGSecurePreferenceConstants.KEY_SLKEY_SIMPLIFIED_LOGON_TOKEN)
            if (option != ChangeLogonOption.NONE) {
                store().remove(SBGSecurePreferenceConstants.KEY_SLKEY_SIMPLIFIED_LOGON_OPTION)
            }
            if (option == ChangeLogonOption.CLEAR) {
                store().remove(com.dorrifen.banking.session.stg.preference.SBGSecurePreferenceConstants.KEY_CUSTOMER_INFO_FIRST_NAME)
                clearTempKeys()
            }
        }

        /** Forgets the credentials kept between a logon and its registration. */
        fun clearTempKeys() {
            store().remove(SBGSecurePreferenceConstants.KEY_CAN_TEMP)
            store().remove(SBGSecurePreferenceConstants.KEY_SECURITY_NUMBER_TEMP)
            store().remove(SBGSecurePreferenceConstants.KEY_PASSWORD_TEMP)
        }

        fun clearHardwareBackedFlag() {
            store().remove(SBGSecurePreferenceConstants.KEY_IS_RSA_KEY_SECURE_HARDWARE_AVAILABLE)
        }

        /** Ends the logged-on state: temporary credentials and the session time. */
        fun clearSessionState() {
            clearTempKeys()
            LogonPolicy.setSessionTimestamp(0L)
        }
    }
}
