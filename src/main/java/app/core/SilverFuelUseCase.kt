/*
 * Runs an SSI operation for a given mode through either HardwareBackedSsiUseCase or
 * SilverFuelSsiUseCase, chosen from secure hardware usability and availability and from
 * CipherStore availability. Each run stores a new LiveResource in the result field and returns it
 * before the delegate finishes. handleFailure and handleSuccess write Left or Right into whatever
 * resource the field holds at that moment and notify its observer, so callers learn the outcome by
 * observing. The customer token and cipher are copied into the delegate's params and then set to
 * null in the caller's Params. The SilverFuel path runs only with network access; without it, a
 * Failure.Generic error is built locally.
 */
package app.core

import com.dorrifen.banking.android.commons.util.NetworkCheck
import com.dorrifen.banking.android.logon.biometric.model.BiometricType
import com.dorrifen.banking.android.logon.util.SSIMode
import com.dorrifen.banking.android.logon.util.SecurityType
import com.dorrifen.banking.commons.CommonsRegistry
import com.dorrifen.banking.session.stg.constant.CredentialType
import com.dorrifen.banking.uplift.handlers.Status
import javax.crypto.Cipher
import javax.inject.Inject
import kotlin.coroutines.EmptyCoroutineContext
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import org.qualaro.bank.logon.model.GenericError

/**
 * Chooses between the hardware backed flow and SilverFuelSsiUseCase, and reports the outcome through
 * the state and observer of the returned LiveResource.
 */
class SilverFuelUseCase @Inject
constructor(
    private val cipherStore: CipherStore?,
    private val processor: SilverFuelSsiUseCase?,
    private val hardwareBackedUseCase: HardwareBackedSsiUseCase?
) : BackgroundUseCase<SsiResult, SilverFuelUseCase.Params>() {

    private val tag = "SBGLogonUseCase"
    private var result: LiveResource<SsiResult> = LiveResource()

    override suspend fun run(params: Params): LiveResource<SsiResult> {
        // The field is replaced on every call, and the handlers below act on the current value
        // rather than on the one captured here.
        result = LiveResource()
        logInfo(tag, "context is $context")

        // Every case that is not routed to the silverfuel registration below runs the hardware backed flow
        if (!SsiApi.SsiHelper.isSecureHardwareUsable()
            && !(params.mode == SSIMode.FETCH_PIN_PASSWORD && cipherStore?.isAvailable() == false)
            && !(!SsiApi.SsiHelper.isSecureHardwareAvailable() && (params.mode == SSIMode.REGISTER_PIN_PASSWORD))) {
            // Example: secure hardware unusable, mode FETCH_PIN_PASSWORD and
            // cipherStore.isAvailable() false gives SilverFuel. A null cipherStore does not count
            // as unavailable, so that case stays here.
            logInfo(tag, "hardware backed ssi usecase execution")
            hardwareBackedUseCase?.execute(
                HardwareBackedSsiUseCase.Params(
                    ssiMode = params.mode,
                    customerToken = params.customerToken,
                    securityType = params.securityType,
                    biometricType = params.biometricType,
                    cipher = params.cipher
                )
            ) { resource ->
                params.customerToken = null
                params.cipher = null
                logInfo(tag, "response received ${resource?.error.toString()}")
                // An ERROR status whose error is an ErrorResult is reported at once; other errors
                // rely on the observer below.
                if (((resource?.status?.equals(Status.ERROR) == true) && resource.error is ErrorResult)) {
                    logInfo(tag, "response received inside if")
                    handleFailure(resource.error)
                }
                // A transform swaps the field for a new SUCCESS resource instead of updating the
                // current one; the observer is set on whatever transform returns.
                resource?.transform { _ ->
                    result = LiveResource(Status.SUCCESS, SsiResult(true, null, null), null)
                }?.observer = ResourceFactory.StateObserver { state ->
                    logInfo(tag, "response received inside observe")
                    // Left goes to handleFailure and Right goes to handleSuccess.
                    state?.fold(::handleFailure, ::handleSuccess)
                }
            }
            params.customerToken = null
            params.cipher = null
            // This returns before the hardware callback has necessarily fired.
            return result
        }
        logInfo(tag, "registering silverfuel")
        // When processor is null, the new empty resource is returned as is.
        processor?.let { useCase ->
            val result: (LiveResource<SsiResult>?) -> Unit = { resourceState ->
                logInfo(tag, "resource received silverfuel")
                if ((resourceState?.status?.equals(Status.ERROR) == true) && ((resourceState.error is ErrorResult) || (resourceState.error is Failure.Generic))) {
                    // ERROR statuses with ErrorResult or Failure.Generic are reported directly,
                    // which includes the offline resource built below.
                    handleFailure(resourceState.error)
                }
                resourceState?.transform {
                    // A null payload becomes a SILVER_FUEL_ERROR failure.
                    it?.let { payload -> handleSuccess(payload) } ?: handleFailure(ErrorResult(GenericError.SILVER_FUEL_ERROR))
                }?.observer = ResourceFactory.StateObserver { state ->
                    logInfo(tag, "resource observe received silverfuel")
                    state?.fold(::handleFailure, ::handleSuccess)
                }
            }
            // The token and cipher are copied into param before being cleared from params on the
            // next lines.
            val param = SilverFuelSsiUseCase.Params(
                    ssiMode = params.mode,
                    customerToken = params.customerToken,
                    securityType = params.securityType,
                    biometricType = params.biometricType,
                    credentialType = params.credentialType,
                    cipher = params.cipher
            )
            params.customerToken = null
            params.cipher = null
            if (NetworkCheck.isNetworkAvailable(useCase.context)) {
                // The work starts on GlobalScope, and an Unconfined launch awaits it and feeds the
                // callback, so run returns without waiting.
                val async = GlobalScope.async(EmptyCoroutineContext, CoroutineStart.DEFAULT) {
                    useCase.run(param)
                }

                GlobalScope.launch(Dispatchers.Unconfined) {
                    result(async.await())
                }
            } else {
                // Without network, an ERROR resource is handed to the callback, which calls
                // handleFailure with Failure.Generic.
                val resourceState = LiveResource<SsiResult>(Status.ERROR, null, Failure.Generic)
                result(resourceState)
                // The state is derived only after the callback had a chance to attach its
                // observer, then pushed to whatever observer the resource holds.
                resourceState.state =
                    ResourceFactory.toState(resourceState)
                resourceState.observer?.onChanged(resourceState.state)
            }
        }
        params.customerToken = null
        params.cipher = null
        return this@SilverFuelUseCase.result
    }

    private fun handleFailure(state: Failure?) {
        logInfo(tag, "handleFailure")
        // A null failure is replaced by SILVER_FUEL_ERROR so that observers always receive a Left
        // with an error.
        val error = (state ?: ErrorResult(GenericError.SILVER_FUEL_ERROR))
        this@SilverFuelUseCase.result.apply {
            this@SilverFuelUseCase.result.state = Either.Left(error)
            observer?.onChanged(this@SilverFuelUseCase.result.state)
        }
    }

    // Sets Right(payload) on the current result field and notifies its observer.
    private fun handleSuccess(payload: SsiResult) {
        this@SilverFuelUseCase.result.apply {
            this@SilverFuelUseCase.result.state = Either.Right(payload)
            observer?.onChanged(this@SilverFuelUseCase.result.state)
        }
    }

    // customerToken and cipher are var so that run can clear them after handing them on.
    data class Params(val mode: SSIMode, var customerToken: ByteArray? = null, val securityType: SecurityType? = null, val biometricType: BiometricType? = null, val credentialType: CredentialType? = null, var cipher: Cipher? = null)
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
