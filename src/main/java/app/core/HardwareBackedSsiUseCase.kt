/*
 * Runs one step of a hardware-backed sign-in setup flow, chosen by `params.ssiMode`. The
 * registration modes encrypt the customer token and, on success, save the security and biometric
 * type names and clear stored keys. The fetch mode decrypts, publishes the result and then
 * re-encrypts the returned bytes through `recycle`. Callbacks report results by setting `state` on
 * the shared `result` Outcome and notifying its observer, and `run` returns that same object.
 * Params token and cipher are nulled inside each callback and again before `run` returns.
 */
package app.core

import com.dorrifen.banking.android.logon.biometric.model.BiometricType
import com.dorrifen.banking.android.logon.preferences.SimplifiedLoginKeys
import com.dorrifen.banking.android.logon.util.SSIMode
import com.dorrifen.banking.android.logon.util.SecurityType
import com.dorrifen.banking.commons.CommonsRegistry
import com.dorrifen.banking.uplift.handlers.Status
import javax.crypto.Cipher
import javax.inject.Inject

class HardwareBackedSsiUseCase @Inject constructor(
    private val encryptionUseCase: EncryptionUseCase?,
    private val pinUseCase: DecryptionUseCase?,
    private val ssiService: CipherStore?
) : BackgroundUseCase<SsiResult, HardwareBackedSsiUseCase.Params>() {
    /**
     * Callbacks read this field when they fire, so they write into whatever Outcome it holds at
     * that moment.
     */
    private var result: Outcome<SsiResult> = Outcome()
    private val logTag = "HardwareBackedSSIUseCase"
    override suspend fun run(params: Params): Outcome<SsiResult> {
        // A fresh Outcome for each run, so an earlier run's state is not returned again.
        result = Outcome()
        when (params.ssiMode) {
            SSIMode.REGISTER_FP, SSIMode.REGISTER_PIN_PASSWORD -> {
                // The logger and preferences store are looked up from CommonsRegistry on first use
                // and cached in their holders, and every use is guarded this way.
                if (LoggerHolder.logger == null) {
                    LoggerHolder.logger = CommonsRegistry.INSTANCE.lookup(Logger::class.java)
                }
                LoggerHolder.logger!!.info(logTag, "encryption use case execution started")
                encryptionUseCase?.execute(
                    EncryptionUseCase.Params(
                        params.ssiMode, params.customerToken
                    )
                ) { res ->
                    params.customerToken = null
                    // Together with the line above, this leaves Params holding neither the token
                    // nor the cipher once encryption reports back.
                    params.cipher = null
                    if (LoggerHolder.logger == null) {
                        LoggerHolder.logger = CommonsRegistry.INSTANCE.lookup(Logger::class.java)
                    }
                    LoggerHolder.logger!!.info(logTag, "resource received in encryptionUseCase ")
                    // A null `res` falls to the else branch and yields `Left(SsiFailure())`.
                    when (res?.status) {
                        Status.SUCCESS -> {
                            if (LoggerHolder.logger == null) {
                                LoggerHolder.logger = CommonsRegistry.INSTANCE.lookup(Logger::class.java)
                            }
                            LoggerHolder.logger!!.info(logTag, "resource received in encryptionUseCase success")
                            // Both names must be non-null: if either type is missing, neither
                            // preference is written.
                            params.securityType?.name?.let { type ->
                                params.biometricType?.name?.let { fpType ->
                                    if (PreferencesHolder.store == null) {
                                        PreferencesHolder.store = CommonsRegistry.INSTANCE.lookup(PreferencesStore::class.java)
                                    }
                                    PreferencesHolder.store!!.putString(SimplifiedLoginKeys.PREF_SECURITY_TYPE, type)
                                    if (PreferencesHolder.store == null) {
                                        PreferencesHolder.store = CommonsRegistry.INSTANCE.lookup(PreferencesStore::class.java)
                                    }
                                    PreferencesHolder.store!!.putString(SimplifiedLoginKeys.PREF_BIOMETRIC_TYPE, fpType)
                                }
                            }
                            // Stored keys are cleared only after a successful registration, never
                            // on failure.
                            ssiService?.clearKeys()
                            // `true` in the first slot marks success; in the fetch branch that
                            // flag decides whether `recycle` runs.
                            Either.Right(SsiResult(true, null, null))
                        }
                        else -> {
                            if (LoggerHolder.logger == null) {
                                LoggerHolder.logger = CommonsRegistry.INSTANCE.lookup(Logger::class.java)
                            }
                            LoggerHolder.logger!!.info(logTag, "resource received in encryptionUseCase error")
                            Either.Left(res?.error ?: SsiFailure())
                        }
                    }.run {
                        result.state = this
                        result.observer?.onChanged(this)
                    }
                }
            }
            SSIMode.DE_REGISTER -> {
                ssiService?.reset()
            }
            // Decrypts with the cipher that the caller supplied in params.
            SSIMode.FETCH_PIN_PASSWORD -> {
                pinUseCase?.execute(DecryptionUseCase.Params(params.cipher)) { res ->
                    params.customerToken = null
                    params.cipher = null
                    if (LoggerHolder.logger == null) {
                        LoggerHolder.logger = CommonsRegistry.INSTANCE.lookup(Logger::class.java)
                    }
                    LoggerHolder.logger!!.info(logTag, "resource received in decryption ")
                    when (res?.status) {
                        Status.SUCCESS -> {
                            // Success without data becomes `Right` with status `false`, which is
                            // published but skips `recycle`.
                            Either.Right(res?.data ?: SsiResult(false, null, null))
                        }
                        else -> {
                            Either.Left(res?.error ?: SsiFailure())
                        }
                    }.run {
                        result.state = this
                        result.observer?.onChanged(this)
                        // Re-encryption runs only for a `Right` whose status is true, using the
                        // token and bytes from the decrypted result, after the observer has been
                        // notified.
                        if (this is Either.Right && this.data.status)
                            recycle(
                                Params(SSIMode.RECYCLE, this.data.customerToken),
                                this.data.bytes
                            )
                    }
                }
            }
            SSIMode.RECYCLE -> {
                // Passes no bytes, so encryption gets only the mode and the token.
                recycle(params, null)
            }
            else -> {

            }
        }
        // Clears the fields again for the modes that have no callback (`DE_REGISTER`, `RECYCLE`,
        // others), and whether or not a callback has run yet.
        params.customerToken = null
        params.cipher = null
        if (LoggerHolder.logger == null) {
            LoggerHolder.logger = CommonsRegistry.INSTANCE.lookup(Logger::class.java)
        }
        LoggerHolder.logger!!.info(logTag, "returning response")
        return result
    }



    /**
     * Re-runs the encryption use case in `RECYCLE` mode. The callback ignores the result and only
     * logs and clears the params it was given.
     */
    private fun recycle(
        params: Params,
        bytes: ByteArray?
    ) {
        encryptionUseCase?.execute(
            EncryptionUseCase.Params(
                params.ssiMode, params.customerToken, bytes
            )
        ) {
            if (LoggerHolder.logger == null) {
                LoggerHolder.logger = CommonsRegistry.INSTANCE.lookup(Logger::class.java)
            }
            LoggerHolder.logger!!.info(logTag, "recycling done")
            params.customerToken = null
            params.cipher = null
        }
    }

    /**
     * The token and cipher are `var` so the callbacks can null them after use.
     */
    data class Params(
        val ssiMode: SSIMode,
        var customerToken: ByteArray?,
        val securityType: SecurityType?,
        val biometricType: BiometricType?,
        var cipher: Cipher?
    ) {
        /**
         * For modes that need only a token, such as `RECYCLE`; security type, biometric type and
         * cipher are null.
         */
        constructor(ssiMode: SSIMode, customerToken: ByteArray?) : this(
            ssiMode, customerToken, null, null, null
        )
    }
}
