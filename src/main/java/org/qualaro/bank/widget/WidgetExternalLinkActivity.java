/*
 * Receives widget clicks and does no layout work of its own. It hands itself to
 * LaunchRouter.routeLaunch when its content is first set up and again each time a new intent
 * reaches an existing instance.
 */
package org.qualaro.bank.widget;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import java.util.LinkedHashMap;
import java.util.Map;

import app.core.BaseAppCompatActivity;
import app.core.LaunchRouter;

public final class WidgetExternalLinkActivity extends BaseAppCompatActivity {
    private final LaunchRouter helper;
    private Map<Integer, View> viewCache;

    @Override
    public final void initContent(Bundle savedInstanceState) {
        LaunchRouter.routeLaunch(this);
    }

    public WidgetExternalLinkActivity() {
        super();
        helper = new LaunchRouter();
        viewCache = new LinkedHashMap<>();
    }

    @Override
    public final void onNewIntentHook(Intent intent) {
        super.onNewIntentHook(intent);
        // Routing again here makes a reused instance act on the newly delivered intent.
        LaunchRouter.routeLaunch(this);
    }
}
