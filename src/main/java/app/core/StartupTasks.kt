package app.core

/**
 * The step ApplicationBase2.onCreate runs after the location job is scheduled and before chat is
 * set up. The first commit names it only at that call, which gives it no work of its own.
 */
object StartupTasks {

    @JvmStatic
    fun run() {
    }
}
