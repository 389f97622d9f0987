package app.core

import org.qualaro.bank.logon.model.GenericError

/**
 * A failed secure key store step: the error to show, or the exception behind it.
 */
data class ErrorResult(val error: GenericError? = null, val exception: Exception? = null) : Failure.FeatureFailure()
