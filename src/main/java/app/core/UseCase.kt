package app.core

import android.content.Context

/**
 * Base class for use cases.
 *
 * All use cases return an [Outcome].
 *
 * Usage: Extend this class and implement the [execute] function.
 * [executeUseCase] runs it with the given params.
 */
abstract class UseCase<out Type, in Params> {

    /**
     * Context object for accessing application-specific resources and classes.
     */
    lateinit var context: Context

    /**
     * Implementations report results through Outcome; callers run this through executeUseCase.
     */
    abstract suspend fun execute(params: Params): Outcome<Type>

}
