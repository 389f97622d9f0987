package app.core

/**
 * Runs [UseCase.execute] with the given params.
 */
suspend fun <Type, Params> UseCase<Type, Params>.executeUseCase(params: Params): Outcome<Type> {
    // Adds no behaviour of its own: params go straight to execute.
    return execute(params)
}
