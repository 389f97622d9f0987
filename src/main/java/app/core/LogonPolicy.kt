package app.core

import android.app.Activity
import android.content.Context
import android.content.Intent
import com.dorrifen.banking.commons.CommonsRegistry
import com.dorrifen.banking.session.stg.constant.CredentialType
import com.dorrifen.banking.session.stg.constant.RegistrationType
import org.bom.bank.R
import org.cyranor.splunkreporter.SimplifiedLogoffReason
import org.qualaro.bank.logon.constant.ChangeLogonOption
import org.qualaro.bank.logon.model.LogonRequestData
import org.qualaro.bank.logon.model.QuickLogonSettingsItem
import com.dorrifen.banking.session.stg.preference.SBGSecurePreferenceConstants as CustomerKeys

/**
 * The way every screen logs on: startLogon opens LogonActivity with the request data, which the
 * logon screens read back through getRequestData. Also answers which quick logon the customer
 * has set up, and registers or removes it.
 */
object LogonPolicy {
    private const val TAG = "LogonPolicy"

    @JvmField
    val actions: LogonActions.Companion = LogonActions.Companion

    /** When the current session logged on, in milliseconds; 0 with no session. */
    private var sessionTimestamp = 0L

    private var quickLogonListener: QuickLogonListener? = null

    /** The credential type a registration in progress sets up. */
    private var setupCredentialType: CredentialType? = null

    private fun store(): PreferencesStore {
        if (PreferencesHolder.store == null) {
            PreferencesHolder.store = CommonsRegistry.INSTANCE.lookup(PreferencesStore::class.java)
        }
        return PreferencesHolder.store!!
    }

    @JvmStatic
    fun startLogon(context: Context?, data: LogonRequestData?) {
        if (context is Activity) {
            actions.launchLogonActivity(context, data, false, -1)
        }
    }

    @JvmStatic
    fun launchLogonActivity(activity: Activity, data: LogonRequestData?, forResult: Boolean?, requestCode: Int) {
        actions.launchLogonActivity(activity, data, forResult, requestCode)
    }

    @JvmStatic
    fun getRequestData(intent: Intent?): LogonRequestData = actions.getRequestData(intent)

    @JvmStatic
    fun getQuickLogonSettings(intent: Intent?): QuickLogonSettingsItem? = getRequestData(intent).quickLogonSettingsItem

    @JvmStatic
    fun readCredentialType(): CredentialType? = actions.readCredentialType()

    /** The stored credential type; full credentials when no quick logon is set up. */
    @JvmStatic
    fun getCredentialType(): CredentialType = readCredentialType() ?: CredentialType.FULL_CREDENTIALS

    @JvmStatic
    fun getSetupCredentialType(): CredentialType = setupCredentialType ?: getCredentialType()

    @JvmStatic
    fun isFingerprintSetup(): Boolean = CredentialType.isSetupTypeFingerprint(readCredentialType())

    @JvmStatic
    fun isInternetPasswordLogon(context: Context?): Boolean =
        getCredentialType() == CredentialType.INTERNET_PASSWORD || getCredentialType() == CredentialType.FINGERPRINT_PASSWORD

    /** A logon with full credentials and no quick logon set up or being changed. */
    @JvmStatic
    fun isPlainLogon(intent: Intent?): Boolean =
        getQuickLogonSettings(intent) == null && !getCredentialType().isSimplified

    @JvmStatic
    fun resetCredentials(option: ChangeLogonOption, reason: SimplifiedLogoffReason) {
        setupCredentialType = null
        actions.resetCredentials(option, reason)
    }

    /** Sets the logon back to the given option without a quick logon. */
    @JvmStatic
    fun updateLogonOption(option: ChangeLogonOption) {
        resetCredentials(option, SimplifiedLogoffReason.NOT_SUPPORTED)
    }

    /** The temporary credentials of a finished logon are not kept once it has been routed. */
    @JvmStatic
    fun recycleCredentials() {
        actions.clearTempKeys()
    }

    @JvmStatic
    fun setSessionTimestamp(timestamp: Long) {
        sessionTimestamp = timestamp
    }

    @JvmStatic
    fun getSessionTimestamp(): Long = sessionTimestamp

    @JvmStatic
    fun setQuickLogonListener(listener: QuickLogonListener?) {
        quickLogonListener = listener
    }

    @JvmStatic
    fun hasStoredName(): Boolean = !store().getString(CustomerKeys.KEY_CUSTOMER_INFO_FIRST_NAME).isNullOrEmpty()

    @JvmStatic
    fun getWelcomeText(context: Context): String {
        val name = store().getString(CustomerKeys.KEY_CUSTOMER_INFO_FIRST_NAME)
        return if (name.isNullOrEmpty()) context.getString(R.string.welcome_back)
        else context.getString(R.string.welcome_back_name, name)
    }
}
