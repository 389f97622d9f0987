/*
 * Callbacks for a stream of typed values: each value, completion, or error.
 */
package app.core;

public interface Observer<T> {
   void onCompleted();

   void onError(final Throwable error);

   void onNext(final T value);
}
