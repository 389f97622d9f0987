package com.dorrifen.banking.android.commons.analytics.helper;

import android.content.Context;

import com.adobe.marketing.mobile.Audience;
import com.adobe.marketing.mobile.Identity;
import com.adobe.marketing.mobile.MobileCore;
import com.dorrifen.banking.android.commons.analytics.context.SBGTrackableContext;
import com.dorrifen.banking.android.commons.analytics.model.Configuration;
import com.dorrifen.banking.android.commons.util.NetworkCheck;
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
        InputStream stream = context.getAssets().open(AnalyticKey.getConfigFileName());
        try {
            INSTANCE.configuration = new ObjectMapper().readValue(stream, Configuration.class);
        } finally {
            stream.close();
        }
        if (INSTANCE.configuration.getAnalytics() != null) {
            INSTANCE.configuration.getAnalytics().setRsids(reportSuiteId);
            INSTANCE.configuration.getAnalytics().setServer(trackingServer);
        }
        Map<String, Object> sdkConfig = new HashMap<String, Object>();
        sdkConfig.put("analytics.rsids", reportSuiteId);
        sdkConfig.put("analytics.server", trackingServer);
        MobileCore.updateConfiguration(sdkConfig);
        Identity.getExperienceCloudId(new AdobeSDKHelper$1(INSTANCE, context));
        Identity.getExperienceCloudId(new AdobeSDKHelper$3(INSTANCE));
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
        Map<String, Object> data = new HashMap<String, Object>();
        Configuration config = INSTANCE.configuration;
        if (config != null) {
            if (config.getOmnitureCommonTrackingParams() != null) {
                config.getOmnitureCommonTrackingParams().setDdConnxType(NetworkCheck.getConnectionType(context).displayName);
                config.getOmnitureCommonTrackingParams().setDdDayTime(INSTANCE.dayTime());
                data.putAll(config.getOmnitureCommonTrackingParams().toHashMap());
            }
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
        Audience.getVisitorProfile(new AdobeSDKHelper$2(INSTANCE, data));
        return data;
    }

    /** Day and time of the hit, e.g. "Tuesday 9:05 AM". */
    private String dayTime() {
        return new SimpleDateFormat("EEEE h:mm a", Locale.ENGLISH).format(new Date());
    }

    /** The segment IDs of the profile's aam_dest_sc value, comma separated. */
    private String audienceSegments(String destSc) {
        return "null".equals(destSc) ? "" : destSc.trim();
    }

    static String access$100(AdobeSDKHelper helper) {
        return helper.dayTime();
    }

    static String access$200(AdobeSDKHelper helper, String destSc) {
        return helper.audienceSegments(destSc);
    }
}
