/*
 * Builds and sends analytics hits for the app through the shared OmnitureTracker singleton.
 * loadConfiguration reads setup and common parameters once from a JSON asset, and
 * loadTrackingEvents reads a page catalogue from a second asset. loadConfiguration must succeed
 * before any method that starts a session or sends a hit, and loadTrackingEvents must succeed
 * before the page-key overload of trackPage. Each hit-sending method first runs
 * applyCommonTrackingParams, which resets the tracker and re-applies the common values, then sets
 * its own values on top and fires a page view or link hit. The page-key path turns a key into
 * merged, placeholder-filled metadata and passes it to the metadata overload of trackPage.
 */
package com.dorrifen.banking.android.commons.omniture;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;

import com.dorrifen.banking.android.commons.omniture.model.AccessibilityEnable;
import com.dorrifen.banking.android.commons.omniture.model.OmniConfig;
import com.dorrifen.banking.android.commons.omniture.model.OmnitureCommonPerScreenParams;
import com.dorrifen.banking.android.commons.omniture.model.OmnitureCommonTrackingParams;
import com.dorrifen.banking.android.commons.omniture.model.OmnitureSetup;
import com.dorrifen.banking.android.commons.util.NetworkCheck;
import com.dorrifen.banking.commons.CommonsRegistry;
import com.dorrifen.banking.commons.json.JsonParserException;

import java.io.IOException;
import java.io.InputStream;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Locale;
import java.util.Map;

import app.core.DefaultParserConfig;
import app.core.Logger;
import app.core.LoggerHolder;
import app.core.OmnitureBase;
import app.core.OmnitureTracker;
import app.core.StringUtils;
import app.core.Tracker;

import org.bom.bank.R;

/**
 * The single constant holds the loaded configuration and the event catalogue for the whole
 * process; every method shares that state with the tracker singleton.
 */
public enum OmnitureHelper {
    INSTANCE;

    private static final String LOG_TAG = "OmnitureHelper";

    /**
     * Copied from the common tracking params by loadConfiguration and null until then; these
     * fields go into page names, app keys and placeholder values.
     */
    private String brand;
    private String appName;
    private String appPlatform;

    /**
     * Parsed configuration. Once it is set, loadConfiguration skips all its work, so the
     * configuration is loaded only once.
     */
    private OmniConfig omnitureConfiguration;

    /**
     * Top-level map from the events asset, keyed by the TrackingType prefixes. Each value maps a
     * page key, page type or page step to its tracking metadata.
     */
    private Map<String, Object> omnitureEventList;

    /**
     * Formats the time-of-day eVar; a Monday at 14:30 becomes "Mon 14:30" in the device's default
     * locale, because no locale is passed.
     */
    private DateFormat dateFormatter = new SimpleDateFormat("EEE HH:mm");

    /**
     * Names the three sections of the event catalogue. keyPrefix is the section key in
     * omnitureEventList and also the metadata key that stores a page's key, type or step.
     */
    enum TrackingType {
        PAGE_KEY("pageKey"),
        PAGE_TYPE("pageType"),
        PAGE_STEP("pageStep");

        private final String keyPrefix;

        TrackingType(String keyPrefix) {
            this.keyPrefix = keyPrefix;
        }
    }

    public final String getAppName() {
        return appName;
    }

    public final String getAppPlatform() {
        return appPlatform;
    }

    public final String getBrand() {
        return brand;
    }

    /**
     * Loads and applies the configuration only on the first successful call; later calls return at
     * once because omnitureConfiguration is already set. A read or parse failure is logged and
     * rethrown as OmnitureConfigurationException, and the field stays null, so a later call tries
     * again.
     */
    public final void loadConfiguration(Context context) throws OmnitureConfigurationException {
        if (omnitureConfiguration == null) {
            // try-with-resources closes the asset stream whether parsing succeeds or fails.
            try (InputStream inputStream = context.getAssets().open("OmnitureConfig.json")) {
                omnitureConfiguration = new DefaultParserConfig().getParser().parse(inputStream, OmniConfig.class);
            } catch (IOException ex) {
                // The logger is fetched lazily from the registry on first use; the same check runs
                // before every log call in this class.
                if (LoggerHolder.logger == null) {
                    LoggerHolder.logger = CommonsRegistry.INSTANCE.lookup(Logger.class);
                }
                LoggerHolder.logger.error(LOG_TAG, "Failed to load omniture configuration", ex);
                throw new OmnitureConfigurationException("Failed to load omniture configuration", ex);
            } catch (JsonParserException ex) {
                if (LoggerHolder.logger == null) {
                    LoggerHolder.logger = CommonsRegistry.INSTANCE.lookup(Logger.class);
                }
                LoggerHolder.logger.error(LOG_TAG, "Failed to load omniture configuration", ex);
                throw new OmnitureConfigurationException("Failed to load omniture configuration", ex);
            }

            OmnitureCommonTrackingParams omnitureCommonTrackingParams = omnitureConfiguration.getOmnitureCommonTrackingParams();
            OmnitureSetup omnitureSetup = omnitureConfiguration.getOmnitureSetup();
            // The brand, app name and platform fields are set before applyCommonTrackingParams
            // runs, because it builds page names and eVars from them.
            brand = omnitureCommonTrackingParams.getBrand();
            appName = omnitureCommonTrackingParams.getAppName();
            appPlatform = omnitureCommonTrackingParams.getPlatform();

            // The connection type is fixed to NONE here rather than queried, so the connection
            // eVar shows NONE's display name until a later call passes a live connection type.
            NetworkCheck.ConnectionType connectionType = NetworkCheck.ConnectionType.NONE;

            // Needs omnitureConfiguration and the brand fields already set, since it reads both.
            applyCommonTrackingParams(context, connectionType);

            OmnitureTracker omnitureTracker = OmnitureTracker.getInstance(context);
            // The events list starts as "None"; the individual tracking methods replace it with
            // their own events.
            omnitureTracker.eventsList = OmnitureBase.toList("None");
            omnitureTracker.currencyCode = omnitureSetup.getCurrency();
            omnitureTracker.setOfflineTrackingEnabled(omnitureSetup.getOfflineTracking());
            String reportingSuiteID = omnitureSetup.getReportingSuiteID();
            String trackingServer = omnitureSetup.getTrackingServer();
            // The report suite list is written while holding the tracker's monitor, the same lock
            // used when the visitor id is updated in applyCommonTrackingParams.
            synchronized (omnitureTracker) {
                omnitureTracker.reportSuiteIds = OmnitureBase.toList(reportingSuiteID);
            }
            omnitureTracker.trackingServer = trackingServer;
            omnitureTracker.setDebugLogging(omnitureSetup.getDebugLogging());
            omnitureTracker.ssl = omnitureSetup.getsSLEnabled();
        }
    }

    /**
     * Unlike loadConfiguration, this reparses the asset on every call and replaces the catalogue.
     * The field is assigned only after a successful parse, so on failure the previous catalogue
     * stays and the error is logged and rethrown as OmnitureEventException.
     */
    public final void loadTrackingEvents(Context context) throws OmnitureEventException {
        try (InputStream inputStream = context.getAssets().open("WBCAndroidTrackingConfig.json")) {
            omnitureEventList = new DefaultParserConfig().getParser().parse(inputStream, HashMap.class);
        } catch (IOException ex) {
            if (LoggerHolder.logger == null) {
                LoggerHolder.logger = CommonsRegistry.INSTANCE.lookup(Logger.class);
            }
            LoggerHolder.logger.error(LOG_TAG, "Failed to load omniture event list", ex);
            throw new OmnitureEventException("Failed to load omniture event list", ex);
        } catch (JsonParserException ex) {
            if (LoggerHolder.logger == null) {
                LoggerHolder.logger = CommonsRegistry.INSTANCE.lookup(Logger.class);
            }
            LoggerHolder.logger.error(LOG_TAG, "Failed to load omniture event list", ex);
            throw new OmnitureEventException("Failed to load omniture event list", ex);
        }
    }

    /**
     * Refreshes the common params with the live connection type, then starts a tracker session. An
     * exception from startSession or clearVars is logged as a warning and swallowed, but one
     * raised inside applyCommonTrackingParams reaches the caller.
     */
    public final void startActivity(Context context) {
        OmnitureTracker tracker = OmnitureTracker.getInstance(context);

        NetworkCheck.ConnectionType connectionType = NetworkCheck.getConnectionType(context);

        applyCommonTrackingParams(context, connectionType);

        try {
            tracker.startSession(context);
            tracker.clearVars();
        } catch (Exception ex) {
            if (LoggerHolder.logger == null) {
                LoggerHolder.logger = CommonsRegistry.INSTANCE.lookup(Logger.class);
            }
            LoggerHolder.logger.warn(LOG_TAG, ex);
        }
    }

    /**
     * Same flow as startActivity, except that it ends the tracker session instead of starting one.
     */
    public final void stopActivity(Context context) {
        OmnitureTracker tracker = OmnitureTracker.getInstance(context);

        NetworkCheck.ConnectionType connectionType = NetworkCheck.getConnectionType(context);

        applyCommonTrackingParams(context, connectionType);

        try {
            tracker.endSession();
            tracker.clearVars();
        } catch (Exception ex) {
            if (LoggerHolder.logger == null) {
                LoggerHolder.logger = CommonsRegistry.INSTANCE.lookup(Logger.class);
            }
            LoggerHolder.logger.warn(LOG_TAG, ex);
        }
    }

    /**
     * Each key must be a decimal string giving the eVar number; {"7": "abc"} sets eVar 7 to "abc".
     * A non-numeric key throws NumberFormatException and a null value throws NullPointerException,
     * which stops the loop with earlier entries already applied.
     */
    private static void setEvars(OmnitureTracker omnitureTracker, Map<String, Object> eVars) {
        for (Map.Entry<String, Object> eVar : eVars.entrySet()) {
            omnitureTracker.setEvar(Integer.parseInt(eVar.getKey()), eVar.getValue().toString());
        }
    }

    /**
     * Same contract as setEvars but for props; values are written with toString, so the number 3
     * is sent as "3".
     */
    private static void setProps(OmnitureTracker omnitureTracker, Map<String, Object> pROPs) {
        for (Map.Entry<String, Object> pROP : pROPs.entrySet()) {
            omnitureTracker.setProp(Integer.parseInt(pROP.getKey()), pROP.getValue().toString());
        }
    }

    /**
     * Switches collection on or off on the shared tracker; the loaded configuration is not
     * touched.
     */
    public final void toggleTracking(Context context, boolean enabled) {
        OmnitureTracker omnitureTracker = OmnitureTracker.getInstance(context);

        if (enabled) {
            omnitureTracker.enable();
        } else {
            omnitureTracker.disable();
        }
    }

    /**
     * Rebuilds the tracker's baseline for one hit. It resets the tracker, clears its events and
     * variables, then applies every value common to all hits. Because of the reset, anything a
     * caller set before this call is lost, so callers must set their own values afterwards.
     */
    private void applyCommonTrackingParams(Context context, NetworkCheck.ConnectionType connectionType) {
        OmnitureTracker omnitureTracker = OmnitureTracker.getInstance(context);

        OmnitureCommonTrackingParams omnitureCommonTrackingParams = omnitureConfiguration.getOmnitureCommonTrackingParams();
        OmnitureCommonPerScreenParams omnitureCommonPerScreenParams = omnitureConfiguration.getOmnitureCommonPerScreenParams();

        // An app name "x" and platform "android" give "x-android", the app part of page names and
        // keys.
        String appDetails = appName + "-" + appPlatform;
        // The experience is the value stored under "mobile" in the configured experience map.
        String experience = (String) omnitureCommonTrackingParams.getExperience().get("mobile");
        // This is null when the package lookup fails, and String.format then writes "null" into
        // the version string.
        String appVersion = getAppVersion(context);
        String deviceOSVersion = Build.VERSION.RELEASE;
        // A manufacturer "Maker" and model "M1" give "maker m1" after the lowercasing below.
        String deviceModel = String.format("%s %s", Build.MANUFACTURER, Build.MODEL);

        if (deviceModel != null && !deviceModel.isEmpty()) {
            deviceModel = deviceModel.toLowerCase(Locale.ENGLISH);
        }

        // Joins experience, app details, version name, device model and OS release with colons,
        // for example "mob:x-android:1.2:maker m1:13".
        String appVersionString = String.format("%s:%s:%s:%s:%s",
                experience,
                appDetails,
                appVersion,
                deviceModel,
                deviceOSVersion);

        String omnitureVersion = omnitureCommonTrackingParams.getOmnitureVersion();
        String appBuild = context.getResources().getString(R.string.app_build);

        // Resetting first means each hit starts only from the values set below, never from a
        // previous hit's leftovers.
        OmnitureTracker.reset();
        omnitureTracker.clearEvents();
        omnitureTracker.clearVars();
        // A brand "b" gives "b:app:x-android".
        omnitureTracker.appPageName = String.format("%s:app:%s", brand, appDetails);
        // The configuration names which eVar number holds each common value. These numbers arrive
        // as strings and are parsed here, so a non-numeric entry throws NumberFormatException.
        omnitureTracker.setEvar(Integer.parseInt(omnitureCommonTrackingParams.getPlatformEvar()),
                String.format("%s:%s", brand, appName + "-" + appPlatform));
        omnitureTracker.setEvar(Integer.parseInt(omnitureCommonTrackingParams.getBrandEvar()),
                brand);
        omnitureTracker.setEvar(Integer.parseInt(omnitureCommonTrackingParams.getEperienceEvar()),
                experience);

        // Configured eVars are applied after platform, brand and experience, so an entry with the
        // same number overrides those. The app version eVar is written afterwards and wins over
        // any configured entry with its number.
        setEvars(omnitureTracker, omnitureCommonTrackingParams.getEvars());

        omnitureTracker.setEvar(Integer.parseInt(omnitureCommonTrackingParams.getAppVersionEvar()),
                appVersionString);

        // Per-screen props are applied after the common ones, so a per-screen prop with the same
        // number replaces the common value.
        setProps(omnitureTracker, omnitureCommonTrackingParams.getProps());
        setProps(omnitureTracker, omnitureCommonPerScreenParams.getProps());

        // Accessibility
        if (context != null && omnitureTracker != null) {
            // Accessibility props are sent only when three things hold: the registry supplies a
            // Tracker, that Tracker reports the context as trackable, and the configuration has an
            // AccessibilityEnable section.
            Tracker tracker = CommonsRegistry.INSTANCE.lookup(Tracker.class);
            if (tracker != null && tracker.isTrackable(context)) {
                AccessibilityEnable accessibilityEnable = omnitureConfiguration.getAccessibilityEnable();
                if (accessibilityEnable != null)
                    setProps(omnitureTracker, accessibilityEnable.getProps());
            }
        }

        // Tracking version
        int trackingVersionProp = Integer.parseInt(omnitureCommonTrackingParams.getTrackingVersionProp());
        // The configured version template uses "%@" markers. They are rewritten to "%s" and filled
        // in order with the SDK version, app build and app details, so "%@|%@|%@" gives
        // "<sdk>|<build>|x-android". More than three markers make String.format throw a
        // MissingFormatArgumentException.
        String value = String.format(omnitureVersion.replace("%@", "%s"),
                omnitureTracker.sdkVersion, appBuild, appDetails);
        omnitureTracker.setProp(trackingVersionProp, value);

        // Plist version
        int plistVersionProp = Integer.parseInt(omnitureCommonTrackingParams.getPlistVersionProp());
        // Produces "x-android:<plist version>"; trackPage later overwrites this prop with the page
        // key appended.
        String plistVersion = String.format("%s:%s", appName + "-" + appPlatform,
                omnitureConfiguration.getPlistVersion());
        omnitureTracker.setProp(plistVersionProp, plistVersion);

        // Hierarchy
        for (Map.Entry<String, Object> hier : omnitureCommonTrackingParams.getHierarchy().entrySet()) {
            // Hierarchy keys are numeric strings, like the eVar keys, and a non-numeric key
            // throws.
            omnitureTracker.setHierarchy(Integer.parseInt(hier.getKey()), hier.getValue().toString());
        }

        // Set Channel
        omnitureTracker.channel = omnitureCommonTrackingParams.getChannel();

        // Time of day, rounded down to the half hour
        Calendar calendar = Calendar.getInstance();
        // Integer division makes minutes / 30 either 0 or 1, so the minute becomes 0 or 30. For
        // example, 47 gives 1 and then 30, while 12 gives 0 and then 0. The hour and seconds are
        // left unchanged.
        int minutes = calendar.get(Calendar.MINUTE);
        calendar.set(Calendar.MINUTE, 30 * Math.round(minutes / 30));

        // At 14:47 on a Monday this records "Mon 14:30".
        omnitureTracker.setEvar(Integer.parseInt(omnitureCommonTrackingParams.getTimeEvar()), dateFormatter.format(calendar.getTime()));

        // Set Connection
        omnitureTracker.setEvar(Integer.parseInt(omnitureCommonTrackingParams.getConnectionEvar()), connectionType.displayName);

        // Set visitor id
        String currentId = omnitureTracker.getVisitorId();
        // The visitor id is rewritten only when the tracker already has one.
        if (currentId != null) {
            String visitorId = omnitureCommonTrackingParams.getVisitorID();
            // Removes every "dev_" occurrence, then places the rest into the configured template's
            // "%@" marker. A template "app-%@" with current id "dev_123" gives "app-123".
            currentId = currentId.replace("dev_", "");
            visitorId = String.format(visitorId.replace("%@", "%s"),
                    currentId);
            synchronized (omnitureTracker) {
                // A blank result clears the visitor id instead of sending whitespace.
                if (visitorId != null && visitorId.trim().length() != 0) {
                    omnitureTracker.visitorId = visitorId;
                } else {
                    omnitureTracker.visitorId = null;
                }
            }
        }

        //GlobalEvents
        omnitureTracker.globalEvents = OmnitureBase.toList(omnitureCommonTrackingParams.getGlobalEvents());
    }

    /**
     * Returns the running package's versionName, or null if the package manager cannot find the
     * package.
     */
    private static String getAppVersion(Context context) {
        PackageInfo packageInfo = null;

        try {
            packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    /**
     * Sends one page view built from a metadata map, usually produced by the page-key overload
     * below. The recognised keys are productID, transactionID, kEvents, kEvars, kProps, kLists,
     * pageKey, pageType and formName, and every entry is also copied into the tracker's page
     * details. Values under kEvars, kProps and kLists must be maps with numeric string keys. The
     * tracker's variables are cleared after the hit.
     */
    public final void trackPage(Context context,
                                String pageName,
                                Map<String, Object> meta,
                                NetworkCheck.ConnectionType connectionType) {
        OmnitureTracker omnitureTracker = OmnitureTracker.getInstance(context);

        // This call must come first, because it resets the tracker and would wipe any
        // page-specific values set earlier.
        applyCommonTrackingParams(context, connectionType);

        OmnitureCommonTrackingParams omnitureCommonTrackingParams = omnitureConfiguration.getOmnitureCommonTrackingParams();

        if (LoggerHolder.logger == null) {
            LoggerHolder.logger = CommonsRegistry.INSTANCE.lookup(Logger.class);
        }
        LoggerHolder.logger.debug(LOG_TAG, String.format(
                "Tracking Page Name: %s meta: %s", pageName, meta));

        String productID = (String)meta.get("productID");
        // Spaces around commas are dropped: "a , b, c" becomes "a ,b,c" after the first replace
        // and "a,b,c" after the second. An absent or empty productID leaves the tracker's value as
        // the reset left it.
        if (productID != null && !productID.isEmpty()) {
            if (!productID.isEmpty()) {
                productID = productID.replaceAll(", ", ",");
                productID = productID.replaceAll(" ,", ",");
            }

            omnitureTracker.productId = productID;
        }

        String transactionID = (String)meta.get("transactionID");
        if (transactionID != null && !transactionID.isEmpty()) {
            omnitureTracker.transactionId = transactionID;
        }

        // Configured global events and the page's kEvents are joined with a comma, so "event1" and
        // "event5" give "event1,event5". If neither has a value, the list set by
        // applyCommonTrackingParams stays.
        String globalEvents = omnitureCommonTrackingParams.getGlobalEvents();
        String kEvents = (String)meta.get("kEvents");
        boolean globalEventsHasValue = globalEvents != null && !globalEvents.isEmpty();
        boolean kEventsHasValue = kEvents != null && !kEvents.isEmpty();
        if (globalEventsHasValue && kEventsHasValue) {
            omnitureTracker.globalEvents = OmnitureBase.toList(String.format("%s,%s", globalEvents, kEvents));
        } else if (globalEventsHasValue) {
            omnitureTracker.globalEvents = OmnitureBase.toList(globalEvents);
        } else if (kEventsHasValue) {
            omnitureTracker.globalEvents = OmnitureBase.toList(kEvents);
        }

        // These are unchecked casts; a non-map value under any of these keys throws
        // ClassCastException.
        Map<String, Object> kEvars = (Map<String, Object>)meta.get("kEvars");
        Map<String, Object> kProps = (Map<String, Object>)meta.get("kProps");
        Map<String, Object> kLists = (Map<String, Object>)meta.get("kLists");

        // Page eVars and props are applied after the common ones, so a page entry with the same
        // number replaces the common value.
        if (kEvars != null) {
            setEvars(omnitureTracker, kEvars);
        }

        if (kProps != null) {
            setProps(omnitureTracker, kProps);
        }

        if (kLists != null) {
            for (Map.Entry<String, Object> pageList : kLists.entrySet()) {
                // List keys follow the same numeric-string rule as eVars and props.
                omnitureTracker.setList(Integer.parseInt(pageList.getKey()), pageList.getValue().toString());
            }
        }

        // Page details
        Hashtable<String, Object> pageDetails = new Hashtable<String, Object>();
        // Flattens meta into "pageDetails.<key>" entries. kProps and kEvars are expanded item by
        // item as "pageDetails.kProp<n>" and "pageDetails.kEvar<n>", so kProps {"3": "x"} gives
        // "pageDetails.kProp3" = "x". Other map values, kLists among them, are logged and skipped.
        // Hashtable refuses null values, so every value must be non-null.
        for (Map.Entry<String, Object> entry : meta.entrySet()) {
            String key = entry.getKey();
            Object value = entry.getValue();
            if (key.equals("kProps") && kProps != null) {
                for (Map.Entry<String, Object> item : kProps.entrySet()) {
                    // Nested maps are not allowed as values.
                    if (item.getValue() instanceof Map<?, ?>) {
                        if (LoggerHolder.logger == null) {
                            LoggerHolder.logger = CommonsRegistry.INSTANCE.lookup(Logger.class);
                        }
                        LoggerHolder.logger.debug(LOG_TAG,
                                "Invalid configuration of the TrackingConfig.plist. The value cannot be a dictionary");
                    } else {
                        pageDetails.put(String.format("pageDetails.kProp%s", item.getKey()),
                                item.getValue());
                    }
                }
            } else if (key.equals("kEvars") && kEvars != null) {
                for (Map.Entry<String, Object> item : kEvars.entrySet()) {
                    // Nested maps are not allowed as values.
                    if (item.getValue() instanceof Map<?, ?>) {
                        if (LoggerHolder.logger == null) {
                            LoggerHolder.logger = CommonsRegistry.INSTANCE.lookup(Logger.class);
                        }
                        LoggerHolder.logger.debug(LOG_TAG,
                                "Invalid configuration of the TrackingConfig.plist. The value cannot be a dictionary");
                    } else {
                        pageDetails.put(String.format("pageDetails.kEvar%s", item.getKey()),
                                item.getValue());
                    }
                }
            } else {
                // Nested maps are not allowed as values.
                if (value instanceof Map<?, ?>) {
                    if (LoggerHolder.logger == null) {
                        LoggerHolder.logger = CommonsRegistry.INSTANCE.lookup(Logger.class);
                    }
                    LoggerHolder.logger.debug(LOG_TAG,
                            "Invalid configuration of the TrackingConfig.plist. The value cannot be a dictionary");
                } else if (value instanceof Number) {
                    // Any number becomes a boolean string: 0 gives "false", and 5 or -1 gives
                    // "true". intValue truncates, so 0.5 also gives "false".
                    String newValue = (((Number)value).intValue() == 0 ? "false" : "true");
                    pageDetails.put(String.format("pageDetails.%s", key),
                            newValue);
                } else {
                    pageDetails.put(String.format("pageDetails.%s", key),
                            value);
                }
            }
        }

        // The tracker's pageDetails is created on first use and cleared for each page, so details
        // never carry over between pages.
        if (omnitureTracker.pageDetails == null) {
            omnitureTracker.pageDetails = new Hashtable<String, Object>();
        }

        omnitureTracker.pageDetails.clear();

        for (Enumeration<String> e = pageDetails.keys(); e.hasMoreElements();) {
            String key = e.nextElement();
            Object value = pageDetails.get(key);

            // Keys are reduced to letters, digits and dots, so "pageDetails.form_name" becomes
            // "pageDetails.formname". If two keys reduce to the same string, only the value the
            // enumeration reaches last is kept.
            String regex = "[^a-zA-Z0-9.]";
            key = key.replaceAll(regex, "");
            omnitureTracker.pageDetails.put(key, value);
        }

        // Set the plist version prop
        String plistVersion = omnitureConfiguration.getPlistVersion();
        String pageKey = (String)meta.get("pageKey");
        // Replaces the prop set in applyCommonTrackingParams with the page key appended, for
        // example "x-android:<plist version>:home". A missing pageKey is written as "null".
        Integer plistVersionProp = Integer.parseInt(omnitureCommonTrackingParams.getPlistVersionProp());
        if (plistVersionProp != null) {
            omnitureTracker.setProp(plistVersionProp.intValue(),
                    String.format("%s:%s:%s",
                            appName + "-" + appPlatform, plistVersion, pageKey));
        }

        // Set eVar2 -> eVar5 and props 2,3,4,5
        String pageType = (String)meta.get("pageType");
        String formName = (String)meta.get("formName");

        boolean pageTypeValid = pageType != null && !pageType.isEmpty();
        boolean formNameValid = formName != null && !formName.isEmpty();

        // When pageType or formName is present, two leading segments are added to the page name.
        // Type "loan", no form and name "step1" give "loan:(not set):step1". If both are absent,
        // the name stays as given.
        if (formNameValid || pageTypeValid) {
            pageName = String.format("%s:%s:%s",
                    pageTypeValid ? pageType : "(not set)",
                    formNameValid ? formName : "(not set)",
                    pageName);
        }

        String appKey = String.format("%s:%s", brand, appName + "-" + appPlatform);
        // Writes growing prefixes of the page name into eVars and props 2 to 5: eVar n gets the
        // app key plus the first n-1 segments. With app key "b:x-android" and page name
        // "loan:apply:step1", eVar2 is "b:x-android:loan", eVar3 adds ":apply" and eVar4 adds
        // ":step1". The loop stops before eVar5 because only three segments exist.
        String[] pageNameParts = pageName.split(":");
        for (int evarIndex = 2; evarIndex <= 5; evarIndex++) {
            int partCount = evarIndex - 1;
            // An empty page name splits into one empty segment, so eVar2 becomes the app key with
            // a trailing colon.
            if (pageNameParts.length < partCount) {
                break;
            }

            StringBuilder builder = new StringBuilder();
            builder.append(appKey);
            for (int i = 0; i < partCount; i++) {
                builder.append(":");
                builder.append(pageNameParts[i]);
            }

            String value = builder.toString();
            if (value != null && !value.isEmpty()) {
                value = value.toLowerCase(Locale.ENGLISH);
            }

            if (LoggerHolder.logger == null) {
                LoggerHolder.logger = CommonsRegistry.INSTANCE.lookup(Logger.class);
            }
            LoggerHolder.logger.debug(LOG_TAG, String.format("set eVar[%s] to value [%s]", evarIndex, value));
            omnitureTracker.setEvar(evarIndex, value);
            omnitureTracker.setProp(evarIndex, value);
        }

        // Gives "b:x-android:loan:apply:step1" after lowercasing; this value becomes the tracker's
        // pageName and is also passed in the vars given to track.
        String fullPageName = String.format("%s:%s", appKey, pageName);
        if (fullPageName != null && !fullPageName.isEmpty()) {
            fullPageName = fullPageName.toLowerCase(Locale.ENGLISH);
        }

        // Track page
        try {
            omnitureTracker.pageName = fullPageName;

            Hashtable<String, Object> vars = new Hashtable<String, Object>();

            vars.put("pageName", fullPageName);

            omnitureTracker.track(null, vars);
        } catch (Exception ex) {
            if (LoggerHolder.logger == null) {
                LoggerHolder.logger = CommonsRegistry.INSTANCE.lookup(Logger.class);
            }
            LoggerHolder.logger.warn(LOG_TAG, ex);
        }

        // Runs even when track threw, so the next hit starts without this page's variables.
        OmnitureTracker.getInstance(context).clearVars();
    }

    /**
     * Resolves a page key through the event catalogue and tracks the result. It looks up the key's
     * base info, merges its page type section and then its page step section over it, and fills
     * ${...} placeholders first from the app fields and then from trackingInfo. It then calls the
     * metadata overload with pageNameOverride or the refined pageName. An unknown key only logs
     * and sends nothing.
     */
    public final void trackPage(Context context,
                                String pageKey,
                                Map<String, String> trackingInfo,
                                String pageNameOverride) {
        // The connection is read here, so the hit reports the connection at the moment of the
        // call.
        NetworkCheck.ConnectionType connectionType = NetworkCheck.getConnectionType(context);
        Map<String, Object> infoToRefine = null;

        // 1. Base Info
        Map<String, Object> pageKeys = (Map<String, Object>) omnitureEventList.get(TrackingType.PAGE_KEY.keyPrefix);
        // The catalogue must contain a "pageKey" section; without one, pageKeys is null and this
        // lookup throws.
        Map<String, Object> baseTrackingInfo = (Map<String, Object>) pageKeys.get(pageKey);

        if (baseTrackingInfo == null) {
            if (LoggerHolder.logger == null) {
                LoggerHolder.logger = CommonsRegistry.INSTANCE.lookup(Logger.class);
            }
            LoggerHolder.logger.debug(LOG_TAG,
                    "Cannot find base tracking info with key: " + pageKey);
        } else {
            // This writes into the catalogue's own entry, so the key stays stored there for later
            // calls; the metadata overload reads it back as pageKey.
            baseTrackingInfo.put(TrackingType.PAGE_KEY.keyPrefix, pageKey);

            String pageType = (String)baseTrackingInfo.get(TrackingType.PAGE_TYPE.keyPrefix);
            String pageStep = (String)baseTrackingInfo.get(TrackingType.PAGE_STEP.keyPrefix);

            // 2. Page Type Info
            Map<String, Object> pageTypeInfo = getPageTypeInfo(pageType);
            // Type info is merged over base info, so a key present in both takes the type's value,
            // and nested maps such as kProps are merged key by key.
            if (pageTypeInfo != null) {
                baseTrackingInfo = mergeTrackingInfo(baseTrackingInfo,
                        pageTypeInfo);
            }

            // 3. Page Step Info
            Map<String, Object> pageSteps = (Map<String, Object>) omnitureEventList.get(TrackingType.PAGE_STEP.keyPrefix);
            // A missing step section or step entry leaves the info unchanged; a null pageStep
            // simply finds no entry in the HashMap.
            if (pageSteps != null) {
                Map<String, Object> stepBasedTracking = (Map<String, Object>)pageSteps.get(pageStep);

                if (stepBasedTracking != null) {
                    baseTrackingInfo = mergeTrackingInfo(baseTrackingInfo, stepBasedTracking);
                }
            }

            // 4. Placeholder values
            String formName = (String)baseTrackingInfo.get("formName");
            // "(not set)" fills in for a missing form name or page type, the same filler the
            // metadata overload uses when it builds page names.
            if (TextUtils.isEmpty(formName)) {
                formName = "(not set)";
            }
            String pageTypeToUse = pageType;
            if (TextUtils.isEmpty(pageTypeToUse)) {
                pageTypeToUse = "(not set)";
            }

            // Tokens are replaced literally, so a pageName of "${kBrand}:${pageType}:home" with
            // brand "b" and page type "loan" becomes "b:loan:home".
            Map<String, String> infoToTrack = new HashMap<String, String>();
            infoToTrack.put("${formName}", formName);
            infoToTrack.put("${kAppName}", getAppName());
            infoToTrack.put("${kBrand}", getBrand());
            infoToTrack.put("${kPlatform}", getAppPlatform());
            infoToTrack.put("${pageType}", pageTypeToUse);

            infoToRefine = refineTrackingInfo(baseTrackingInfo, infoToTrack);
        }

        // 5. Caller Info
        if (infoToRefine != null && trackingInfo != null && trackingInfo.size() > 0) {
            // Caller values are applied after the app-level ones, so callers can fill tokens the
            // catalogue leaves open; a null or empty trackingInfo skips this pass.
            infoToRefine = refineTrackingInfo(infoToRefine, trackingInfo);
        }

        // Tracking
        if (infoToRefine != null) {
            String pageNameToUse = pageNameOverride;
            // A non-null override wins even when it is empty; otherwise the refined pageName from
            // the catalogue is used.
            if (pageNameToUse == null) {
                pageNameToUse = (String)infoToRefine.get("pageName");
            }

            trackPage(context,
                    pageNameToUse,
                    infoToRefine,
                    connectionType);
        }
    }

    /**
     * Returns the type's map from the catalogue's "pageType" section, or null when the type is
     * absent; the section itself must exist.
     */
    private Map<String, Object> getPageTypeInfo(String pageType) {
        Map<String, Object> pageTypes = (Map<String, Object>) omnitureEventList.get(TrackingType.PAGE_TYPE.keyPrefix);
        Map<String, Object> ptList = (Map<String, Object>)pageTypes.get(pageType);
        if (ptList != null) {
            return ptList;
        } else {
            return null;
        }
    }

    // Merges dic2 into a copy of dic1, recursing into nested maps.
    private Map<String, Object> mergeTrackingInfo(Map<String, Object> dic1,
                                                  Map<String, Object> dic2) {
        // Top-level entries of dic1 are kept untouched, but nested maps that dic2 does not touch
        // are shared rather than copied. A dic2 value always replaces a non-map dic1 value, and a
        // null in dic1 counts as absent. For example, {kProps:{"1":"a","2":"b"}} merged with
        // {kProps:{"2":"c"}} gives {kProps:{"1":"a","2":"c"}}.
        Map<String, Object> newDic = new HashMap<String, Object>(dic1);

        for (Map.Entry<String, Object> item : dic2.entrySet()) {
            String itemName = item.getKey();
            Object itemInfo = item.getValue();

            Object dic1Info = newDic.get(itemName);
            if (dic1Info == null) {
                newDic.put(itemName, itemInfo);
            } else {
                if ((dic1Info instanceof Map<?, ?>) &&
                        (itemInfo instanceof Map<?, ?>)) {
                    Map<String, Object> subInfo = mergeTrackingInfo((Map<String, Object>)dic1Info,
                            (Map<String, Object>)itemInfo);
                    newDic.put(itemName, subInfo);
                } else {
                    newDic.put(itemName, itemInfo);
                }
            }
        }

        return newDic;
    }

    /**
     * Returns a new map in which placeholders are replaced only in pageName, productID, kEvents
     * and the values inside kProps, kEvars and kLists. All other keys are copied unchanged. The
     * three top-level keys must hold strings, or the cast throws.
     */
    final Map<String, Object> refineTrackingInfo(Map<String, Object> originInfo,
                                                 Map<String, String> keyValuePairs) {
        HashMap<String, Object> newInfo = new HashMap<String, Object>(originInfo);

        String pageName = (String)newInfo.get("pageName");
        if (pageName != null) {
            newInfo.put("pageName", replacePlaceholders(pageName, keyValuePairs));
        }

        String productID = (String)newInfo.get("productID");
        if (productID != null) {
            newInfo.put("productID", replacePlaceholders(productID, keyValuePairs));
        }

        String kEvents = (String)newInfo.get("kEvents");
        if (kEvents != null) {
            newInfo.put("kEvents", replacePlaceholders(kEvents, keyValuePairs));
        }

        // Each pass copies the map again, so originInfo itself is never modified.
        HashMap<String, Object> tmpInfo = refineNestedInfo(newInfo, keyValuePairs, "kProps");
        tmpInfo = refineNestedInfo(tmpInfo, keyValuePairs, "kEvars");
        tmpInfo = refineNestedInfo(tmpInfo, keyValuePairs, "kLists");

        return tmpInfo;
    }

    /**
     * Puts a new map under key whose values are the placeholder-filled toString of the old values,
     * so numbers become strings (3 becomes "3"). Keys are kept as they are, and a null value
     * inside the map throws.
     */
    private static HashMap refineNestedInfo(HashMap originInfo,
                                            Map<String, String> lookup,
                                            String key) {
        HashMap newInfo = new HashMap(originInfo);
        Map valueDic = (Map)newInfo.get(key);

        if (valueDic != null) {
            HashMap info = new HashMap();

            for (Object item : valueDic.entrySet()) {
                Map.Entry pair = (Map.Entry) item;
                Object value = replacePlaceholders(pair.getValue().toString(), lookup);
                info.put(pair.getKey(), value);
            }

            newInfo.put(key, info);
        }

        return newInfo;
    }

    /**
     * Applies each lookup pair as a literal, non-regex replace. Pairs with null values are
     * skipped, and a null lookup returns the input unchanged. Replacements follow the map's
     * iteration order, so a replacement that itself contains another token may or may not be
     * expanded.
     */
    private static String replacePlaceholders(String value, Map<String, String> lookup) {
        String resultValue = value;

        if (lookup != null) {
            for (Map.Entry<String, String> pair : lookup.entrySet()) {
                if (pair.getValue() != null) {
                    resultValue = resultValue.replace(
                            pair.getKey(),
                            pair.getValue());
                }
            }
        }

        return resultValue;
    }

    /**
     * Builds the same "name-platform" string as appDetails in applyCommonTrackingParams, read
     * straight from the configuration.
     */
    private String getAppDetails() {
        OmnitureCommonTrackingParams omnitureCommonTrackingParams = omnitureConfiguration.getOmnitureCommonTrackingParams();
        return omnitureCommonTrackingParams.getAppName() + "-" + omnitureCommonTrackingParams.getPlatform();
    }

    /**
     * Sends a custom link hit for a tap on a phone number. The link name is "interaction:call:"
     * plus StringUtils.normalize of normlisedNumber, a colon, and the normalized appendVar59. That
     * normalized appendVar59 value also goes into eVar59 and into the "tel:" URL given to
     * trackLink.
     */
    public final void trackClickToCall(String normlisedNumber,
                                       String origNumber,
                                       String appendVar59,
                                       Context context) {
        OmnitureTracker omnitureTracker = OmnitureTracker.getInstance(context);
        omnitureTracker.clearVars();
        String number = StringUtils.normalize(appendVar59, true);
        String linkName = StringUtils.normalize(normlisedNumber, false);

        StringBuffer linkNameID = new StringBuffer("interaction:call:");
        linkNameID.append(linkName);
        linkNameID.append(':');
        linkNameID.append(number);

        NetworkCheck.ConnectionType connectionType = NetworkCheck.getConnectionType(context);
        // applyCommonTrackingParams resets the tracker, so every call-specific value is set after
        // it.
        applyCommonTrackingParams(context, connectionType);

        // eVar54 names the interaction as app details plus a fixed label, for example
        // "x-android:click to call".
        omnitureTracker.setEvar(54, getAppDetails() + ":click to call");
        omnitureTracker.setEvar(59, number);
        omnitureTracker.setProp(54, "D=v54");
        omnitureTracker.globalEvents = OmnitureBase.toList("event61,event69");
        omnitureTracker.eventsList = OmnitureBase.toList("event61,event69");
        omnitureTracker.dataFilter = OmnitureBase.toList("eVar7,eVar25,eVar52,eVar53,eVar54,prop25,prop39,prop52,prop53,eVar59,prop54,channel,events,server");

        try {
            // If trackLink throws, the error is logged and swallowed, and clearVars is skipped
            // until the next call's reset.
            omnitureTracker.trackLink("tel:" + number, "o", linkNameID.toString(), null, null);
            omnitureTracker.clearVars();
        } catch (Exception ex) {
            if (LoggerHolder.logger == null) {
                LoggerHolder.logger = CommonsRegistry.INSTANCE.lookup(Logger.class);
            }
            LoggerHolder.logger.warn(LOG_TAG, ex);
        }
    }

    /**
     * Reports a login duration as a link hit. event50 carries the time, so 1200 gives
     * "event50=1200". The page name joins brand, app details, "login timer" and the login type,
     * for example "b:x-android:login timer:pin". The time is sent in whatever unit the caller
     * passes.
     */
    public final void trackAppLoginTime(long time,
                                        String loginType,
                                        Context context) {
        OmnitureTracker omnitureTracker = OmnitureTracker.getInstance(context);
        omnitureTracker.clearVars();
        NetworkCheck.ConnectionType connectionType = NetworkCheck.getConnectionType(context);
        applyCommonTrackingParams(context, connectionType);

        omnitureTracker.pageName = new StringBuilder()
                .append(getBrand())
                .append(":")
                .append(getAppDetails())
                .append(":login timer:")
                .append(loginType)
                .toString();
        omnitureTracker.setEvar(54, getAppDetails() + ":app login timer");
        omnitureTracker.setProp(54, "D=v54");
        omnitureTracker.setEvar(21, "D=pageName");
        omnitureTracker.globalEvents = OmnitureBase.toList("event50=" + time);
        omnitureTracker.eventsList = OmnitureBase.toList("event50=" + time);
        omnitureTracker.dataFilter = OmnitureBase.toList("eVar7,eVar21,eVar25,prop25,prop39,eVar52,prop52,eVar53,prop53,eVar54,prop54,channel,events,server");

        try {
            omnitureTracker.trackLink("interaction:app login timer", "o", "interaction:app login timer", null, null);
            omnitureTracker.clearVars();
        } catch (Exception ex) {
            if (LoggerHolder.logger == null) {
                LoggerHolder.logger = CommonsRegistry.INSTANCE.lookup(Logger.class);
            }
            LoggerHolder.logger.warn(LOG_TAG, ex);
        }
    }

    /**
     * Same shape as trackAppLoginTime, but it records a timeout with event69 and sets prop17 to
     * the app details plus a fixed label.
     */
    public final void trackAppLoginTimeout(String loginType, Context context) {
        OmnitureTracker omnitureTracker = OmnitureTracker.getInstance(context);
        omnitureTracker.clearVars();
        NetworkCheck.ConnectionType connectionType = NetworkCheck.getConnectionType(context);
        applyCommonTrackingParams(context, connectionType);

        omnitureTracker.setProp(17, getAppDetails() + ":app login timeout");
        omnitureTracker.setEvar(54, getAppDetails() + ":app login timeout");
        omnitureTracker.setProp(54, "D=v54");
        omnitureTracker.setEvar(21, "D=pageName");
        omnitureTracker.globalEvents = OmnitureBase.toList("event69");
        omnitureTracker.eventsList = OmnitureBase.toList("event69");
        omnitureTracker.dataFilter = OmnitureBase.toList("eVar7,eVar21,eVar25,prop17,eVar52,eVar53,eVar54,prop25,prop39,prop52,prop53,prop54,channel,events,server");

        try {
            omnitureTracker.trackLink("interaction:app login timeout", "o", "interaction:app login timeout", null, null);
            omnitureTracker.clearVars();
        } catch (Exception ex) {
            if (LoggerHolder.logger == null) {
                LoggerHolder.logger = CommonsRegistry.INSTANCE.lookup(Logger.class);
            }
            LoggerHolder.logger.warn(LOG_TAG, ex);
        }
    }

    /**
     * Sends a page view for a branch detail screen. The path is "branch-details", "branch", then
     * the lowercased main name, state and sub-name. When mainName is null or empty, all three are
     * "", and a null or empty state or sub-name is kept as it is. event58 is added only when
     * showSearch is true. The body holds the enum's monitor, so it does not interleave with
     * trackATMDetails.
     */
    public final void trackBranchDetails(String state,
                                         String mainName,
                                         String subName,
                                         boolean showSearch,
                                         Context context) {
        String[] params = new String[5];

        synchronized (this) {
            OmnitureTracker omnitureTracker = OmnitureTracker.getInstance(context);
            omnitureTracker.clearVars();

            // Set hierachy
            params[0] = "branch-details";
            params[1] = "branch";
            params[2] = (mainName == null || mainName.isEmpty()) ? "" :
                    (mainName == null || mainName.isEmpty()) ? mainName : mainName.toLowerCase(Locale.ENGLISH);
            params[3] = (mainName == null || mainName.isEmpty()) ? "" :
                    (state == null || state.isEmpty()) ? state : state.toLowerCase(Locale.ENGLISH);
            params[4] = (mainName == null || mainName.isEmpty()) ? "" :
                    (subName == null || subName.isEmpty()) ? subName : subName.toLowerCase(Locale.ENGLISH);

            NetworkCheck.ConnectionType connectionType = NetworkCheck.getConnectionType(context);
            applyCommonTrackingParams(context, connectionType);

            // Runs after applyCommonTrackingParams, so its eVars 1 to 5 and page name replace any
            // common values with those numbers.
            setPageHierarchy(params, context);

            // Set props and eVars
            omnitureTracker.setEvar(21, "D=pageName");
            omnitureTracker.setProp(2, "D=v2");
            omnitureTracker.setProp(3, "D=v3");
            omnitureTracker.setProp(4, "D=v4");
            omnitureTracker.setProp(5, "D=v5");
            omnitureTracker.setProp(7, "branchdetail");

            // global events
            omnitureTracker.globalEvents = OmnitureBase.toList(showSearch ? "event1,event58" : "event1");

            try {
                // A failure is logged as a warning and swallowed, and clearVars is then skipped
                // until the next reset.
                omnitureTracker.sendPageView();
                omnitureTracker.clearVars();
            } catch (Exception ex) {
                if (LoggerHolder.logger == null) {
                    LoggerHolder.logger = CommonsRegistry.INSTANCE.lookup(Logger.class);
                }
                LoggerHolder.logger.warn(LOG_TAG, ex);
            }
        }
    }

    /**
     * Same steps as trackBranchDetails, with "atm" as the second segment and the service as a
     * sixth. The service is not lowercased and appears only in the page name, because
     * setPageHierarchy maps just the first four segments to eVars.
     */
    public final void trackATMDetails(String state,
                                      String mainName,
                                      String subName,
                                      String service,
                                      boolean showSearch,
                                      Context context) {
        String[] params = new String[6];

        synchronized (this) {
            OmnitureTracker omnitureTracker = OmnitureTracker.getInstance(context);
            omnitureTracker.clearVars();

            // Set hierachy
            params[0] = "branch-details";
            params[1] = "atm";
            params[2] = (mainName == null || mainName.isEmpty()) ? "" :
                    (mainName == null || mainName.isEmpty()) ? mainName : mainName.toLowerCase(Locale.ENGLISH);
            params[3] = (mainName == null || mainName.isEmpty()) ? "" :
                    (state == null || state.isEmpty()) ? state : state.toLowerCase(Locale.ENGLISH);
            params[4] = (mainName == null || mainName.isEmpty()) ? "" :
                    (subName == null || subName.isEmpty()) ? subName : subName.toLowerCase(Locale.ENGLISH);
            params[5] = service;

            NetworkCheck.ConnectionType connectionType = NetworkCheck.getConnectionType(context);
            applyCommonTrackingParams(context, connectionType);

            setPageHierarchy(params, context);

            // Set props and eVars
            omnitureTracker.setEvar(21, "D=pageName");
            omnitureTracker.setProp(2, "D=v2");
            omnitureTracker.setProp(3, "D=v3");
            omnitureTracker.setProp(4, "D=v4");
            omnitureTracker.setProp(5, "D=v5");
            omnitureTracker.setProp(7, "atmdetail");

            // global events
            omnitureTracker.globalEvents = OmnitureBase.toList(showSearch ? "event1,event58" : "event1");

            try {
                omnitureTracker.sendPageView();
                omnitureTracker.clearVars();
            } catch (Exception ex) {
                if (LoggerHolder.logger == null) {
                    LoggerHolder.logger = CommonsRegistry.INSTANCE.lookup(Logger.class);
                }
                LoggerHolder.logger.warn(LOG_TAG, ex);
            }
        }
    }

    /**
     * Same steps as trackBranchDetails, with "team" as the second segment, run without taking the
     * enum's monitor.
     */
    public final void trackTeamDetails(String state,
                                       String mainName,
                                       String subName,
                                       boolean showSearch,
                                       Context context) {
        String[] params = new String[5];

        OmnitureTracker omnitureTracker = OmnitureTracker.getInstance(context);
        omnitureTracker.clearVars();

        // Set hierachy
        params[0] = "branch-details";
        params[1] = "team";
        params[2] = (mainName == null || mainName.isEmpty()) ? "" :
                (mainName == null || mainName.isEmpty()) ? mainName : mainName.toLowerCase(Locale.ENGLISH);
        params[3] = (mainName == null || mainName.isEmpty()) ? "" :
                (state == null || state.isEmpty()) ? state : state.toLowerCase(Locale.ENGLISH);
        params[4] = (mainName == null || mainName.isEmpty()) ? "" :
                (subName == null || subName.isEmpty()) ? subName : subName.toLowerCase(Locale.ENGLISH);

        NetworkCheck.ConnectionType connectionType = NetworkCheck.getConnectionType(context);
        applyCommonTrackingParams(context, connectionType);

        setPageHierarchy(params, context);

        // Set props and eVars
        omnitureTracker.setEvar(21, "D=pageName");
        omnitureTracker.setProp(2, "D=v2");
        omnitureTracker.setProp(3, "D=v3");
        omnitureTracker.setProp(4, "D=v4");
        omnitureTracker.setProp(5, "D=v5");
        omnitureTracker.setProp(7, "teamdetail");

        // global events
        omnitureTracker.globalEvents = OmnitureBase.toList(showSearch ? "event1,event58" : "event1");

        try {
            omnitureTracker.sendPageView();
            omnitureTracker.clearVars();
        } catch (Exception ex) {
            if (LoggerHolder.logger == null) {
                LoggerHolder.logger = CommonsRegistry.INSTANCE.lookup(Logger.class);
            }
            LoggerHolder.logger.warn(LOG_TAG, ex);
        }
    }

    /**
     * Builds the page name from brand, experience and each param joined by colons. eVar1 gets
     * "brand:experience", and eVars 2 to 5 get the name after each of the first four params; later
     * params only extend pageName. Brand "b", experience "mob" and params branch-details, branch,
     * city, nsw, sub give eVar2 "b:mob:branch-details", eVar5
     * "b:mob:branch-details:branch:city:nsw", and pageName with ":sub" appended. Empty params
     * leave empty segments, as in "b:mob:branch-details:branch:::".
     */
    private void setPageHierarchy(String[] params, Context context) {
        OmnitureTracker omnitureTracker = OmnitureTracker.getInstance(context);
        OmnitureCommonTrackingParams omnitureCommonTrackingParams = omnitureConfiguration.getOmnitureCommonTrackingParams();
        StringBuilder pageName = new StringBuilder();
        int index = 0;

        // Set eVar 1
        pageName.append(brand);
        pageName.append(":");
        pageName.append((String) omnitureCommonTrackingParams.getExperience().get("mobile"));

        omnitureTracker.setEvar(1, pageName.toString());

        for (String item : params) {
            pageName.append(":");
            pageName.append(item);

            switch (index) {
                case 0:
                    omnitureTracker.setEvar(2, pageName.toString());
                    break;

                case 1:
                    omnitureTracker.setEvar(3, pageName.toString());
                    break;

                case 2:
                    omnitureTracker.setEvar(4, pageName.toString());
                    break;

                case 3:
                    omnitureTracker.setEvar(5, pageName.toString());
                    break;

                default:
                    break;
            }

            index++;
        }

        omnitureTracker.pageName = pageName.toString();
    }

}
