/*
 * Keeps analytics state on the single INSTANCE: the configuration that init reads, plus the data
 * provider and brand set by callers. init parses the config asset with Jackson, sets the report
 * suite and server in both the parsed analytics block and the SDK, then asks for the visitor ID
 * twice. One callback writes it into the common tracking parameters and the other stores it as a
 * cookie. trackPage builds each hit's map in layers; common parameters appear only after init has
 * set the configuration.
 */
package com.dorrifen.banking.android.commons.analytics.helper;

import android.content.Context;

import com.adobe.marketing.mobile.AdobeCallback;
import com.adobe.marketing.mobile.Audience;
import com.adobe.marketing.mobile.Identity;
import com.adobe.marketing.mobile.MobileCore;
import com.dorrifen.banking.android.commons.analytics.context.SBGTrackableContext;
import com.dorrifen.banking.android.commons.analytics.model.Configuration;
import com.dorrifen.banking.android.commons.analytics.model.OmnitureCommonTrackingParams;
import com.dorrifen.banking.android.commons.preferences.Keys;
import com.dorrifen.banking.android.commons.util.NetworkCheck;
import com.dorrifen.banking.commons.CommonsRegistry;
import com.dorrifen.banking.commons.constant.Brand;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import app.core.AdobeAnalyticsProvider;
import app.core.Cookie;
import app.core.PreferencesHolder;
import app.core.PreferencesStore;
import app.core.ReportingErrorModel;
import app.core.SessionManager;
import app.core.TrackingContext;

import org.qualaro.bank.analytic.AnalyticKey;

/**
 * Holds the analytics configuration (the app's analytics config asset) and builds the data sent
 * with each tracked page: the common and per-screen tracking parameters, the app's own values and
 * the event's context data.
 */
public final class AdobeSDKHelper {
    public static final AdobeSDKHelper INSTANCE = new AdobeSDKHelper();

    /** Null until init has read the configuration. */
    Configuration configuration;
    private AdobeAnalyticsProvider.AnalyticsDataProvider dataProvider;
    private Brand brand;

    private AdobeSDKHelper() {
    }

    /**
     * Reads the configuration, points the SDK at the report suite and tracking server, and asks
     * for the visitor ID (kept in the tracking parameters and as the MCMID session cookie).
     */
    public static void init(Context context, String reportSuiteId, String trackingServer) throws IOException {
        // The stream is opened outside the try, so an open failure and a parse failure both
        // propagate as IOException; on a parse failure configuration keeps its previous value.
        InputStream stream = context.getAssets().open(AnalyticKey.getConfigFileName());
        try {
            INSTANCE.configuration = new ObjectMapper().readValue(stream, Configuration.class);
        } finally {
            stream.close();
        }
        // A configuration without an analytics block skips these setters, but the SDK is still
        // given both values below.
        if (INSTANCE.configuration.getAnalytics() != null) {
            INSTANCE.configuration.getAnalytics().setRsids(reportSuiteId);
            INSTANCE.configuration.getAnalytics().setServer(trackingServer);
        }
        Map<String, Object> sdkConfig = new HashMap<String, Object>();
        sdkConfig.put("analytics.rsids", reportSuiteId);
        sdkConfig.put("analytics.server", trackingServer);
        MobileCore.updateConfiguration(sdkConfig);
        // These are two independent requests for the same ID, and each callback acts whenever the
        // SDK answers it.
        Identity.getExperienceCloudId(new VisitorIdTrackingCallback(INSTANCE, context));
        Identity.getExperienceCloudId(new VisitorIdCookieCallback(INSTANCE));
    }

    public static void setAdditionalDataProvider(AdobeAnalyticsProvider.AnalyticsDataProvider provider) {
        INSTANCE.dataProvider = provider;
    }

    public void updateSupportBrand(Brand brand) {
        this.brand = brand;
    }

    /**
     * The data for one tracked page; pageName is the event's tracking key. Audience segments are
     * added when the visitor profile names some.
     */
    public static Map<String, Object> trackPage(Context context, TrackingContext trackable) {
        // Entries are added in order and later puts overwrite earlier keys, so context data wins;
        // e.g. a "pageName" in getContextData() replaces the tracking key.
        Map<String, Object> data = new HashMap<String, Object>();
        Configuration config = INSTANCE.configuration;
        if (config != null) {
            if (config.getOmnitureCommonTrackingParams() != null) {
                // Connection type and day time are rewritten on the shared configuration object at
                // every hit, before it is copied into the map.
                config.getOmnitureCommonTrackingParams().setDdConnxType(NetworkCheck.getConnectionType(context).displayName);
                config.getOmnitureCommonTrackingParams().setDdDayTime(INSTANCE.dayTime());
                data.putAll(config.getOmnitureCommonTrackingParams().toHashMap());
            }
            // Exactly one per-screen set is considered: secure means an SBGTrackableContext with a
            // session. If the chosen set is null, neither set is added, because the else-if also
            // requires !secure.
            boolean secure = trackable instanceof SBGTrackableContext && ((SBGTrackableContext) trackable).hasSession();
            if (secure && config.getOmniturePerSecureScreenTrackingParams() != null) {
                data.putAll(config.getOmniturePerSecureScreenTrackingParams().toHashMap());
            } else if (!secure && config.getOmniturePerScreenTrackingParams() != null) {
                data.putAll(config.getOmniturePerScreenTrackingParams().toHashMap());
            }
        }
        if (INSTANCE.brand != null) {
            data.put("dd.brand", INSTANCE.brand.name());
        }
        AdobeAnalyticsProvider.AnalyticsDataProvider provider = INSTANCE.dataProvider;
        if (provider != null) {
            data.put("dd.appName", provider.getApplicationName());
            data.put("dd.siteVersion", provider.getAppVersion());
            data.put("dd.lang", provider.getLocale());
            data.put("dd.server", provider.getEnvironment());
        }
        data.put("pageName", trackable.getTrackingKey());
        data.putAll(trackable.getContextData());
        // The callback writes into this same map object, so any segments appear in the map the
        // caller already holds.
        Audience.getVisitorProfile(new AudienceSegmentsCallback(INSTANCE, data));
        return data;
    }

    /** Day and time of the hit, e.g. "Tuesday 9:05 AM". */
    private String dayTime() {
        // A new formatter is built on each call, and the English locale keeps day and AM/PM names
        // fixed whatever the device locale.
        return new SimpleDateFormat("EEEE h:mm a", Locale.ENGLISH).format(new Date());
    }

    /** The segment IDs of the profile's aam_dest_sc value, comma separated. */
    private String audienceSegments(String destSc) {
        // "null" is what String.valueOf gives for a null profile value, and it counts as no
        // segments; e.g. " 123,456 " becomes "123,456".
        return "null".equals(destSc) ? "" : destSc.trim();
    }

    /**
     * These static accessors let the nested callbacks reach the private helpers.
     */
    static String getDayTime(AdobeSDKHelper helper) {
        return helper.dayTime();
    }

    static String getAudienceSegments(AdobeSDKHelper helper, String destSc) {
        return helper.audienceSegments(destSc);
    }

    /**
     * Completes the common tracking parameters once the Experience Cloud ID arrives; it reads the
     * configuration that init stored.
     */
    static final class VisitorIdTrackingCallback implements AdobeCallback {

        private AdobeSDKHelper helper;
        private Context context;

        VisitorIdTrackingCallback(AdobeSDKHelper helper, Context context) {
            this.helper = helper;
            this.context = context;
        }

        @Override
        public final void call(Object value) {
            String visitorId = (String) value;
            // The same parameters object that trackPage copies from is updated here, so hits built
            // afterwards carry the visitor ID.
            OmnitureCommonTrackingParams trackingParams = this.helper.configuration.getOmnitureCommonTrackingParams();
            trackingParams.setDdVisitorID(visitorId);
            trackingParams.setDdConnxType(NetworkCheck.getConnectionType(context).displayName);

            trackingParams.setDdDayTime(AdobeSDKHelper.getDayTime(this.helper));
            String currentDeviceId = trackingParams.getDdDeviceId();
            boolean deviceIdEmpty = currentDeviceId == null || currentDeviceId.isEmpty();
            // Only a non-empty device ID template is rewritten; e.g. "dev-%@" with stored
            // advertising ID "X1" becomes "dev-X1". A missing preference substitutes an empty
            // string, giving "dev-".
            if (!deviceIdEmpty) {
                String deviceId = trackingParams.getDdDeviceId();
                CharSequence placeholder = "%@";

                Keys keyName = Keys.ADVERTISING_IDENTIFIER;
                String advertId;

                // The preferences store is looked up once from the registry and cached in the
                // shared holder for later callers.
                if (PreferencesHolder.provider == null)
                    PreferencesHolder.provider = CommonsRegistry.INSTANCE.lookup(PreferencesStore.class);

                advertId = PreferencesHolder.provider.getStringOrDefault(keyName, "");

                // Replace the "%@" placeholder with the stored advertising identifier
                trackingParams.setDdDeviceId(deviceId.replace(placeholder, advertId));

            }

        }
    }

    /**
     * Adds the visitor profile's audience segments to one hit's map.
     */
    static final class AudienceSegmentsCallback implements AdobeCallback {

        private AdobeSDKHelper helper;
        private Map params;

        AudienceSegmentsCallback(AdobeSDKHelper helper, Map params) {
            this.helper = helper;
            this.params = params;
        }

        @Override
        public final void call(Object value) {
            Map audienceManagerData = (Map) value;
            // The key must be present, and a value that is empty after trimming, or "null", adds
            // no entry.
            if (!(audienceManagerData == null) && audienceManagerData.containsKey("aam_dest_sc")) {
                String dest_sc = String.valueOf(audienceManagerData.get("aam_dest_sc"));
                String audienceSegments = AdobeSDKHelper.getAudienceSegments(helper, dest_sc);
                if (audienceSegments.length() > 0)
                    this.params.put("dd.audienceSegments", audienceSegments);
            }

        }
    }

    /**
     * Stores the visitor ID as a session cookie.
     */
    static final class VisitorIdCookieCallback implements AdobeCallback {

        private AdobeSDKHelper helper;

        VisitorIdCookieCallback(AdobeSDKHelper helper) {
            this.helper = helper;
        }

        @Override
        public final void call(Object value) {
            String visitorId = (String) value;
            // The cookie is added to the cookie jar of the ReportingErrorModel session, named
            // MCMID with the visitor ID as its value.
            SessionManager.getSession(ReportingErrorModel.class).cookies().addCookie(new Cookie.Builder("MCMID", visitorId).build());
        }
    }
}
