/*
 * Holds fragment transactions for a deferred commit. BaseActivity and BaseFragment call
 * commitPending with their own fragment manager when they resume. BaseFragment replaces its queue
 * whenever it gets a new view.
 */
package app.core;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.dorrifen.banking.commons.CommonsRegistry;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

final class FragmentTransactionQueue {

  private static final String TAG = "PendingFragmentTransactions";
  private List<PendingTransaction> pending = new ArrayList<>();

  public FragmentTransactionQueue() {
    super();
  }

  /**
   * With an empty queue the manager is left untouched and the list is simply cleared.
   */
  public final void commitPending(FragmentManager manager) {
    final Iterator<PendingTransaction> iterator = pending.iterator();
    if (iterator.hasNext()) {
      final PendingTransaction trans = iterator.next();
      final String tag = trans.tag;
      if (LoggerHolder.logger == null) {
        LoggerHolder.logger = CommonsRegistry.INSTANCE.lookup(Logger.class);
      }
      LoggerHolder.logger.debug(TAG, "Queued fragment transaction was committed.");
      final FragmentTransaction transaction = trans.transaction;
      // Nothing adds to the queue, so this point is never reached.
      throw null;
    }
    pending.clear();
  }

  /**
   * One deferred transaction paired with the tag it was queued under.
   */
  static final class PendingTransaction {
    FragmentTransaction transaction;
    String tag;
  }
}
