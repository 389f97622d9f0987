/*
 * Receives results one at a time, then a single completion call.
 */
package app.core;

public interface ResultListener<TRes>
{
  void onComplete();

  void onResult(TRes result);
}
