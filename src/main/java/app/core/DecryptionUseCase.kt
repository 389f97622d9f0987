/*
 * Decrypts data through an optional CipherStore and reports it as an Outcome of SsiResult. run
 * first has the store process the caller's cipher in decrypt mode and keeps the bytes its callback
 * returns. Then runWithKey supplies a value that encryptBytes combines with those bytes and the
 * AppInfo carrier into a SUCCESS result. Any exception becomes an ERROR Outcome, and the store is
 * reset afterwards either way.
 */
package app.core

import com.dorrifen.banking.commons.CommonsRegistry
import com.dorrifen.banking.uplift.handlers.Status
import javax.crypto.Cipher
import javax.inject.Inject

/**
 * This use case encapsulates the inner workings of decrypting sensitive data.
 */
@Suppress("UtilityClassWithPublicConstructor")
class DecryptionUseCase @Inject constructor(
    private val gateway: CipherStore?,
) : BackgroundUseCase<SsiResult, DecryptionUseCase.Params>() {

    data class Params(val cipher: Cipher? = null)

    /**
     * Instance state, so if gateway is null run returns whatever an earlier call left, or the
     * empty Outcome.
     */
    private var result: Outcome<SsiResult> = Outcome()

    @Suppress("TooGenericExceptionCaught")
    override suspend fun run(params: Params): Outcome<SsiResult> {
        var encryptedBytes: ByteArray? = null
        try {
            gateway?.run {
                val keyHandle = getKeyHandle()
                processCipher(
                    encrypt = false,
                    keyHandle = keyHandle,
                    cipher = params.cipher,
                ) { clear ->
                    if (LoggerHolder.instance == null) {
                        // Logger and AppInfo are looked up from CommonsRegistry only while their
                        // holders are null, and then reused on later calls.
                        LoggerHolder.instance = CommonsRegistry.INSTANCE.lookup(Logger::class.java)
                    }
                    LoggerHolder.instance!!.info(TAG, "data decrypted")
                    // Held in a local so the runWithKey pass below can read it; it stays null if
                    // this callback never fires.
                    encryptedBytes = clear
                }
            }
            gateway?.runWithKey { clear ->
                if (LoggerHolder.instance == null) {
                    LoggerHolder.instance = CommonsRegistry.INSTANCE.lookup(Logger::class.java)
                }
                LoggerHolder.instance!!.info(TAG, "token fetched")
                if (AppInfoHolder.store == null) {
                    AppInfoHolder.store = CommonsRegistry.INSTANCE.lookup(AppInfo::class.java)
                }
                val applicationId = AppInfoHolder.store!!.carrier
                gateway.run {
                    val encrypted = encryptBytes(encryptedBytes, clear, applicationId).also {
                        if (LoggerHolder.instance == null) {
                            LoggerHolder.instance = CommonsRegistry.INSTANCE.lookup(Logger::class.java)
                        }
                        LoggerHolder.instance!!.info(TAG, "token decrypted")
                    }
                    result = Outcome(Status.SUCCESS, SsiResult(true, encrypted, clear), null)
                }
            }
        } catch (ex: Exception) {
            if (LoggerHolder.instance == null) {
                LoggerHolder.instance = CommonsRegistry.INSTANCE.lookup(Logger::class.java)
            }
            LoggerHolder.instance!!.warn(TAG, ex)
            // Error code 1 with a null first field marks any failure caught here, whichever of the
            // two passes threw.
            result = Outcome(Status.ERROR, null, SsiFailure(null, ex, 1))
        } finally {
            // Runs after success and failure alike, so the store is reset before the result is
            // logged and returned.
            gateway?.reset()
        }
        if (LoggerHolder.instance == null) {
            LoggerHolder.instance = CommonsRegistry.INSTANCE.lookup(Logger::class.java)
        }
        LoggerHolder.instance!!.info(TAG, "returning response")
        return result
    }

    companion object {
        private val TAG = "DecryptionUseCase"
    }
}
