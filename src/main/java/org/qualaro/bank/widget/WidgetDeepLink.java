/*
 * Lists the widget's click targets. Each pairs a deep-link path string with the analytics key for
 * it, and createPendingIntent puts the constant into the intent as param_widget.
 */
package org.qualaro.bank.widget;

import org.qualaro.bank.analytic.AnalyticKey;

public enum WidgetDeepLink {
    VIEW_ACCOUNT("deep_link_widget_mobile_banking", AnalyticKey.LEGACY_WIDGET_ACCOUNT_LOGIN),
    SETUP("deep_link_widget_qz_setup", AnalyticKey.LEGACY_WIDGET_SETUP_YOUR_ACCOUNT),
    ;

    WidgetDeepLink(String path, AnalyticKey key) {
        this.path = path;
        this.key = key;
    }

    private final String path;
    private final AnalyticKey key;

    public final String getPath() {
        return path;
    }

    public final AnalyticKey getKey() {
        return key;
    }
}
