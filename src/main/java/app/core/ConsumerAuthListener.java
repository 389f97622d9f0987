/*
 * Callback for consumer authentication: one result, a pair of results, or a failure.
 */
package app.core;

public interface ConsumerAuthListener {

  void onResult(Consumer result);

  void onResultPair(Consumer foo, Consumer bar);

  void onFailure(AuthFailure failiure);
}
