/*
 * Sends an intent to one of three deep-link routes, checked in a fixed order: external, service,
 * then browser. The first route that matches logs the URI at debug level and handles the intent,
 * and the later routes are skipped. An intent that matches none of them is ignored without
 * logging.
 */
package org.qualaro.bank.launch.ui.activity;

import android.content.Intent;
import android.net.Uri;

import com.dorrifen.banking.commons.CommonsRegistry;

import app.core.BaseAppCompatActivity;
import app.core.BrowserDeeplinkUtil;
import app.core.DeepLinkUtil;
import app.core.DeeplinkHandler;
import app.core.DeeplinkHandlers;
import app.core.ExternalDeepLinkUtil;
import app.core.Logger;
import app.core.LoggerHolder;

public abstract class LaunchBaseActivity extends BaseAppCompatActivity {
    /**
     * The simple name of LaunchBaseActivity, not of the subclass, is used as the tag for every
     * debug log here.
     */
    private static final String TAG = LaunchBaseActivity.class.getSimpleName();

    /**
     * Passes the intent to the first of the external, service or browser deep-link
     * handlers that accepts it.
     */
    public final void routeDeepLink(Intent intent) {
        // An intent that passes several checks is handled only by the first. The external route
        // returns even when no handler runs.
        if (ExternalDeepLinkUtil.helper.isExternalDeepLink(intent)) {
            String tag = TAG;
            StringBuilder message = new StringBuilder();
            message.append("External Deep Link - ");
            message.append(intent.getData());
            // The logger is looked up in the registry on first use and cached in a static holder.
            if (LoggerHolder.logger == null) {
                LoggerHolder.logger = CommonsRegistry.INSTANCE.lookup(Logger.class);
            }
            LoggerHolder.logger.debug(tag, message.toString());
            Uri data = intent.getData();
            // Only VIEW intents carrying a URI are dispatched to a matching handler.
            if (data != null && Intent.ACTION_VIEW.equals(intent.getAction())) {
                String url = data.toString();
                // The handler is chosen from the URL string. When no handler matches, the result
                // is null and nothing happens.
                DeeplinkHandler handler = DeeplinkHandlers.HandlerFactory.createHandler(url);
                if (handler != null) {
                    handler.handle(this, url);
                }
            }
            return;
        }
        // A service deep link is passed to DeepLinkUtil along with this activity.
        if (DeepLinkUtil.companion.isViewDeepLink(intent)) {
            String tag = TAG;
            StringBuilder message = new StringBuilder();
            message.append("Service Deep Link - ");
            message.append(intent.getData());
            if (LoggerHolder.logger == null) {
                LoggerHolder.logger = CommonsRegistry.INSTANCE.lookup(Logger.class);
            }
            LoggerHolder.logger.debug(tag, message.toString());
            DeepLinkUtil.companion.routeDeepLink(this, intent);
            return;
        }
        // The browser check comes last; if it does not match, the intent is dropped.
        if (BrowserDeeplinkUtil.helper.isBrowserDeeplinkIntent(intent)) {
            String tag = TAG;
            StringBuilder message = new StringBuilder();
            message.append("Browser Deep Link - ");
            message.append(intent.getData());
            if (LoggerHolder.logger == null) {
                LoggerHolder.logger = CommonsRegistry.INSTANCE.lookup(Logger.class);
            }
            LoggerHolder.logger.debug(tag, message.toString());
            BrowserDeeplinkUtil.helper.handleBrowserDeeplink(this, intent);
        }
    }
}
