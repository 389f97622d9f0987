// Stand-in for Adobe Mobile SDK (com.adobe.marketing.mobile, v1-style API), which no registry serves:
// only the members the app calls. It records what it is handed so the app's calls can be seen.
package com.adobe.marketing.mobile;

import java.util.UUID;

public final class Identity {
    private static final String ORG_ID = "STANDIN@AdobeOrg";
    private static String experienceCloudId;

    private Identity() {
    }

    public static void registerExtension() throws InvalidInitException {
        MobileCore.register("Identity");
    }

    static synchronized String ecid() {
        if (experienceCloudId == null) {
            experienceCloudId = UUID.randomUUID().toString().replace("-", "");
        }
        return experienceCloudId;
    }

    public static void getExperienceCloudId(AdobeCallback<String> callback) {
        callback.call(ecid());
    }

    /** Appends the adobe_mc visitor parameter (TS, MCMID, MCORGID; "|" encoded) to the URL. */
    public static void appendVisitorInfoForURL(String baseURL, AdobeCallback<String> callback) {
        if (baseURL == null) {
            callback.call(null);
            return;
        }
        String value = "TS%3D" + (System.currentTimeMillis() / 1000) + "%7CMCMID%3D" + ecid() + "%7CMCORGID%3D" + ORG_ID.replace("@", "%40");
        callback.call(baseURL + (baseURL.contains("?") ? "&" : "?") + "adobe_mc=" + value);
    }
}
