package app.core

/**
 * Default result handler for awaitAndDispatch that ignores the outcome it receives.
 */
object NoOpOutcomeCallback : (Outcome2<*>) -> Unit
{
  override fun invoke(obj: Outcome2<*>) {}
}
