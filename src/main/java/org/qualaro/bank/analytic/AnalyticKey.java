/*
 * Names each tracked screen or action together with the string key that is sent to analytics, and
 * offers static helpers that send them. Views go through ViewTrackHelper, which drops repeats of
 * the same page. Actions are wrapped in an SBGTrackableContext with LogonPolicy's stored-name flag
 * and passed straight to AnalyticsRegistry. Both paths lowercase String values in the data map
 * first, then ask the Adobe Analytics SDK to send any queued hits at once.
 */
package org.qualaro.bank.analytic;

import com.adobe.marketing.mobile.Analytics;
import com.dorrifen.banking.android.commons.analytics.context.SBGTrackableContext;

import java.util.Map;

import app.core.AnalyticsRegistry;
import app.core.LogonPolicy;

/**
 * All Analytic Key.
 */
public enum AnalyticKey {
    LANDING_HOME_PROMO("LandingHomePromo"),
    LANDING_PRODUCTS_PROMO("LandingProductsPromo"),
    FAQS("Faqs"),
    TERMS_AND_CONDITIONS("TermsAndConditions"),
    SECURITY_AND_PRIVACY("SecurityAndPrivacy"),
    UPDATE_CONTACT_DETAILS("UpdateContactDetails"),
    CHANGE_LOGON_CREDENTIALS("ChangeLogonCredentials"),
    LOGIN_SUCCESS("LoginSuccess"),
    LOGIN_FAILED("LoginFailed"),
    STG_LOGON_DETAILS_INCORRECT("STGLogonDetailsIncorrect"),
    STG_LOGON_DETAILS_INCORRECT_RESET_PASSWORD("STGLogonDetailsIncorrectResetPassword"),
    STG_MAXIMUM_LOGON_ATTEMPTS("STGMaximumLogonAttempts"),
    STG_MAXIMUM_LOGON_ATTEMPTS_RESET_PASSWORD("STGMaximumLogonAttemptsResetPassword"),
    STG_LOGON_BLOCKED("STGLogonBlocked"),
    CHOOSE_QUICK_LOGON_ACTION("ChooseQuickLogonAction"),
    SIGNED_OUT_SCREEN_CLICK_THROUGHS("signedOutScreen-clickthroughs"),
    SIGNED_OUT_SCREEN("signedOutScreen"),
    SIGNED_OUT_SCREEN_PROMO("signedOutScreen-impressions"),
    SIGNED_OUT_SCREEN_FEEDBACK_THANK_YOU("signedOutScreen-feedbackthankyou"),
    QUICK_TRANSFER_COMPLETE("QuickTransferComplete"),
    LOGIN_AFTER_QT_CHALLENGE_ACTION("LoginAfterQTChallengeAction"),
    CONNECT_SELECT_LOCATION("ConnectSelectLocation"),
    CONNECT_OUT_OF_HOURS("ConnectOutofhours"),
    HEY_YOU_TELL_ME_MORE("HeyYouTellMeMore"),
    HEY_YOU_TELL_ME_MORE_GET_THE_APP("HeyYouTellMeMoreGetTheApp"),
    HEY_YOU_TELL_ME_MORE_NO_THANKS("HeyYouTellMeMoreNoThanks"),
    HEY_YOU_ERROR("HeyYouError"),
    HEY_YOU_ORDER_NOW("HeyYouOrderNow"),
    LEGACY_MONEY_METER("Legacy-MeterSettings"),
    LEGACY_WIDGET_ACCOUNT_LOGIN("WidgetViewDashboard"),
    LEGACY_WIDGET_SETUP_YOUR_ACCOUNT("WidgetSetupYourAccount"),

    WELCOME_PAGE_ACTION("WelcomePageAction"),
    LANDING_HOME_ACTION("LandingHomeAction"),
    LANDING_SELF_SERVE_ACTION("LandingSelfServeAction"),
    LANDING_MORE_ACTION("LandingMoreAction"),
    PROFILE_SETTINGS_ACTION("LogonAndProfileSettingsAction"),
    LOGIN_REGISTER_ACTION("LoginAction"),
    CONNECT_CALL_US_ACTION("kConnectCallUs"),
    CALL_US_DETAILS_ACTION("kCallUsDetails"),
    FORGOT_ACTION_SHEET_ACTION("ForgotActionSheet"),
    CONNECT_ACTION("ConnectAction"),
    LANDING_HOME_LEARN_MORE_ACTION("LandingHomeLearnMore"),
    SIGNED_OUT_SCREEN_FEEDBACK_ACTION("signedOutScreen-feedback"),
    LANDING_PRODUCTS_PROMO_ACTION("LandingProductsPromoClickThrough"),
    SHARE_BSB_AND_ACCOUNT_ACTION("ShareBSBandAccountAction"),
    EXPENSE_SPLITTER_ACTION("ExpenseSplitterAction"),
    ON_BOARDING_QUICK_BALANCE_SETUP_ACTION("OnBoardingQuickBalanceSetupAction"),
    ON_BOARDING_CONFIRM_EXIT_ACTION("OnBoardingConfirmExitAction"),
    CONTACT_NUMBERS("SBGContactNumber"),

    LEGACY_FEEDBACK_PROMPT("Legacy-FeedbackPromptRateAction"),
    LEGACY_MONEY_METER_REGISTER("Legacy-MeterSettingsRegister"),
    LEGACY_WIDGET_MANUAL_REFRESH("WidgetManualRefresh"),
    LEGACY_CONNECT_GO_TO_BANKING("Legacy-ConnectGoToBanking"),
    LEGACY_CONNECT_GO_BACK_TO_CONNECT("Legacy-ConnectGoBackToConnect"),
    SECURITY_CONSENT("security-consent"),
    SECURITY_CONSENT_THANK_YOU("security-consent-thankyou"),

    UNIVERSAL_LINK("UniversalLink"),
    UNIVERSAL_LINK_MID("UniversalLinkMid"),
    INTERNAL_LINK_PID("InternalLinkPid"),
    EXTERNAL_LINK("ExternalLink"),
    EXTERNAL_LINK_CID("ExternalLinkCid"),
    FEATURED_LINK_FID("FeaturedLinkFid"),
    /**
     * NONE carries an empty key, so trackView sends nothing for it, because ViewTrackHelper skips
     * empty page keys.
     */
    NONE(""),
    TARGET_IMPRESSION("targetImpression"),
    TARGET_BINDING_IMPRESSION("targetBindingImpression"),
    TARGET_CLICK_THROUGH("targetClickThrough"),
    TARGET_DISMISS("targetDismiss"),
    TARGET_EXPAND("targetExpand");

    /**
     * Set once per constant at construction. This string, not the constant name, is what gets
     * reported, so renaming a constant leaves reports unchanged but editing the string changes
     * them.
     */
    public final String key;

    AnalyticKey(String key) {
        this.key = key;
    }

    public final String getKey() {
        return key;
    }

    public static void trackView(AnalyticKey key) {
        // Passes a null data map, which the lowercasing step hands back unchanged as null.
        trackView(key, null);
    }

    public static void trackAction(AnalyticKey key) {
        trackAction(key, null);
    }

    /**
     * A view is sent only when ViewTrackHelper judges it a change of page or values, but queued
     * hits are flushed either way.
     */
    public static void trackView(AnalyticKey key, Map<String, Object> data) {
        ViewTrackHelper.INSTANCE.track(key, data);
        AnalyticKey.sendQueuedEvents();
    }

    public static void trackAction(AnalyticKey key, Map<String, Object> data) {
        // Actions are not deduplicated: every call is reported, even the same key twice in a row.
        AnalyticsRegistry.trackAction(new SBGTrackableContext(
                key.key,
                changeTrackingValuesToLowerCase(data),
                LogonPolicy.hasStoredName()));
        // Flushing after each call stops hits from waiting in the SDK queue for a later batch.
        AnalyticKey.sendQueuedEvents();
    }

    public static void sendQueuedEvents() {
        Analytics.sendQueuedHits();
    }

    /**
     * Method Converts all String tracking values to lowercase.
     *
     * @param data tracking values, may be null.
     * @return the same map.
     */
    static Map<String, Object> changeTrackingValuesToLowerCase(Map<String, Object> data) {
        // Lowercases in place, so the caller's own map changes. For example,
        // {"type":"Savings","count":3} becomes {"type":"savings","count":3}, and non-String values
        // are left as they are.
        if (data != null) {
            for (Map.Entry<String, Object> entry : data.entrySet()) {
                if (entry.getValue() instanceof String) {
                    String existingValue = (String) entry.getValue();
                    data.put(entry.getKey(), existingValue.toLowerCase());
                }
            }
        }
        // Returns the same instance it was given, or null when given null.
        return data;
    }

    public static String getConfigFileName() {
        // Always the same fixed file name; nothing here picks a different one per build.
        return "config_release.json";
    }
}
