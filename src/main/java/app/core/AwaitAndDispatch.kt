/*
 * Awaits a deferred outcome and passes it to onResult unless it is null.
 */
package app.core

import kotlinx.coroutines.Deferred

suspend fun <T> awaitAndDispatch(job: Deferred<Outcome<T>?>, onResult: (Outcome<T>) -> Unit = NoOpOutcomeCallback) {
  job.await()?.let {
    onResult(it)
  }
}
