/*
 * Sends deep-link parameters to Adobe Analytics and keeps a session-scoped Adobe resource id in
 * preferences. trackDeepLink reads up to four query parameters and passes each present one through
 * trackLinkParameter, which wraps it in a one-entry map keyed by a "${name}" reference.
 * getAdobeResourceId reads the stored id and expiry, creates a new UUID when either is missing or
 * past, and always writes the id back through storeAdobeResourceId with a fresh expiry. The logger
 * and preference store live in shared static holders that each method fills from CommonsRegistry
 * on first use. The two cookie getters read fixed-name cookies from the ReportingErrorModel
 * session.
 */
package app.core;

import android.net.Uri;

import com.dorrifen.banking.commons.CommonsRegistry;
import com.dorrifen.banking.commons.store.Key;

import java.text.DateFormat;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.qualaro.bank.analytic.AnalyticKey;
import org.qualaro.bank.preference.DefaultSharedPrefConstants;

/**
 * Tracking helper class for Adobe Analytics.
 */
public final class AdobeAnalytics {

    private static final String TAG = "Analytics";

    public static final AdobeAnalytics INSTANCE = new AdobeAnalytics();

    private AdobeAnalytics() {}

    /**
     * A null uri leaves all four values null, so only the plain UNIVERSAL_LINK action is tracked;
     * otherwise each present parameter fires its own action, so one link can yield up to four
     * events.
     */
    public static final void trackDeepLink(final Uri uri) {

        final String webmid = uri != null ? uri.getQueryParameter("webmid") : null;
        final String pid = uri != null ? uri.getQueryParameter("pid") : null;
        final String cid = uri != null ? uri.getQueryParameter("cid") : null;
        final String fid = uri != null ? uri.getQueryParameter("fid") : null;

        // webmid is the only parameter that replaces the generic universal-link action; pid, cid
        // and fid are tracked on top of whichever of those two ran.
        if (webmid != null) {
            trackLinkParameter(webmid, "${webmid}", AnalyticKey.UNIVERSAL_LINK_MID);
        } else {
            AnalyticKey.trackAction(AnalyticKey.UNIVERSAL_LINK);
            String message = "Analytics: " + AnalyticKey.UNIVERSAL_LINK.key;
            if (LoggerHolder.logger == null) {
                LoggerHolder.logger = CommonsRegistry.INSTANCE.lookup(Logger.class);
            }
            LoggerHolder.logger.debug(TAG, message);
        }

        if (pid != null) {
            trackLinkParameter(pid, "${pid}", AnalyticKey.INTERNAL_LINK_PID);
        }

        if (cid != null) {
            trackLinkParameter(cid, "${cid}", AnalyticKey.EXTERNAL_LINK_CID);
        }

        if (fid != null) {
            trackLinkParameter(fid, "${fid}", AnalyticKey.FEATURED_LINK_FID);
        }
    }

    /**
     * The ref string is the map key, so the context data carries the raw parameter value under a
     * key such as "${pid}".
     */
    private static void trackLinkParameter(String value, String ref, AnalyticKey analyticKey) {
        Map<String, Object> linkMap = new HashMap<>();
        linkMap.put(ref, value);
        AnalyticKey.trackAction(analyticKey, linkMap);
        String message = "Analytics: " + analyticKey.key + ", " + ref + " = " + value;
        if (LoggerHolder.logger == null) {
            LoggerHolder.logger = CommonsRegistry.INSTANCE.lookup(Logger.class);
        }
        LoggerHolder.logger.debug(TAG, message);
    }

    /**
     * Fetches adobe resource id from shared preference, if it's empty or expired, generates new uuid and stores it.
     * Else renews the session id for another 30 minutes.
     *
     * @return adobe resource id
     */
    public synchronized final String getAdobeResourceId() {

        final Key idKey = DefaultSharedPrefConstants.KEY_ADOBE_RESOURCE_ID;
        if (PreferencesHolder.store == null) {
            PreferencesHolder.store = CommonsRegistry.INSTANCE.lookup(PreferencesStore.class);
        }
        String adobeResourceId = PreferencesHolder.store.getString(idKey, "");
        final Key expiryKey = DefaultSharedPrefConstants.KEY_ADOBE_RESOURCE_ID_EXPIRY;
        if (PreferencesHolder.store == null) {
            PreferencesHolder.store = CommonsRegistry.INSTANCE.lookup(PreferencesStore.class);
        }
        long expiry = PreferencesHolder.store.getLong(expiryKey, 0L);
        // A missing expiry reads as 0, and 0 minus the current time is negative, so an unset
        // expiry counts as expired; an expiry of now + 600000 gives 600000, not expired.
        boolean isExpired = expiry - System.currentTimeMillis() < 0L;

        String tag = TAG;
        String message = "AdobeResourceId: " + adobeResourceId
                + ", " + "Expiry: " + DateFormat.getInstance().format(expiry)
                + ", " + "Expired?: " + isExpired;
        if (LoggerHolder.logger == null) {
            LoggerHolder.logger = CommonsRegistry.INSTANCE.lookup(Logger.class);
        }
        LoggerHolder.logger.debug(tag, message);

        //Check if adobeResourceId (not empty) is available already, and within timeout
        if (adobeResourceId == null || adobeResourceId.isEmpty() || (expiry == 0L || isExpired)) {
            //request for new id
            if (LoggerHolder.logger == null) {
                LoggerHolder.logger = CommonsRegistry.INSTANCE.lookup(Logger.class);
            }
            LoggerHolder.logger.debug(tag, "Adobe session empty/expired. Generating new Id.");
            adobeResourceId = UUID.randomUUID().toString();
            storeAdobeResourceId(adobeResourceId, getDefaultExpiry());
        } else {
            if (LoggerHolder.logger == null) {
                LoggerHolder.logger = CommonsRegistry.INSTANCE.lookup(Logger.class);
            }
            LoggerHolder.logger.debug(tag, "AdobeId used within 30 minutes. Extending session.");
            storeAdobeResourceId(adobeResourceId, getDefaultExpiry());
        }

        return adobeResourceId;
    }

    // Session expiry: 30 minutes from now
    public static long getDefaultExpiry() {
        // 1800000 ms is 30 × 60 × 1000, i.e. 30 minutes added to the current epoch time.
        return System.currentTimeMillis() + 1800000L;
    }

    /**
     * Persist Adobe resource ID to preferences.
     *
     * @param adobeResourceId id to store.
     * @param expires ts for expiry
     */
    public static void storeAdobeResourceId(final String adobeResourceId, final long expires) {
        final Key idKey = DefaultSharedPrefConstants.KEY_ADOBE_RESOURCE_ID;
        if (PreferencesHolder.store == null) {
            PreferencesHolder.store = CommonsRegistry.INSTANCE.lookup(PreferencesStore.class);
        }
        PreferencesHolder.store.putString(idKey, adobeResourceId);
        final Key expiryKey = DefaultSharedPrefConstants.KEY_ADOBE_RESOURCE_ID_EXPIRY;
        if (PreferencesHolder.store == null) {
            PreferencesHolder.store = CommonsRegistry.INSTANCE.lookup(PreferencesStore.class);
        }
        PreferencesHolder.store.putLong(expiryKey, expires);
        String message = "AdobeResourceId: " + adobeResourceId
                + ", " + "CurrentTime: " + DateFormat.getInstance().format(System.currentTimeMillis())
                + ", " + "Expiry: " + DateFormat.getInstance().format(expires);
        if (LoggerHolder.logger == null) {
            LoggerHolder.logger = CommonsRegistry.INSTANCE.lookup(Logger.class);
        }
        LoggerHolder.logger.debug(TAG, message);
    }

    /**
     * Returns the Adobe AMCV cookie.
     * @param domain domain the cookie belongs to.
     * @return cookie
     */
    public static Cookie getAmcvCookie(String domain) {
        // Looks the cookie up by a fixed encoded name in the cookie store of the
        // ReportingErrorModel session for the given domain.
        return SessionManager.getSession(ReportingErrorModel.class).cookies()
                .getCookie(domain, "AMCV_YOUR_ADOBE_ORG_ID%40AdobeOrg");
    }

    /**
     * Returns the Adobe AMCVS cookie.
     * @param domain domain the cookie belongs to.
     * @return cookie
     */
    public static Cookie getAmcvsCookie(String domain) {
        return SessionManager.getSession(ReportingErrorModel.class).cookies()
                .getCookie(domain, "AMCVS_YOUR_ADOBE_ORG_ID%40AdobeOrg");
    }
}
