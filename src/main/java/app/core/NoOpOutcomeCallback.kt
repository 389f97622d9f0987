/*
 * Callback that accepts any outcome and ignores it, used as default.
 */
package app.core

object NoOpOutcomeCallback : (Outcome<*>) -> Unit
{
  override fun invoke(obj: Outcome<*>) {}
}
