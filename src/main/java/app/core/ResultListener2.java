package app.core;

/**
 * Receives a single result, two results together, or a failure.
 */
public interface ResultListener2 {

  void onResult(AuthResult result);

  void onResultPair(AuthResult foo, AuthResult bar);

  void onFailure(AuthFailure failiure);
}
