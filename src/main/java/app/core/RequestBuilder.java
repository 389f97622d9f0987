package app.core;

import android.content.Context;

import com.adobe.marketing.mobile.Identity;
import com.adobe.marketing.mobile.MobileCore;

import java.util.HashMap;
import java.util.Map;

/**
 * One analytics page hit: the page name, channel, currency and the numbered eVars, props and
 * hierarchies set on it. {@link #track()} hands the hit to the analytics SDK as a tracked state.
 */
public class RequestBuilder {

    private final Context context;
    protected final Map<String, String> vars = new HashMap<>();

    /** Whether the hit comes from a production build. */
    public boolean productionBuild;
    public String pageName;
    public String channel;
    public String currencyCode;
    /** The analytics visitor id of this install. */
    public String visitorId;

    public RequestBuilder(Context context) {
        this.context = context;
        Identity.getExperienceCloudId(id -> visitorId = id);
    }

    /** Drops every variable set so far, so that the hit starts empty. */
    public void clearVars() {
        vars.clear();
        pageName = null;
        channel = null;
        currencyCode = null;
    }

    public void setEvar(int index, String value) {
        vars.put("eVar" + index, value);
    }

    public void setProp(int index, String value) {
        vars.put("prop" + index, value);
    }

    public void setHierarchy(int index, String value) {
        vars.put("hier" + index, value);
    }

    /** Sends the hit: the page name as the state, the variables, channel and currency as its data. */
    public void track() {
        Map<String, String> data = new HashMap<>(vars);
        if (channel != null) {
            data.put("channel", channel);
        }
        if (currencyCode != null) {
            data.put("currencyCode", currencyCode);
        }
        MobileCore.trackState(pageName, data);
    }
}
