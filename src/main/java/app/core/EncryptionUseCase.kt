/*
 * Runs a mode-dependent sequence of CipherStore calls for an SSI request and reports the result as
 * an Outcome<Boolean>. run casts the untyped params to Params and hands them to handle, which
 * picks steps by ssiMode. Fingerprint registration and recycle run both the secure-number and
 * customer-token steps, while PIN/password registration runs only the token step. Any exception
 * becomes an ERROR outcome, and the finally block always clears both byte arrays on Params and
 * resets the store. Logger and app info services are looked up from the registry once and cached
 * in holder objects.
 */
package app.core

import com.dorrifen.banking.android.logon.util.SSIMode
import com.dorrifen.banking.commons.CommonsRegistry
import com.dorrifen.banking.uplift.handlers.Status
import javax.inject.Inject

class EncryptionUseCase @Inject constructor(private val encryptor: CipherStore?) :
    BackgroundUseCase<Boolean, Any>() {
    companion object {
        private val TAG = "EncryptionUseCase"
    }

    /**
     * Kept as a field, so a mode with no matching branch returns whatever an earlier call stored,
     * or the default Outcome() on first use.
     */
    private var result: Outcome<Boolean> = Outcome()

    override suspend fun run(params: Any): Outcome<Boolean> {
        // The cast happens before handle's try block, so a non-Params argument throws
        // ClassCastException instead of producing an ERROR outcome.
        return handle(params as Params)
    }

    suspend fun handle(params: Params): Outcome<Boolean> {
        try {
            when (params.ssiMode) {
                SSIMode.REGISTER_FP -> {
                    logger().info(TAG, "encrypt security number")
                    encryptSecureNumber(params)
                    encryptCustomerToken(params)

                    result = Outcome(
                        status = Status.SUCCESS,
                        data = true,
                        error = null
                    )
                }

                SSIMode.REGISTER_PIN_PASSWORD -> {
                    logger().info(TAG, "encrypt security number")
                    encryptCustomerToken(params)

                    result = Outcome(
                        status = Status.SUCCESS,
                        data = true,
                        error = null
                    )
                }

                SSIMode.RECYCLE -> {
                    logger().info(TAG, "started recycle")
                    encryptSecureNumber(params)
                    encryptCustomerToken(params)
                    logger().info(TAG, "recycle done")

                    result = Outcome(
                        status = Status.SUCCESS,
                        data = true,
                        error = null
                    )
                }
                else -> {}
            }
        } catch (e: Exception) {
            // An exception from either step skips any remaining steps and replaces the result with
            // an SsiFailure wrapping the exception.
            logger().warn(TAG, e)
            result = Outcome(
                status = Status.ERROR, data = null,
                error = SsiFailure(null, e, 1)
            )
        } finally {
            // Runs after success and failure alike, so the caller's Params no longer holds either
            // array once handle returns.
            params.customerToken = null
            params.secureNumber = null
            encryptor?.reset()
        }

        return result
    }

    private suspend fun encryptSecureNumber(params: Params) {
        // Key bytes from the store take precedence, and params.secureNumber is used only when the
        // store is null or returns null.
        var secureNumber: ByteArray? = encryptor?.getKeyBytes()
        //incase keyBytes are null fetch from params
        if (secureNumber == null) {
            secureNumber = params.secureNumber
        }

        val processed = if (secureNumber != null) {
            val carrierData = encryptor?.transformBytes(
                secureNumber,
                params.customerToken,
                appInfo().carrier
            )

            encryptor?.let {
                // Calls processData with encrypt=false on the transformed bytes, using the store's
                // own key handle and unlock flag. The returned value is used only to decide
                // whether the info line below is logged.
                it.processData(
                    encrypt = false,
                    data = carrierData,
                    keyHandle = it.getKeyHandle(),
                    wait = true,
                    needsUnlock = it.needsUnlock()
                )
            }
        } else {
            null
        }

        if (processed == null) {
            logger().info(
                TAG,
                "security number is null or SSI mode is security number/password."
            )
        }
    }

    private suspend fun encryptCustomerToken(params: Params) {
        // Takes the token from params first, otherwise from the runWithKey callback. If neither
        // supplies bytes, wrapData receives null.
        var customerToken: ByteArray? = null

        val paramsToken = params.customerToken
        if (paramsToken != null) {
            logger().info(TAG, "customerToken fetched")
            customerToken = paramsToken
        } else {
            encryptor?.runWithKey {
                logger().info(TAG, "customerToken fetched2")
                customerToken = it
            }
        }

        logger().info(TAG, "setting customer token")
        encryptor?.wrapData(customerToken)

        var customerNumberBytes: ByteArray? = null

        logger().info(TAG, "fetch temp CAN")
        // customerNumberBytes is set only inside the executeSecure callback, so if the callback
        // does not run, the size logs as null and unwrapData gets null.
        encryptor?.executeSecure {
            customerNumberBytes = it
        }
        logger().info(TAG, "fetch temp CAN fetched ${customerNumberBytes?.size}")

        encryptor?.unwrapData(customerNumberBytes)
        logger().info(TAG, "Encryption done")
    }

    data class Params(val ssiMode: SSIMode, var customerToken: ByteArray?, var secureNumber: ByteArray?) {
        /**
         * The second argument becomes customerToken and secureNumber starts as null, for example
         * Params(REGISTER_PIN_PASSWORD, token).
         */
        constructor(mode: SSIMode,byteArray: ByteArray?): this(mode, byteArray, null)
    }
}

// Looks up the logger service from the registry on first use.
private fun logger(): Logger {
    if (LoggerHolder.logger == null) {
        LoggerHolder.logger = CommonsRegistry.INSTANCE.lookup(Logger::class.java)
    }
    // If the registry lookup returned null, this throws NullPointerException, and the next call
    // looks it up again.
    return LoggerHolder.logger!!
}

// Looks up the app info service from the registry on first use.
private fun appInfo(): AppInfo {
    if (AppInfoHolder.appInfo == null) {
        AppInfoHolder.appInfo = CommonsRegistry.INSTANCE.lookup(AppInfo::class.java)
    }
    // As with the logger, a null lookup result throws here.
    return AppInfoHolder.appInfo!!
}
