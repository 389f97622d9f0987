package app.core

/**
 * Why a use case failed: a generic failure (no network), or one a feature defines (its own
 * subclasses, such as SsiFailure and ErrorResult).
 */
sealed class Failure {
    object Generic : Failure()
    abstract class FeatureFailure : Failure()
}
