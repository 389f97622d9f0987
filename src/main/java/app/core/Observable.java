/*
 * Wraps an OnSubscribe action for a value-less stream and runs it for each subscriber passed to
 * subscribe. The action first passes through the ExceptionUtils.onStart hook, and the object that
 * hook returns is what gets called.
 */
package app.core;

public class Observable {

   private final OnSubscribe source;

   static {
      new Observable(new OnSubscribe() {
         @Override
         public void call(final CompletableSubscriber completableSubscriber) {
            completableSubscriber.onSubscribe(Subscriptions.empty());
            completableSubscriber.onCompleted();
         }
      });
      new Observable(new OnSubscribe() {
         @Override
         public void call(final CompletableSubscriber completableSubscriber) {
            completableSubscriber.onSubscribe(Subscriptions.empty());
         }
      });
   }

   private Observable(final OnSubscribe onSubscribe) {
      this.source = onSubscribe;
   }

   public final void subscribe(final CompletableSubscriber completableSubscriber) {
      try {
         ExceptionUtils.onStart(this, this.source).call(completableSubscriber);
         return;
      } catch (final NullPointerException ex) {
         throw ex;
      } catch (final Throwable t) {
         ErrorHandler.throwIfFatal(t);
         final Throwable error = ExceptionUtils.onSubscribeError(t);
         ExceptionUtils.onError(error);
         final NullPointerException npe = new NullPointerException("Actually not, but can't pass out an exception otherwise...");
         npe.initCause(error);
         throw npe;
      }
   }

   public interface OnSubscribe extends Action1<CompletableSubscriber> {
   }

   public interface Operator extends Func1<CompletableSubscriber, CompletableSubscriber> {
   }
}
