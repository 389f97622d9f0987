package app.core;

import android.content.Context;
import android.net.Uri;

import com.dorrifen.banking.commons.CommonsRegistry;

import org.bom.bank.R;
import org.qualaro.bank.ui.adapter.LocateUsUrlKeys;

/**
 * Provides the Locate Us website URL according to the Application Product Flavor and environment
 * (release or non-release)
 */
public final class LocateUsUrlProvider implements LocateUsUrlSource {
    public static final LocateUsUrlProvider instance = new LocateUsUrlProvider();

    private LocateUsUrlProvider() {
    }// private constructor

    /**
     * Returns the Locate Us website URL
     *
     * @param context Application Context
     * @param openInBranchesView True - for Branches defaultView
     *
     * @return Locate Us website
     */
    @Override
    public String getLocateUsUrl(Context context, boolean openInBranchesView) {
        DebugLog.checkNotNullParameter(context, "");

        if (AppInfoHolder.appInfo == null) {
            AppInfoHolder.appInfo = CommonsRegistry.INSTANCE.lookup(AppInfo.class);
        }
        // The isRooted result is used as the release flag. When it is true, any stored custom URL
        // is ignored.
        boolean isReleaseBuild = AppInfoHolder.appInfo.isRooted();
        final String debugKey = "isReleaseBuild = " + isReleaseBuild;
        if (LoggerHolder.logger == null) {
            LoggerHolder.logger = CommonsRegistry.INSTANCE.lookup(Logger.class);
        }
        LoggerHolder.logger.debug("LocateUsURLProvider", debugKey);

        if (PreferencesHolder.instance == null) {
            PreferencesHolder.instance = CommonsRegistry.INSTANCE.lookup(PreferencesStore.class);
        }
        // A null default means no custom URL is stored.
        String customUrl = PreferencesHolder.instance.getStringOrDefault(LocateUsUrlKeys.KEY_CUSTOM_URL, null);
        final String customKey = "customUrl = " + customUrl;
        if (LoggerHolder.logger == null) {
            LoggerHolder.logger = CommonsRegistry.INSTANCE.lookup(Logger.class);
        }
        LoggerHolder.logger.debug("LocateUsURLProvider", customKey);

        /*
         * if there is no customUrl in the preferences, or if the build is release build
         * then use the app flavor related Locate Us Url
         */
        if (customUrl == null || isReleaseBuild) {
            int resId;  //the resource id for Locate Us Url related to the flavor
            if (DebugLog.areEqual("BOM", "STG")) {
                resId = R.string.locate_us_stg_url;

            } else if (DebugLog.areEqual("BOM", "BOM")) {
                resId = R.string.locate_us_bom_url;

            } else if (DebugLog.areEqual("BOM", "BSA")) {
                resId = R.string.locate_us_bsa_url;

            } else {   //by default the STG locate us url is used
                resId = R.string.locate_us_stg_url;
            }

            //get the locate Us Url according to the flavor
            String locateUSURL = context.getString(resId);
            DebugLog.checkNotNullValue(locateUSURL, "");
            //put it to storage
            if (PreferencesHolder.instance == null) {
                PreferencesHolder.instance = CommonsRegistry.INSTANCE.lookup(PreferencesStore.class);
            }
            // The flavor URL is written back under the custom-URL key. Later calls on non-release
            // builds therefore read it back as the custom URL.
            PreferencesHolder.instance.putString(LocateUsUrlKeys.KEY_CUSTOM_URL, locateUSURL);
            customUrl = locateUSURL;
        }

        final String urlKey = "locateUsURL = " + customUrl;
        if (LoggerHolder.logger == null) {
            LoggerHolder.logger = CommonsRegistry.INSTANCE.lookup(Logger.class);
        }
        LoggerHolder.logger.debug("LocateUsURLProvider", urlKey);

        //return the Locate Us Url, in the branches view if requested
        if (openInBranchesView) {
            //cutting off the part after the last slash
            DebugLog.checkNotNullParameter(customUrl, "");
            // Keeps everything before the last "/". For example, "a/b/c" becomes "a/b", and the
            // branch query is then added to that base.
            String defaultBranchViewUrl = customUrl.substring(0,
                    KotlinStrings.lastIndexOf(customUrl, "/", customUrl.length() - 1, false));
            DebugLog.checkNotNullValue(defaultBranchViewUrl, "");
            //adding Uri query param
            Uri.Builder uriBuilder =
                Uri.parse(defaultBranchViewUrl)
                    .buildUpon();
            // Uri.Builder encodes the parameter and appends it after any existing query, giving
            // "a/b?defaultView=branch".
            uriBuilder.appendQueryParameter("defaultView", "branch");
            String branchViewUrl = uriBuilder.build().toString();
            DebugLog.checkNotNullValue(branchViewUrl, "");
            return branchViewUrl;

        } else {
            return customUrl;
        }
    }
}
