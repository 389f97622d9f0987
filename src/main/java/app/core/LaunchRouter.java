/*
 * Sends a launching activity to its next screen and then finishes it. isDeepLinkIntent tests the
 * activity's intent against five deep-link recognisers in a fixed order: router, view, external,
 * browser, then widget. routeLaunch acts only on deep-link intents. It picks the RSA security
 * primer, or else the welcome or launch screen, clears the task, and carries over the link's
 * action and data, or for widget links the widget extra. Any other intent starts nothing, but the
 * activity still finishes.
 */
package app.core;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.dorrifen.banking.commons.CommonsRegistry;
import com.dorrifen.banking.commons.store.Key;

import java.io.Serializable;

import org.qualaro.bank.analytic.AnalyticKey;
import org.qualaro.bank.launch.ui.activity.LaunchActivity;
import org.qualaro.bank.preference.SBGSecurePreferenceConstants;
import org.qualaro.bank.rsa.activity.RSASecurityPrimerActivity;
import org.qualaro.bank.welcome.WelcomeActivity;
import org.qualaro.bank.widget.WidgetDeepLink;

public final class LaunchRouter {
    /**
     * Returns true as soon as one recogniser claims the intent. Each nested check runs only when
     * the one before it said no, and each reads activity.getIntent() afresh.
     */
    public static boolean isDeepLinkIntent(Activity activity) {
        DeepLinkChecker.DeepLinkRouterCompanion deepLinkRouter = DeepLinkChecker.companion;
        Intent intent = activity.getIntent();
        if (!deepLinkRouter.handlesDeepLink(intent)) {
            DeepLinkUtil.Companion deepLinkUtil = DeepLinkUtil.companion;
            Intent viewLinkIntent = activity.getIntent();
            if (!DeepLinkUtil.Companion.isViewDeepLink(viewLinkIntent)) {
                ExternalDeepLinkUtil.ExternalDeepLinkHelper externalDeepLinkUtil = ExternalDeepLinkUtil.helper;
                Intent externalLinkIntent = activity.getIntent();
                if (!((ExternalDeepLinkUtil.ExternalDeepLinkHelper) null).isExternalDeepLink(externalLinkIntent)) {
                    BrowserDeeplinkUtil.BrowserDeeplinkHelper browserDeeplinkUtil = BrowserDeeplinkUtil.helper;
                    Intent browserLinkIntent = activity.getIntent();
                    if (!BrowserDeeplinkUtil.BrowserDeeplinkHelper.isBrowserDeeplinkIntent(browserLinkIntent)) {
                        WidgetDeepLinkUtil.WidgetDeepLinkCompanion widgetDeepLinkUtil = WidgetDeepLinkUtil.companion;
                        Intent widgetLinkIntent = activity.getIntent();
                        if (!((WidgetDeepLinkUtil.WidgetDeepLinkCompanion) null).hasWidgetDeepLink(widgetLinkIntent)) {
                            // Reached only when all five recognisers reject the intent.
                            return false;
                        }
                    }
                }
            }
        }
        return true;
    }

    public static void routeLaunch(Activity activity) {
        Intent originalIntent;
        Intent intent;
        Class<?> cls;
        // The original intent is captured once and is the source of the action, data and widget
        // extra copied onto the new intent below.
        originalIntent = activity.getIntent();
        WidgetDeepLink widgetDeepLink = null;
        intent = null;
        if (isDeepLinkIntent(activity)) {
            Key key = SBGSecurePreferenceConstants.KEY_IS_RSA_PRIMER_SHOWN;
            // The PreferencesStore is looked up once and cached in the shared
            // PreferencesHolder.store, so later reads here and elsewhere skip the registry.
            if (PreferencesHolder.store == null) {
                PreferencesHolder.store = CommonsRegistry.INSTANCE.lookup(PreferencesStore.class);
            }
            // Both flags default to false when unset. If the primer flag is false and the
            // rationale flag is false, RSASecurityPrimerActivity is chosen. If the primer flag is
            // false but the rationale flag is true, intent stays null and the next step applies.
            if (!PreferencesHolder.store.getBoolean(key, false)) {
                Key rationaleKey = SBGSecurePreferenceConstants.KEY_IS_BG_LOC_RATIONALE_SHOWN;
                if (PreferencesHolder.store == null) {
                    PreferencesHolder.store = CommonsRegistry.INSTANCE.lookup(PreferencesStore.class);
                }
                if (!PreferencesHolder.store.getBoolean(rationaleKey, false)) {
                    intent = new Intent((Context) activity, RSASecurityPrimerActivity.class);
                }
            }
            // Reached when either flag was set. shouldShowSimplifiedLogon chooses WelcomeActivity
            // over LaunchActivity.
            if (intent == null) {
                if (WelcomeActivity.shouldShowSimplifiedLogon()) {
                    cls = WelcomeActivity.class;
                } else {
                    cls = LaunchActivity.class;
                }
                intent = new Intent((Context) activity, cls);
            }
            intent.setFlags(268468224); // Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK
            // The recognisers run again in the same order as isDeepLinkIntent, so the kind of link
            // that matches decides what is copied. Router, view, external and browser links each
            // copy only action and data.
            DeepLinkChecker.DeepLinkRouterCompanion deepLinkRouterCompanion = DeepLinkChecker.companion;
            Intent deepLinkIntent = activity.getIntent();
            if (deepLinkRouterCompanion.handlesDeepLink(deepLinkIntent)) {
                // With no original intent, copying is skipped but the new intent is still started.
                if (originalIntent != null) {
                    intent.setAction(originalIntent.getAction());
                    intent.setData(originalIntent.getData());
                }
            } else {
                DeepLinkUtil.Companion deepLinkUtilCompanion = DeepLinkUtil.companion;
                deepLinkIntent = activity.getIntent();
                if (DeepLinkUtil.Companion.isViewDeepLink(deepLinkIntent)) {
                    if (originalIntent != null) {
                        intent.setAction(originalIntent.getAction());
                        intent.setData(originalIntent.getData());
                    }
                } else {
                    ExternalDeepLinkUtil.ExternalDeepLinkHelper externalDeepLinkUtil = ExternalDeepLinkUtil.helper;
                    deepLinkIntent = activity.getIntent();
                    if (((ExternalDeepLinkUtil.ExternalDeepLinkHelper) null).isExternalDeepLink(deepLinkIntent)) {
                        if (originalIntent != null) {
                            intent.setAction(originalIntent.getAction());
                            intent.setData(originalIntent.getData());
                        }
                    } else {
                        BrowserDeeplinkUtil.BrowserDeeplinkHelper browserDeeplinkUtil = BrowserDeeplinkUtil.helper;
                        deepLinkIntent = activity.getIntent();
                        if (BrowserDeeplinkUtil.BrowserDeeplinkHelper.isBrowserDeeplinkIntent(deepLinkIntent)) {
                            if (originalIntent != null) {
                                intent.setAction(originalIntent.getAction());
                                intent.setData(originalIntent.getData());
                            }
                        } else {
                            WidgetDeepLinkUtil.WidgetDeepLinkCompanion widgetDeepLinkUtil = WidgetDeepLinkUtil.companion;
                            deepLinkIntent = activity.getIntent();
                            // Widget links carry their target in the "param_widget" serializable
                            // extra rather than in action and data, so only that extra is copied.
                            if (((WidgetDeepLinkUtil.WidgetDeepLinkCompanion) null).hasWidgetDeepLink(deepLinkIntent)) {
                                WidgetDeepLinkUtil.WidgetDeepLinkCompanion widgetDeepLinkUtil1 = WidgetDeepLinkUtil.companion;
                                Serializable widgetEntry;
                                WidgetDeepLink widget;
                                // The instanceof test also fails for a missing extra (null), which
                                // leaves widget null so nothing is put on the new intent.
                                if (originalIntent != null
                                        && (widgetEntry = originalIntent.getSerializableExtra("param_widget")) instanceof WidgetDeepLink) {
                                    widget = (WidgetDeepLink) widgetEntry;
                                } else {
                                    widget = null;
                                }
                                if (widget != null) {
                                    intent.putExtra("param_widget", (Serializable) widget);
                                }
                                // The extra is read a second time into widgetDeepLink to track the
                                // widget's analytics key. Without a valid WidgetDeepLink extra, no
                                // action is tracked.
                                WidgetDeepLinkUtil.WidgetDeepLinkCompanion widgetDeepLinkUtil2 = WidgetDeepLinkUtil.companion;
                                if (originalIntent != null) {
                                    Serializable widgetExtra = originalIntent.getSerializableExtra("param_widget");
                                    if (widgetExtra instanceof WidgetDeepLink) {
                                        widgetDeepLink = (WidgetDeepLink) widgetExtra;
                                    }
                                }
                                if (widgetDeepLink != null) {
                                    AnalyticKey.trackAction(widgetDeepLink.getKey());
                                }
                            }
                        }
                    }
                }
            }
        }
        // intent is null only when isDeepLinkIntent returned false at the top; in that case no
        // activity is started.
        if (intent != null) {
            activity.startActivity(intent);
            // Passing zero for both animations turns off the transition, so the switch to the next
            // screen is not animated.
            activity.overridePendingTransition(0, 0);
        }
        // Finishing happens on every path, whether or not a new activity was started.
        activity.finish();
    }
}
