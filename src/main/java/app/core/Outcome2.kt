package app.core

import com.dorrifen.banking.uplift.handlers.Status

/**
 * What a use case hands back: the status with its data or failure, and the state (set later by
 * work that finishes after the use case returned) with the observer told of it.
 */
open class Outcome2<out T>(val status: Status? = null, val data: T? = null, val error: Failure? = null) {
    var state: Either<Failure, @UnsafeVariance T>? = null
    var observer: ResourceFactory.StateObserver<@UnsafeVariance T>? = null

    /**
     * Runs block with the data when the status is SUCCESS; returns this outcome either way.
     */
    fun transform(block: (T?) -> Unit): Outcome2<T> {
        if (status == Status.SUCCESS) {
            block(data)
        }
        return this
    }
}

typealias LiveResource<T> = Outcome2<T>
