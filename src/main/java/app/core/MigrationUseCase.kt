/*
 * Registers an existing credential under a secure sign-in mode by passing its token and IV to
 * EncryptionUseCase, and reports the outcome through the state and observer of a LiveResource that
 * belongs to this instance. The mode comes from the credential type in LogonPolicy. Only a
 * successful encryption clears the keys in CipherStore. The credential reference in Params is set
 * to null both in the encryption callback and before run returns.
 */
package app.core

import com.dorrifen.banking.android.logon.util.SSIMode
import com.dorrifen.banking.commons.CommonsRegistry
import com.dorrifen.banking.session.stg.constant.CredentialType
import com.dorrifen.banking.uplift.handlers.Status
import javax.inject.Inject

class MigrationUseCase @Inject
constructor(
    private val repository: EncryptionUseCase?,
    private val cipherStore: CipherStore?
) : BackgroundUseCase<SsiResult, MigrationUseCase.Params>() {

    private val tag = "MigrationUseCase"

    private var result: LiveResource<SsiResult> = LiveResource()

    override suspend fun run(params: Params): LiveResource<SsiResult> {
        // When repository is null, nothing runs and the resource is returned unchanged.
        repository?.let { useCase ->
            val onSuccess: (ByteArray?, ByteArray?) -> Unit = onSuccess@{ token, iv ->
                when {
                    // Both fingerprint types map to REGISTER_FP, and security number and internet
                    // password map to REGISTER_PIN_PASSWORD.
                    LogonPolicy.readCredentialType() == CredentialType.FINGERPRINT_PIN -> SSIMode.REGISTER_FP
                    LogonPolicy.readCredentialType() == CredentialType.FINGERPRINT_PASSWORD -> SSIMode.REGISTER_FP
                    LogonPolicy.readCredentialType() == CredentialType.SECURITY_NUMBER -> SSIMode.REGISTER_PIN_PASSWORD
                    LogonPolicy.readCredentialType() == CredentialType.INTERNET_PASSWORD -> SSIMode.REGISTER_PIN_PASSWORD
                    else -> {
                        // Any other type gives a Left(ErrorResult) and skips encryption;
                        // return@onSuccess leaves only this lambda.
                        logInfo(tag, "error credentials type is not SSI")
                        params.credential = null
                        result.state = Either.Left(ErrorResult())
                        result.observer?.onChanged(result.state)
                        return@onSuccess
                    }
                }.let {mode ->
                    useCase.execute(EncryptionUseCase.Params(mode, token, iv)){ res ->
                        params.credential = null
                        // A null res, or any status other than SUCCESS, takes the error branch.
                        when {
                            res?.status == Status.SUCCESS -> {
                                cipherStore?.clearKeys()
                                result.apply {
                                    state = Either.Right(SsiResult(true, null, null))
                                    observer?.onChanged(state)
                                }
                            }
                            else -> {
                                result.apply {
                                    // This uses the error carried by res, or a new ErrorResult
                                    // when res or its error is null.
                                    state = Either.Left(res?.error?.takeIf { res != null } ?: ErrorResult())
                                    observer?.onChanged(state)
                                }
                            }
                        }
                    }
                }
            }

            // A credential that matches none of these types, null included, starts nothing, and
            // the resource comes back untouched.
            when(val credential = params.credential) {
                is CredentialSuccess -> onSuccess.invoke(credential.token, credential.iv)
                is CredentialBytes -> onSuccess.invoke(credential.token, credential.iv.toByteArray())
                is CredentialEmpty -> onSuccess.invoke(credential.value, null)
            }
        }
        // The execute callback may run later, so the reference is cleared here as well.
        params.credential = null
        return result
    }

    data class Params(var credential: AuthOperation? = null)
}

// Looks the logger up once and keeps it for later calls
private fun logInfo(tag: String, message: String) {
    // The lookup runs only while no logger is cached; if the lookup yields null, the !! below
    // throws.
    if (LoggerHolder.logger == null) {
        LoggerHolder.logger = CommonsRegistry.INSTANCE.lookup(Logger::class.java)
    }
    LoggerHolder.logger!!.info(tag, message)
}
