/*
 * Redraws each quick-balance widget after a refresh. It hides the loading views, shows the layout
 * and refresh button, and fills in the last-update time. It also wires the button to a broadcast
 * back to MoneyMeterWidgetProvider.
 */
package app.core;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.view.View;
import android.widget.RemoteViews;

import org.bom.bank.R;
import org.qualaro.bank.widget.MoneyMeterWidgetProvider;

final class WidgetRefreshTask implements Runnable {

  private MoneyMeterWidgetService service;

  WidgetRefreshTask(final MoneyMeterWidgetService service) {
    this.service = service;
  }

  @Override
  public void run() {
    for (final int widgetId : MoneyMeterWidgetProvider.getWidgetIds(this.service)) {
      final RemoteViews views = new RemoteViews(this.service.getPackageName(), R.layout.mm_appwidget);
      views.setViewVisibility(R.id.widget_loading_view, View.GONE);
      views.setViewVisibility(R.id.mm_widget_layout, View.VISIBLE);
      views.setViewVisibility(R.id.mm_widget_refresh_button, View.VISIBLE);
      views.setViewVisibility(R.id.mm_widget_refreshing, View.GONE);
      views.setTextViewText(R.id.last_update_time,
          this.service.getString(R.string.qb_last_updated, QuickBalancePolicy.getLastUpdateTimeStamp()));

      // Targets only this widget's id and marks the update as a manual refresh.
      final Intent manualLoadIntent = new Intent(this.service, MoneyMeterWidgetProvider.class)
          .setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE).putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS,
              new int[] { widgetId })
          .putExtra("manual refresh", true);

      // The request code is the widget id because PendingIntent matching ignores extras. With a
      // shared code, FLAG_UPDATE_CURRENT would overwrite one widget's id array with another's.
      final PendingIntent manualLoadPendingIntent = PendingIntent.getBroadcast(this.service, widgetId,
          manualLoadIntent, PendingIntent.FLAG_MUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
      views.setOnClickPendingIntent(R.id.mm_widget_refresh_button, manualLoadPendingIntent);

      AppWidgetManager.getInstance(this.service).updateAppWidget(widgetId, views);
    }
  }

}
