package app.core

/**
 * The state of an [Outcome]: Left holds the failure, Right the result.
 */
sealed class Either<out L, out R> {
    data class Left<out L>(val error: L) : Either<L, Nothing>()
    data class Right<out R>(val data: R) : Either<Nothing, R>()

    fun <T> fold(onLeft: (L) -> T, onRight: (R) -> T): T = when (this) {
        is Left -> onLeft(error)
        is Right -> onRight(data)
    }
}
