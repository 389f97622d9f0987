package app.core

import android.app.Activity
import android.content.Context
import android.content.Intent
import com.dorrifen.banking.android.logon.compass.registration.model.LogonDeregistrationResponse
import com.dorrifen.banking.android.logon.biometric.base.Biometrics
import com.dorrifen.banking.android.logon.model.SBGError
import com.dorrifen.banking.android.logon.util.SSIMode
import com.dorrifen.banking.android.logon.util.SecurityType
import com.dorrifen.banking.commons.CommonsRegistry
import com.dorrifen.banking.services.ServiceLocator
import com.dorrifen.banking.services.event.ServiceEvent
import org.qualaro.bank.logon.model.CompassAuthError
import org.qualaro.bank.logon.model.GenericError
import com.dorrifen.banking.android.logon.compass.registration.model.LogonRegistrationResponse
import java.net.URLEncoder
import com.dorrifen.banking.session.stg.constant.CredentialType
import com.dorrifen.banking.session.stg.constant.RegistrationType
import org.bom.bank.R
import org.cyranor.splunkreporter.SimplifiedLogoffReason
import org.qualaro.bank.logon.constant.ChangeLogonOption
import org.qualaro.bank.logon.model.LogonRequestData
import org.qualaro.bank.logon.model.QuickLogonSettingsItem
import org.qualaro.bank.preference.SBGSecurePreferenceConstants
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

    /**
     * Clears this device's quick logon; after a turn-off (POST_DEREGISTER_CLEANUP) or a logon option set back
     * without quick logon (NOT_SUPPORTED, as the setup's Skip does) the bank drops its token first.
     */
    @JvmStatic
    fun resetCredentials(option: ChangeLogonOption, reason: SimplifiedLogoffReason) {
        setupCredentialType = null
        val token = store().getString(SBGSecurePreferenceConstants.KEY_SLKEY_SIMPLIFIED_LOGON_TOKEN)
        if ((reason == SimplifiedLogoffReason.POST_DEREGISTER_CLEANUP || reason == SimplifiedLogoffReason.NOT_SUPPORTED)
                && !token.isNullOrEmpty()) {
            ServiceLocator.INSTANCE.lookup(RegistrationService::class.java).deregisterAsync(token, null)
        }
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

    /**
     * Registers the credential type for quick logon. A device already registered is deregistered
     * first.
     */
    @JvmStatic
    fun registerCredentials(context: Context?, type: CredentialType, registrationType: RegistrationType, listener: QuickLogonListener?) {
        setupCredentialType = type
        quickLogonListener = listener
        if (!store().getString(SBGSecurePreferenceConstants.KEY_SLKEY_SIMPLIFIED_LOGON_TOKEN).isNullOrEmpty()) {
            deregisterCredentials(object : SimpleQuickLogonListener() {
                override fun onDeregister() {
                    actions.resetCredentials(ChangeLogonOption.DEFAULT, SimplifiedLogoffReason.DEREGISTER_REGISTER)
                    register(context, type, registrationType, listener)
                }

                override fun onError(errorMsg: SBGError?) {
                    listener?.onError(errorMsg)
                }
            })
        } else {
            register(context, type, registrationType, listener)
        }
    }

    /**
     * Posts the registration for the logged-on session, or for the full credentials kept from the
     * logon, and keeps the quick logon token, the credential type and the customer's name it
     * answers with.
     */
    internal fun register(context: Context?, type: CredentialType, registrationType: RegistrationType, listener: QuickLogonListener?) {
        setupCredentialType = type
        val form = StringBuilder()
        appendField(form, "clientApiVersion", registrationType.clientAPIVersion)
        appendField(form, "deviceID", appInfo().deviceId)
        appendField(form, "serviceName", registrationType.serviceName)
        appendField(form, "applicationType", registrationType.applicationType)
        appendField(form, "credentialType", type.toString())
        appendField(form, "accessNumber", store().getString(SBGSecurePreferenceConstants.KEY_CAN_TEMP))
        appendField(form, "securityNumber", store().getString(SBGSecurePreferenceConstants.KEY_SECURITY_NUMBER_TEMP))
        appendField(form, "password", store().getString(SBGSecurePreferenceConstants.KEY_PASSWORD_TEMP))
        appendField(form, "sessionID", getStoredSessionId())
        val service = ServiceLocator.INSTANCE.lookup(RegistrationService::class.java)
        service.registerAsync(form.toString(), object : ServiceCallback<LogonRegistrationResponse> {
            override fun onComplete(event: ServiceEvent<LogonRegistrationResponse>) {
                val response = event.getResult()?.getContent()
                val token = response?.token
                if (response == null || !response.errors.isNullOrEmpty() || token.isNullOrEmpty()) {
                    listener?.onError(CompassAuthError.parse(response?.errors) ?: GenericError.GENERIC_COMPASS)
                    return
                }
                store().putString(SBGSecurePreferenceConstants.KEY_SLKEY_SIMPLIFIED_LOGON_TOKEN, token)
                actions.saveCredentialType(type)
                if (!response.customerFirstName.isNullOrEmpty()) {
                    store().putString(CustomerKeys.KEY_CUSTOMER_INFO_FIRST_NAME, response.customerFirstName)
                }
                if (CredentialType.isSetupTypeFingerprint(type) && context != null) {
                    // A biometric logon keeps its credential with SilverFuel (SilverFuelUseCase,
                    // REGISTER_FP) before the listener hears of the registration.
                    storeBiometricCredential(context, type, token, listener)
                    return
                }
                setupCredentialType = null
                listener?.onRegister()
            }

            override fun onError() {
                listener?.onError(GenericError.GENERIC_COMPASS)
            }
        })
    }

    private fun storeBiometricCredential(context: Context, type: CredentialType, token: String, listener: QuickLogonListener?) {
        val channel = ApplicationBase2.getInstance()?.appCallbacks?.primaryModel
        channel?.context = context
        channel?.execute(SilverFuelUseCase.Params(SSIMode.REGISTER_FP, token.toByteArray(Charsets.UTF_8), SecurityType.BIOMETRIC,
                Biometrics.INSTANCE.getBiometricType(context), type)) { request ->
            request.observer = ResourceFactory.StateObserver { result ->
                setupCredentialType = null
                if (result is Either.Right) {
                    listener?.onRegister()
                } else {
                    listener?.onError(GenericError.SILVER_FUEL_ERROR)
                }
            }
        }
    }

    /** Removes this device's quick logon; the listener hears onDeregister or onError. */
    @JvmStatic
    fun deregisterCredentials(listener: QuickLogonListener?) {
        val token = store().getString(SBGSecurePreferenceConstants.KEY_SLKEY_SIMPLIFIED_LOGON_TOKEN)
        if (token.isNullOrEmpty()) {
            // nothing registered on this device: the setup that deregisters first goes on
            resetCredentials(ChangeLogonOption.DEFAULT, SimplifiedLogoffReason.DEREGISTER)
            listener?.onDeregister()
            return
        }
        val service = ServiceLocator.INSTANCE.lookup(RegistrationService::class.java)
        service.deregisterAsync(token, object : ServiceCallback<LogonDeregistrationResponse> {
            override fun onComplete(event: ServiceEvent<LogonDeregistrationResponse>) {
                val response = event.getResult()?.getContent()
                if (response == null || !response.errors.isNullOrEmpty()) {
                    listener?.onError(CompassAuthError.parse(response?.errors) ?: GenericError.GENERIC_COMPASS)
                    return
                }
                resetCredentials(ChangeLogonOption.DEFAULT, SimplifiedLogoffReason.DEREGISTER)
                listener?.onDeregister()
            }

            override fun onError() {
                listener?.onError(GenericError.GENERIC_COMPASS)
            }
        })
    }

    private fun appInfo(): AppInfo {
        if (AppInfoHolder.store == null) {
            AppInfoHolder.store = CommonsRegistry.INSTANCE.lookup(AppInfo::class.java)
        }
        return AppInfoHolder.store!!
    }

    private fun appendField(form: StringBuilder, name: String, value: String?) {
        if (value.isNullOrEmpty()) {
            return
        }
        if (form.isNotEmpty()) {
            form.append('&')
        }
        form.append(name).append('=').append(URLEncoder.encode(value, "UTF-8"))
    }

    /**
     * The active session's id, as every caller reads it (the post-logon handlers' session id, the push
     * registration's and offer list's session id); null without a session.
     */
    @JvmStatic
    fun getStoredSessionId(): String? =
        SessionManager.getSession(ReportingErrorModel::class.java)?.sessionId?.let { String(it, ReportingErrorModel.charset) }
}
