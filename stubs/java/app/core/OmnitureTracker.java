// Stand-in for the legacy Omniture measurement object, which no registry serves: only the members
// OmnitureHelper calls, over RequestBuilder (the page hit: page name, channel, currency, numbered variables). It keeps the variables it is given and, while enabled, hands each page view
// and link to the Adobe stand-in (MobileCore.trackState / trackAction), where they can be seen.
package app.core;

import android.content.Context;

import com.adobe.marketing.mobile.MobileCore;

import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

public final class OmnitureTracker extends RequestBuilder {
    private static OmnitureTracker instance;

    public List<String> eventsList;
    public List<String> globalEvents;
    public List<String> dataFilter;
    public List<String> reportSuiteIds;
    public String trackingServer;
    public Boolean ssl;
    public String appPageName;
    public String productId;
    public String transactionId;
    public final String sdkVersion = "stand-in";
    public Hashtable<String, Object> pageDetails;

    private boolean enabled = true;

    private OmnitureTracker(Context context) {
        super(context);
    }

    public static synchronized OmnitureTracker getInstance(Context context) {
        if (instance == null) {
            instance = new OmnitureTracker(context);
        }
        return instance;
    }

    /** Drops the shared tracker; the next getInstance makes a new one. */
    public static synchronized void reset() {
        instance = null;
    }

    public void setOfflineTrackingEnabled(Boolean offline) {
    }

    public void setDebugLogging(Boolean debug) {
    }

    public void enable() {
        enabled = true;
    }

    public void disable() {
        enabled = false;
    }

    public void startSession(Context context) {
        if (enabled) {
            MobileCore.lifecycleStart(null);
        }
    }

    public void endSession() {
        if (enabled) {
            MobileCore.lifecyclePause();
        }
    }

    public String getVisitorId() {
        return visitorId;
    }

    public void setList(int index, String value) {
        vars.put("list" + index, value);
    }

    @Override
    public void clearVars() {
        super.clearVars();
        eventsList = null;
        dataFilter = null;
        productId = null;
        transactionId = null;
    }

    public void clearEvents() {
        eventsList = null;
        globalEvents = null;
    }

    /** A page view with the tracker's variables and the given ones. */
    public void track(String name, Hashtable<String, Object> extra) {
        if (enabled) {
            MobileCore.trackState(name != null ? name : pageName, with(extra));
        }
    }

    public void sendPageView() {
        track(null, null);
    }

    /** A link (type "o" for other) with the tracker's variables and the given ones. */
    public void trackLink(String url, String type, String name, Hashtable<String, Object> extra, Object options) {
        if (enabled) {
            Map<String, String> data = with(extra);
            data.put("linkUrl", url);
            data.put("linkType", type);
            MobileCore.trackAction(name, data);
        }
    }

    private Map<String, String> with(Hashtable<String, Object> extra) {
        Map<String, String> data = new HashMap<>(vars);
        if (extra != null) {
            for (Map.Entry<String, Object> entry : extra.entrySet()) {
                data.put(entry.getKey(), String.valueOf(entry.getValue()));
            }
        }
        return data;
    }
}
