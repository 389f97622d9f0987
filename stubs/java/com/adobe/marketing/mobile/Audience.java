// Stand-in for Adobe Mobile SDK (com.adobe.marketing.mobile, v1-style API), which no registry serves:
// only the members the app calls. It records what it is handed so the app's calls can be seen.
package com.adobe.marketing.mobile;

public final class Audience {
    private Audience() {
    }

    public static void registerExtension() throws InvalidInitException {
        MobileCore.register("Audience");
    }

    /** Hands the callback the visitor profile the Audience extension holds (none is synced here). */
    public static void getVisitorProfile(AdobeCallback<java.util.Map<String, String>> callback) {
        callback.call(new java.util.HashMap<String, String>());
    }
}
