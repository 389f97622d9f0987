/*
 * Widget list service: each onGetViewFactory call gets a new QuickBalanceWidgetFactory, which
 * calls scheduleWidgetUpdate after refreshing its data.
 */
package app.core;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.widget.RemoteViewsService;

import java.util.concurrent.TimeUnit;

public class MoneyMeterWidgetService extends RemoteViewsService {

  static final String TAG = "MoneyMeterWidgetService";

  static final long UPDATE_DELAY_MILLIS = TimeUnit.SECONDS.toMillis(1);

  @Override
  public RemoteViewsFactory onGetViewFactory(final Intent intent) {
    return new QuickBalanceWidgetFactory(this);
  }

  static void scheduleWidgetUpdate(final MoneyMeterWidgetService service) {
    // Posts to the main looper, so WidgetRefreshTask runs on the UI thread 1000 ms later.
    new Handler(Looper.getMainLooper()).postDelayed(new WidgetRefreshTask(service), UPDATE_DELAY_MILLIS);
  }

}
