package app.core

import com.dorrifen.banking.uplift.handlers.Status

/**
 * What a use case hands back: the status with its data or failure, and the state (set later by
 * work that finishes after the use case returned) with the observer told of it.
 */
open class Outcome<out T>(val status: Status? = null, val data: T? = null, val error: Failure? = null) {
    private var listener: ResourceFactory.StateObserver<@UnsafeVariance T>? = null
    private var heard: Either<Failure, @UnsafeVariance T>? = null

    /** Set by the work that finishes later; the observer hears it (each state once, as a LiveData value). */
    var state: Either<Failure, @UnsafeVariance T>? = null
        set(value) {
            field = value
            tell(value)
        }

    /**
     * Hears the state set after it is attached, or the one set before; a state passed to it by hand
     * (observer?.onChanged(state)) that it has already heard is not told again.
     */
    var observer: ResourceFactory.StateObserver<@UnsafeVariance T>?
        get() = listener?.let { ResourceFactory.StateObserver { state -> tell(state) } }
        set(value) {
            listener = value
            tell(state)
        }

    private fun tell(state: Either<Failure, @UnsafeVariance T>?) {
        val listener = listener
        if (listener != null && state != null && state !== heard) {
            heard = state
            listener.onChanged(state)
        }
    }

    /**
     * Runs block with the data when the status is SUCCESS; returns this outcome either way.
     */
    fun transform(block: (T?) -> Unit): Outcome<T> {
        if (status == Status.SUCCESS) {
            block(data)
        }
        return this
    }
}

typealias LiveResource<T> = Outcome<T>
