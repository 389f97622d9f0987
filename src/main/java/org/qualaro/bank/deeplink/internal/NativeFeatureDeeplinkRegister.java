/*
 * Maps each native feature to a fixed deeplink path that starts with a double slash and has no
 * scheme. getFeatureLink returns the path unchanged. Some constants point at the same base path
 * and differ only in a query string, for example the product family and product variants of
 * //app/products.
 */
package org.qualaro.bank.deeplink.internal;

/**
 * List of registered paths for native features.
 */
public enum NativeFeatureDeeplinkRegister {

    FEEDBACK("//app/feedback"),

    INFO_ABOUT("//app/info/about"),
    INFO_FAQS("//app/info/faqs"),
    /**
     * Query values are percent-encoded, so each %20 in these strings stands for a space.
     */
    INFO_FAQS_WIDGET("//app/info/faqs?q=How%20do%20I%20setup%20the%20ST.George%20widget"),
    INFO_SECURITY("//app/info/security"),
    INFO_TERMS_AND_CONDITIONS("//app/info/termsAndConditions"),
    INFO_WHATS_NEW("//app/info/whatsNew"),

    LOCATE_US("//app/locateus"),
    PRODUCTS("//app/products"),
    PRODUCTS_FAMILY_TRAVEL("//app/products?family=Travel%20Services"),
    PRODUCT_BOAT_INSURANCE("//app/products?product=Boat%20Insurance"),
    PRODUCT_CARAVAN_TRAILER_INSURANCE("//app/products?product=Caravan%20and%20Trailer%20Insurance"),
    PRODUCT_INSURANCE("//app/products?family=Insurance"),

    PROFILE("//app/profile"),
    PROFILE_CHANGE_CREDENTIALS("//app/profile/changeCredentials"),
    PROFILE_FORGOT_CREDENTIALS("//app/profile/forgotCredentials"),
    PROFILE_LOGON_SETTINGS("//app/profile/loginMethod"),

    QUICK_BALANCE("//app/quickzone/balance"),
    QUICK_BALANCE_SETUP("//app/quickzone/setup"),
	REGISTER_ONLINE_BANKING("//app/registration"),
    /**
     * This is the only path here that does not sit under //app.
     */
    CONNECT_MENU("//connect/menu"),

    HOME("//app/home");
    /**
     * The value is set once by the constructor and is final, so each constant keeps its link for
     * the life of the process.
     */
    private final String featureLink;

    NativeFeatureDeeplinkRegister(String featureLink) {
        this.featureLink = featureLink;
    }

    public final String getFeatureLink() {
        return featureLink;
    }
}
