/*
 * Use case base whose execute starts run in a GlobalScope coroutine, then awaits it from a
 * main-dispatcher coroutine that hands the Outcome to onResult, so callbacks arrive on the main
 * thread.
 */
package app.core

import android.content.Context
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import kotlinx.coroutines.launch

@Suppress("unused")
abstract class BackgroundUseCase<out Type, in Params> where Type : Any {
    lateinit var context: Context

    abstract suspend fun run(params: Params): Outcome<Type>

    fun execute(
        params: Params,
        onResult: (Outcome<Type>) -> Unit = {},
    ) {
        val job = GlobalScope.async { run(params) }
        GlobalScope.launch(Dispatchers.Main) { job.await()?.let { onResult(it) } }
    }
}
