/*
 * A static registry of TrustSource handlers plus an asynchronous dispatcher for request lists.
 * executeAsync submits an AsyncRequestTask to the shared parallel executor. For each request, the
 * task offers it to every registered source whose accepts returns true. Results from mergeable
 * requests are folded and reported once per request; other results are reported one by one.
 * onComplete runs after the last request. The result listener is held weakly, so results are
 * dropped if it is collected.
 */
package app.core;

import com.dorrifen.banking.commons.concurrent.Concurrency;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.Callable;

public final class LocationCheckRegistry
{
  /**
   * A synchronized wrapper makes single add and get calls thread-safe; sources stay registered for
   * the life of the process.
   */
  private static final List<TrustSource> listeners = Collections.synchronizedList(new ArrayList());

  public static void addListener(TrustSource trustSource)
  {
    listeners.add(trustSource);
  }

  public static <TReq extends Merger, TRes extends TrustedItem> void executeAsync(List<TReq> requests, ResultListener<TRes> resultListener)
  {
    LocationCheckRegistry.AsyncRequestTask asyncRequestTask = new LocationCheckRegistry.AsyncRequestTask(requests, resultListener);
    Concurrency.INSTANCE.getParallelExecutorService().submit(asyncRequestTask);
  }

  public static List<TrustSource> getListeners()
  {
    return listeners;
  }

  static final class AsyncRequestTask<TReq extends Merger, TRes extends TrustedItem>
    implements Callable
  {
    private final List<TReq> requests;
    private final WeakReference<ResultListener<TRes>> listenerRef;

    public AsyncRequestTask(List<TReq> requests, ResultListener<TRes> resultListener)
    {
      this.requests = requests;
      // Callers must keep their listener strongly referenced until completion, or it may be
      // collected and miss every callback.
      listenerRef = new WeakReference(resultListener);
    }

    @Override
    public final Object call()
    {
      // Read once. If it is already null, sources still handle every request, but nothing is
      // reported.
      ResultListener resultListener = (ResultListener)listenerRef.get();
      Iterator requestIterator = requests.iterator();
      while (requestIterator.hasNext())
      {
        // Reset for each request, so the first merge receives null as its accumulator.
        TrustedItem merged = null;
        Merger request = (Merger)requestIterator.next();
        Iterator listenerIterator = LocationCheckRegistry.getListeners().iterator();
        while (listenerIterator.hasNext())
        {
          TrustSource trustSource = (TrustSource)listenerIterator.next();
          if (trustSource.accepts(request))
          {
        	TrustedItem trustedItem = trustSource.handle(request);
            if (request.isMergeable()){
              // For example, two accepting sources returning A and B give merge(null, A) = M1,
              // then merge(M1, B) = M2, and M2 is reported once below.
              merged = request.merge(merged, trustedItem);
            }
            else if (resultListener != null)
              resultListener.onResult(trustedItem);
          }
        }
        // A mergeable request that no source accepts, or whose merges yield null, reports nothing.
        if (merged != null && resultListener != null)
          resultListener.onResult(merged);
      }
      if (resultListener != null) {
        // Listeners extending AbstractResultListener make this a no-op.
        resultListener.onComplete();
      }
      return null;
    }
  }
}
