package app.core

import com.dorrifen.banking.uplift.handlers.Status

object ResourceFactory {
    fun interface StateObserver<T> {
        fun onChanged(state: Either<Failure, T>?)
    }

    /**
     * The state an outcome's status stands for: its failure (Generic when it names none) on
     * ERROR, its data on SUCCESS, and null while there is neither.
     */
    @JvmStatic
    fun <T> toState(outcome: Outcome<T>): Either<Failure, T>? = when {
        outcome.status == Status.ERROR -> Either.Left(outcome.error ?: Failure.Generic)
        outcome.status == Status.SUCCESS && outcome.data != null -> Either.Right(outcome.data)
        else -> null
    }
}
