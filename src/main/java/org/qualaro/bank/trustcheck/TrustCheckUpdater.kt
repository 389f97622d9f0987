/*
 * Runs a batch of device integrity checks in the background, records why any of them failed, and
 * publishes the outcome once the batch ends. Construction clears the stored failure reasons and
 * builds the request batch. requestTrustCheck marks the status as started and launches the batch
 * with this object as the callback, so each result passes through onResult into processResult. The
 * finishChecks override then stores the verdict, installs plugins, sets version cookies, removes a
 * simplified logon setup on an untrusted device, marks the status completed and sends a local
 * broadcast. All of these steps share PreferencesHolder.store, which is looked up from
 * CommonsRegistry whenever it is still null.
 */
package org.qualaro.bank.trustcheck

import android.app.Application
import android.content.Context
import android.content.Intent
import com.dorrifen.banking.android.commons.preferences.AppPreferencesProvider
import com.dorrifen.banking.android.wbc.trust.TrustStatus
import com.dorrifen.banking.android.wbc.trust.util.Keys
import com.dorrifen.banking.commons.CommonsRegistry
import com.dorrifen.banking.commons.store.Key
import kotlinx.coroutines.launch
import app.core.AppVersionCookieUtil
import app.core.BackgroundScope
import app.core.BuildFlags
import app.core.PinnedCertResult
import app.core.DebuggerCheck
import app.core.DebuggerResult
import app.core.DeviceInfo
import app.core.EmulatorResult
import javax.inject.Inject
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import app.core.LocationCheckRegistry
import app.core.Logger
import app.core.LoggerHolder
import app.core.LogonActions
import app.core.LogonPolicy
import app.core.PinnedCertCheck
import app.core.PluginRegistry.PluginInstaller
import app.core.PreferencesHolder
import app.core.PreferencesStore
import app.core.RequestBatch
import app.core.RootCheck
import app.core.SsiApi
import app.core.TrustCheckBase
import app.core.TrustEntryMerger
import app.core.TrustHolder
import app.core.TrustHolderMerger
import app.core.TrustRecord
import app.core.TrustRecordMerger
import app.core.TrustedItem
import org.bom.bank.R
import org.qualaro.bank.logon.constant.ChangeLogonOption
import org.qualaro.bank.preference.SBGSecurePreferenceConstants
import org.cyranor.splunkreporter.SimplifiedLogoffReason

/**
 * The injected context must be an Application, because finishChecks casts it to one and would
 * throw a ClassCastException otherwise.
 */
class TrustCheckUpdater @Inject constructor(private val context: Context) :
    TrustCheckBase() {
    /**
     * Set once in init and read in requestTrustCheck, where a null value means nothing runs.
     */
    private var checker: RequestBatch?

    companion object {
        // These two values are written under KEY_TRUST_CHECK_STATUS, so a reader sees "started"
        // from the request until finishChecks ends.
        private const val TRUST_CHECK_STARTED = "trust_check_started"
        private const val TRUST_CHECK_COMPLETED = "trust_check_completed"
        // Receivers must register for this action on the LocalBroadcastManager to learn that the
        // checks finished, and the extra below is always true.
        private const val TRUST_INTENT_FILTER = "trust_intent_filter"
        private const val KEY_TRUST_CHECK_DONE = "key_trust_check_done"
    }

    /**
     * A string preference key tied to the secure user store, whose store name is resolved once per
     * constant through type.store().
     */
    enum class TrustKey(type: AppPreferencesProvider.StoreType, private val keyName: String) : Key<String> {
        PREF_TRUST_METHOD(AppPreferencesProvider.StoreType.SECURE_USER, "trustMethod");

        private val storeName: String = type.store()

        override fun getStore(): String {
            return storeName
        }

        override fun getName(): String {
            return keyName
        }
    }

    override fun onResult(result: TrustedItem<*>) {
        processResult(result)
    }

    init {
        // Clear failure reasons left over from a previous check
        if (PreferencesHolder.store == null) {
            PreferencesHolder.store = CommonsRegistry.INSTANCE.lookup(PreferencesStore::class.java)
        }
        PreferencesHolder.store!!.putString(TrustKey.PREF_TRUST_METHOD, "")
        // With checks enabled, six requests are queued. Otherwise only TrustRecordMerger runs, so
        // the rooted flag is still written but no other failure reason can be recorded.
        if (BuildFlags.checksEnabled) {
            checker =
                RequestBatch.RequestBatchBuilder().apply {
                    requests.add(PinnedCertCheck("20246F2027BFD46F1618F21A00F7FB4020A3E8ED0CCD7994C62BF514A1206B7E"))
                    requests.add(RootCheck())
                    requests.add(TrustHolderMerger())
                    requests.add(DebuggerCheck())
                    requests.add(TrustEntryMerger())
                    requests.add(TrustRecordMerger())
                }.build()
        } else {
            checker =
                RequestBatch.RequestBatchBuilder().apply {
                    requests.add(TrustRecordMerger())
                }.build()
        }
    }

    /**
     * Returns at once, because the work is launched on BackgroundScope and results arrive later
     * through onResult.
     */
    fun requestTrustCheck() {
        if (PreferencesHolder.store == null) {
            PreferencesHolder.store = CommonsRegistry.INSTANCE.lookup(PreferencesStore::class.java)
        }
        PreferencesHolder.store!!.putString(SBGSecurePreferenceConstants.KEY_TRUST_CHECK_STATUS, TRUST_CHECK_STARTED)
        BackgroundScope.scope.launch {
            checker?.let { LocationCheckRegistry.executeAsync(it.requests, this@TrustCheckUpdater) }
        }
    }

    /**
     * The base handling runs first. A TrustRecord then always updates PREF_IS_ROOTED, so a status
     * other than TRUSTED stores true and also adds "Device rooted" below.
     */
    override fun processResult(result: TrustedItem<*>) {
        super.processResult(result)

        val isTrustRecord = result is TrustRecord
        if (isTrustRecord) {
            val rooted = (result as TrustRecord).status != TrustStatus.TRUSTED
            if (PreferencesHolder.store == null) {
                PreferencesHolder.store = CommonsRegistry.INSTANCE.lookup(PreferencesStore::class.java)
            }
            PreferencesHolder.store!!.putBoolean(Keys.PREF_IS_ROOTED, rooted)
        }

        // Each result type maps to one reason label, and only the first matching branch applies. A
        // TRUSTED status adds nothing, and result types outside these five add no reason.
        if (result is DebuggerResult) {
            if (result.status != TrustStatus.TRUSTED) {
                reportFailure("Debugger Detection")
                return
            }
        } else if (result is TrustHolder) {
            if (result.status != TrustStatus.TRUSTED) {
                reportFailure("Tamper detection")
                return
            }
        } else if (isTrustRecord) {
            if ((result as TrustRecord).status != TrustStatus.TRUSTED) {
                reportFailure("Device rooted")
                return
            }
        } else if (result is EmulatorResult) {
            if (result.status != TrustStatus.TRUSTED) {
                reportFailure("Emulator detected")
                return
            }
        } else if (result is PinnedCertResult) {
            if (result.status != TrustStatus.TRUSTED) {
                reportFailure("Certificate Check failure")
            }
        }
    }

    // Appends the failure reason to the stored trust method
    private fun reportFailure(s: String) {
        if (PreferencesHolder.store == null) {
            PreferencesHolder.store = CommonsRegistry.INSTANCE.lookup(PreferencesStore::class.java)
        }
        val trustMethod = PreferencesHolder.store!!.getString(TrustKey.PREF_TRUST_METHOD)
        // For example, an empty stored value followed by "Tamper detection" stores "Tamper
        // detection". A later "Device rooted" then gives "Tamper detection: Device rooted".
        val newTrustMethod = if (trustMethod.isNullOrEmpty()) s else "$trustMethod: $s"
        if (PreferencesHolder.store == null) {
            PreferencesHolder.store = CommonsRegistry.INSTANCE.lookup(PreferencesStore::class.java)
        }
        PreferencesHolder.store!!.putString(TrustKey.PREF_TRUST_METHOD, newTrustMethod)
    }

    override fun finishChecks() {
        super.finishChecks()

        // The verdict comes from the base class isTrusted and is stored separately from the
        // per-result rooted flag.
        val trusted = isTrusted()
        if (PreferencesHolder.store == null) {
            PreferencesHolder.store = CommonsRegistry.INSTANCE.lookup(PreferencesStore::class.java)
        }
        PreferencesHolder.store!!.putBoolean(Keys.PREF_IS_DEVICE_TRUSTED, trusted)

        PluginInstaller.installPlugins(context as Application)

        AppVersionCookieUtil.setAppVersionCookies(
            context,
            context.getString(R.string.BRAND_DOMAIN)
        )

        // This branch uses DeviceInfo.isDeviceTrusted rather than the value stored above. A null
        // credential type counts as not simplified, so nothing is reset in that case.
        if (DeviceInfo.isDeviceTrusted().not()) {
            val isSimplified = LogonActions.readCredentialType()?.isSimplified == true
            if (isSimplified) {
                val tag = SsiApi.tag
                if (LoggerHolder.logger == null) {
                    LoggerHolder.logger = CommonsRegistry.INSTANCE.lookup(Logger::class.java)
                }
                LoggerHolder.logger!!.info(tag, "SSI setup being removed as device is not trusted")
                if (PreferencesHolder.store == null) {
                    PreferencesHolder.store = CommonsRegistry.INSTANCE.lookup(PreferencesStore::class.java)
                }
                // The reset-on-upgrade flag is set before the credentials are reset with the
                // IS_ROOTED reason, and the temporary keys are cleared after it.
                PreferencesHolder.store!!.putBoolean(SBGSecurePreferenceConstants.KEY_RESET_CREDENTIALS_ON_UPGRADE, true)
                LogonActions.resetCredentials(
                    ChangeLogonOption.DEFAULT,
                    SimplifiedLogoffReason.IS_ROOTED
                )
                LogonActions.clearTempKeys()
            }
        }
        if (PreferencesHolder.store == null) {
            PreferencesHolder.store = CommonsRegistry.INSTANCE.lookup(PreferencesStore::class.java)
        }
        // The completed status is written only after all the earlier side effects, so any listener
        // that reads it after the broadcast sees the stored verdict already in place.
        PreferencesHolder.store!!.putString(SBGSecurePreferenceConstants.KEY_TRUST_CHECK_STATUS, TRUST_CHECK_COMPLETED)
        val intent = Intent(TRUST_INTENT_FILTER).apply {
            putExtra(KEY_TRUST_CHECK_DONE, true)
        }
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent)
    }
}
