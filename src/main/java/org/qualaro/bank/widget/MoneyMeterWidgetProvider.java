/*
 * Drives a home-screen balance widget. Until quick-balance registration is done, it shows a set-up
 * prompt; afterwards, it shows a list whose rows come from MoneyMeterWidgetService. refreshWidgets
 * broadcasts an update to every placed instance, and onUpdate then rebuilds each one through
 * updateWidget. A broadcast flagged as a manual refresh sets the shared refreshRequested flag,
 * which other code reads with isManualRefresh and clears with resetManualRefresh. Every click goes
 * through createPendingIntent to WidgetExternalLinkActivity, carrying a WidgetDeepLink.
 */
package org.qualaro.bank.widget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.TypedValue;
import android.view.View;
import android.widget.RemoteViews;

import com.dorrifen.banking.android.commons.util.NetworkCheck;
import com.dorrifen.banking.commons.CommonsRegistry;

import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import app.core.ApplicationBase2;
import app.core.Logger;
import app.core.LoggerHolder;
import app.core.MoneyMeterWidgetService;
import app.core.QuickBalancePolicy;

import org.bom.bank.R;
import org.qualaro.bank.analytic.AnalyticKey;

public class MoneyMeterWidgetProvider extends AppWidgetProvider {
    private static String TAG = MoneyMeterWidgetProvider.class.getSimpleName();
    /**
     * Static flag shared across instances: onReceive sets it and resetManualRefresh clears it,
     * with both writes made under the class lock.
     */
    private static boolean refreshRequested;

    public static void refreshWidgets() {
        ApplicationBase2 context = ApplicationBase2.getInstance();
        // When offline, no broadcast is sent and the widgets keep their last view.
        if (NetworkCheck.isNetworkAvailable(context)) {
            Intent intent = new Intent(context, MoneyMeterWidgetProvider.class);
            intent.setAction("android.appwidget.action.APPWIDGET_UPDATE");
            AppWidgetManager widgetManager = AppWidgetManager.getInstance(context);
            // Holds the ids of every placed instance of this provider; the array is empty when
            // none are on the home screen.
            int[] widgetIds = widgetManager.getAppWidgetIds(new ComponentName(context.getPackageName(),
                    MoneyMeterWidgetProvider.class.getName()));
            intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, widgetIds);
            // A false value marks the refresh as automatic, so onReceive leaves refreshRequested
            // unset.
            intent.putExtra("manual refresh", false);
            context.sendBroadcast(intent);
        }
    }

    public static int[] getWidgetIds(Context c) {
        AppWidgetManager widgetManager = AppWidgetManager.getInstance(c);
        int[] widgetIds = widgetManager.getAppWidgetIds(new ComponentName(c.getPackageName(),
                MoneyMeterWidgetProvider.class.getName()));
        return widgetIds;
    }

    /**
     * Builds one widget's views from scratch on each call, choosing the set-up layout or the list
     * layout from the registration state.
     */
    private static void updateWidget(Context context, AppWidgetManager appWidgetManager, int appWidgetId, Bundle options) {
        // Not set up yet: show the set-up prompt instead of balances
        if (!QuickBalancePolicy.isRegistrationDone()) {
            RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.layout_widget);
            // Clearing the container first stops repeated updates from stacking copies of the
            // set-up view.
            views.removeAllViews(R.id.content_container);

            String bankName = context.getString(R.string.bank_name);
            String description = context.getString(R.string.widget_set_up_quick_zone_desc, bankName);

            RemoteViews setupView = new RemoteViews(context.getPackageName(), R.layout.set_up_content_container);
            views.addView(R.id.content_container, setupView);

            views.setTextViewText(R.id.desc_tv, description);
            views.setContentDescription(R.id.bottom_btn, context.getString(R.string.widget_setup_accessibility, bankName));
            views.setContentDescription(R.id.desc_tv, description);
            views.setOnClickPendingIntent(R.id.bottom_btn, createPendingIntent(context, WidgetDeepLink.SETUP));
            // A null intent removes any click handler on the description, so only the bottom
            // button opens set-up.
            views.setOnClickPendingIntent(R.id.desc_tv, null);

            // Width divided by 70 roughly counts icon slots. A minimum width of 250 gives 3 and
            // 14sp text, while 300 gives 4 and 16sp.
            if (options != null && options.containsKey(AppWidgetManager.OPTION_APPWIDGET_MIN_WIDTH)) {
                int width_each_icon = 70;
                int size = options.getInt(AppWidgetManager.OPTION_APPWIDGET_MIN_WIDTH)/width_each_icon;
                views.setTextViewTextSize(R.id.desc_tv, TypedValue.COMPLEX_UNIT_SP, size > 3 ? 16f : 14f);
            }

            appWidgetManager.updateAppWidget(appWidgetId, views);
            return;
        }

        // Construct the RemoteViews object
        RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.mm_appwidget);
        //using RemoteViewService to update listView rows
        Intent intent = new Intent(context, MoneyMeterWidgetService.class);
        // The list rows are supplied by the RemoteViewsService adapter behind this intent, not
        // built here.
        views.setRemoteAdapter(R.id.widget_list, intent);
        // List rows open the account view deep link
        views.setPendingIntentTemplate(R.id.widget_list, createPendingIntent(context, WidgetDeepLink.VIEW_ACCOUNT));
        // The widget shows the refreshing indicator instead of the refresh button, and nothing in
        // this method switches them back.
        views.setViewVisibility(R.id.mm_widget_refresh_button, View.GONE);
        views.setViewVisibility(R.id.mm_widget_refreshing, View.VISIBLE);

        views.setOnClickPendingIntent(R.id.last_update_time, null);
        // Instruct the widget manager to update the widget
        appWidgetManager.updateAppWidget(appWidgetId, views);
        // Forces the remote adapter to reload its rows even when the list is already bound.
        appWidgetManager.notifyAppWidgetViewDataChanged(appWidgetId, R.id.widget_list);
    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        String message = "onUpdate(), appWidgetIds are:[" + Arrays.toString(appWidgetIds) + "]";
        if (LoggerHolder.logger == null) {
            LoggerHolder.logger = CommonsRegistry.INSTANCE.lookup(Logger.class);
        }
        LoggerHolder.logger.debug(TAG, message);
        // Each widget gets its own stored options, so the size-dependent text applies per
        // instance.
        for (int appWidgetId : appWidgetIds) {
            updateWidget(context, appWidgetManager, appWidgetId, appWidgetManager.getAppWidgetOptions(appWidgetId));
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // super dispatches the standard update action to onUpdate, so widgets are rebuilt before
        // refreshRequested is set below.
        super.onReceive(context, intent);

        if (AppWidgetManager.ACTION_APPWIDGET_UPDATE.equals(intent.getAction())) {
            boolean manualRefresh = intent.getBooleanExtra("manual refresh", false);
            if (manualRefresh) {
                // Uses the same lock as resetManualRefresh, so a set and a clear cannot
                // interleave.
                synchronized (MoneyMeterWidgetProvider.class) {
                    refreshRequested = true;
                }

                AnalyticKey.trackAction(AnalyticKey.LEGACY_WIDGET_MANUAL_REFRESH);
            }
        }
    }

    @Override
    public void onAppWidgetOptionsChanged(Context context, AppWidgetManager appWidgetManager, int appWidgetId, Bundle newOptions) {
        // Rebuilding with the new options lets the set-up text size follow a resize.
        updateWidget(context, appWidgetManager, appWidgetId, newOptions);
    }

    @Override
    public void onEnabled(Context context) {
        super.onEnabled(context);
        // The no-argument Handler posts to the current thread's looper, and refreshWidgets runs
        // there ten seconds after the first instance is placed.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                refreshWidgets();
            }
        }, TimeUnit.SECONDS.toMillis(10)); // wait for 10 seconds then refresh
    }

    private static PendingIntent createPendingIntent(Context context, WidgetDeepLink link) {
        Intent helper = new Intent(context, WidgetExternalLinkActivity.class);

        // CLEAR_TOP, with onNewIntentHook in WidgetExternalLinkActivity, lets a running instance
        // receive the new link rather than stacking another.
        helper.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        helper.putExtra("param_widget", link);

        // PendingIntents whose intents differ only in extras would match and share one. The
        // per-link request code keeps them apart, and FLAG_UPDATE_CURRENT refreshes the extras of
        // an existing one.
        int requestCode = link.hashCode();
        // Mutable so the list rows can fill in the template intent
        int flags = PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE;
        PendingIntent pendingIntent = PendingIntent.getActivity(context, requestCode, helper, flags);

        return pendingIntent;
    }

    public static boolean isManualRefresh() {
        return refreshRequested;
    }

    /**
     * The argument is not read; this call always clears the flag.
     */
    public static void resetManualRefresh(boolean manualRefresh) {
        synchronized (MoneyMeterWidgetProvider.class) {
            refreshRequested = false;
        }
    }
}
