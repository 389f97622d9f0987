/*
 * Callbacks for a value-less stream: subscription handle, completion and error.
 */
package app.core;

public interface CompletableSubscriber {
   void onCompleted();

   void onError(final Throwable error);

   void onSubscribe(final CompletableSubscription subscription);
}
