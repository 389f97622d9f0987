/*
 * Supplies the rows of the quick-balance widget list. onDataSetChanged warns when offline and asks
 * QuickBalancePolicy for balances. It then blocks on a one-count latch until AccountsLoadCallback
 * has replaced the accounts list. Afterwards it may show an unavailable toast, clears the
 * provider's manual-refresh flag and schedules WidgetRefreshTask. getCount and getViewAt read that
 * shared list, one row per account, from a single layout.
 */
package app.core;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.RemoteViews;
import android.widget.RemoteViewsService;
import android.widget.Toast;

import com.dorrifen.banking.android.commons.util.NetworkCheck;
import com.dorrifen.banking.commons.CommonsRegistry;
import com.dorrifen.banking.sbg.quickbalance.model.QBAccount;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import org.bom.bank.R;
import org.qualaro.bank.widget.MoneyMeterWidgetProvider;

final class QuickBalanceWidgetFactory implements RemoteViewsService.RemoteViewsFactory {

  final MoneyMeterWidgetService service;
  /**
   * Shared with AccountsLoadCallback, which clears and refills it; its size is the row count.
   */
  List<QBAccount> accounts;

  QuickBalanceWidgetFactory(final MoneyMeterWidgetService service) {
    this.service = service;
    this.accounts = new ArrayList<>();
  }

  @Override
  public void onCreate() {
    // The logger is looked up from the registry only on first use and then cached in LoggerHolder.
    if (LoggerHolder.logger == null) {
      LoggerHolder.logger = CommonsRegistry.INSTANCE.lookup(Logger.class);
    }
    LoggerHolder.logger.info(MoneyMeterWidgetService.TAG, "onCreate()");
  }

  @Override
  public void onDataSetChanged() {

    // Being offline only triggers a toast; the refresh below is still attempted.
    if (!NetworkCheck.isConnected(this.service)) {
      final Runnable toast = new Runnable() {

        @Override
        public void run() {
          Toast.makeText(QuickBalanceWidgetFactory.this.service, R.string.no_internet_connection, Toast.LENGTH_SHORT)
              .show();
        }
      };
      // The toast is posted to the main looper so it is shown from the UI thread.
      new Handler(Looper.getMainLooper()).post(toast);
    }

    final String origin = "MOBILE:AWIDGET";
    // One count: onReceivedBalance counts it down after filling accounts, so await returns once
    // the list is replaced.
    final CountDownLatch latch = new CountDownLatch(1);
    final boolean isManualRefresh = false;
    QuickBalancePolicy.refreshBalance(origin, new AccountsLoadCallback(this, latch), isManualRefresh);
    try {
      latch.await();
    } catch (final InterruptedException e) {
      // On interruption the wait ends early, a warning is logged, and the rest runs with whatever
      // the list holds.
      if (LoggerHolder.logger == null) {
        LoggerHolder.logger = CommonsRegistry.INSTANCE.lookup(Logger.class);
      }
      LoggerHolder.logger.warn(MoneyMeterWidgetService.TAG, e);
    }

    // Shown only when the last update failed and the provider reports a manual refresh; a failed
    // automatic refresh stays silent.
    if (!QuickBalancePolicy.isLastUpdateSuccessful() && MoneyMeterWidgetProvider.isManualRefresh()) {
      // Show QuickBalance unavailable message to the user
      final Runnable toast = new Runnable() {

        @Override
        public void run() {
          Toast.makeText(QuickBalanceWidgetFactory.this.service, R.string.qb_unavailable_message, Toast.LENGTH_SHORT)
              .show();
        }
      };
      new Handler(Looper.getMainLooper()).post(toast);
    }

    // Cleared after each refresh so a later automatic update is not treated as manual.
    MoneyMeterWidgetProvider.resetManualRefresh(false);
    // Redraws the widget frame, including the last-updated text and refresh button, one second
    // later.
    MoneyMeterWidgetService.scheduleWidgetUpdate(this.service);

  }

  @Override
  public void onDestroy() {
    if (LoggerHolder.logger == null) {
      LoggerHolder.logger = CommonsRegistry.INSTANCE.lookup(Logger.class);
    }
    LoggerHolder.logger.info(MoneyMeterWidgetService.TAG, "onDestroy()");
  }

  @Override
  public int getCount() {
    return this.accounts.size();
  }

  @Override
  public RemoteViews getViewAt(final int position) {
    final RemoteViews row = new RemoteViews(this.service.getApplication().getPackageName(), R.layout.widget_list_item);

    // Positions outside the list give a hidden row; with 3 accounts, position 3 or -1 collapses
    // widget_item.
    if (position < 0 || position >= getCount()) {
      row.setViewVisibility(R.id.widget_item, View.GONE);
      return row;
    }

    final QBAccount account = this.accounts.get(position);
    if (account == null) {
      row.setViewVisibility(R.id.widget_item, View.GONE);
      return row;
    }

    row.setTextViewText(R.id.account_name, account.getAccountAlias());

    if (account.isAvailable()) {
      // Balance text is hidden only when a gauge is shown and the balance is not. A gauge with no
      // balance shows the gauge alone, while no gauge and no balance still shows the balance.
      final boolean keepOrder = account.isShowBalance();
      final String limitedBalance = ViewUtils.getDisplayBalance(account);
      row.setViewVisibility(R.id.gauge, account.isShowGauge() ? View.VISIBLE : View.GONE);
      if (account.isShowGauge()) {
        // Progress uses a fixed 0 to 100 scale, and the same number feeds the accessibility text.
        final int progress = ViewUtils.calculateBalancePercent(account, limitedBalance);
        row.setProgressBar(R.id.gauge, 100, progress, false);
        // Gauge accessibility description
        row.setContentDescription(R.id.gauge,
            this.service.getString(R.string.bar_graph_accessibility, Integer.valueOf(progress)));
      }
      if (!keepOrder && account.isShowGauge()) {
        row.setViewVisibility(R.id.balance, View.GONE);
        row.setViewVisibility(R.id.widget_avail_text, View.GONE);
      } else {
        row.setViewVisibility(R.id.balance, View.VISIBLE);
        row.setViewVisibility(R.id.widget_avail_text, View.VISIBLE);
        row.setTextViewText(R.id.balance, ViewUtils.formatCurrency(limitedBalance, false));
      }
      // An empty fill-in intent makes the row clickable without adding extras.
      row.setOnClickFillInIntent(R.id.widget_item, new Intent());
      row.setViewVisibility(R.id.widget_error, View.GONE);
    } else {
      // Balance unavailable
      row.setViewVisibility(R.id.balance, View.GONE);
      row.setViewVisibility(R.id.widget_avail_text, View.GONE);
      row.setViewVisibility(R.id.widget_error, View.VISIBLE);
      row.setTextViewText(R.id.widget_error, this.service.getText(R.string.balance_unavailable));
      row.setViewVisibility(R.id.gauge, View.GONE);
    }

    return row;
  }

  @Override
  public RemoteViews getLoadingView() {
    final RemoteViews row = new RemoteViews(this.service.getApplication().getPackageName(),
        R.layout.widget_blank_item);
    return row;
  }

  @Override
  public int getViewTypeCount() {
    return 1;
  }

  @Override
  public long getItemId(final int position) {
    return position;
  }

  @Override
  public boolean hasStableIds() {
    return true;
  }

}
