/*
 * Balance listener that replaces the widget factory's account list with the received accounts,
 * then counts down the latch so the thread waiting in the factory's refresh can continue.
 */
package app.core;

import com.dorrifen.banking.sbg.quickbalance.model.QBAccount;

import java.util.List;
import java.util.concurrent.CountDownLatch;

final class AccountsLoadCallback extends SimpleQuickBalanceListener {

  private QuickBalanceWidgetFactory factory;
  private CountDownLatch latch;

  AccountsLoadCallback(final QuickBalanceWidgetFactory factory, final CountDownLatch latch) {
    this.factory = factory;
    this.latch = latch;
  }

  @Override
  public void onReceivedBalance(final List<QBAccount> result) {
    this.factory.accounts.clear();
    this.factory.accounts.addAll(result);
    this.latch.countDown();
  }

}
