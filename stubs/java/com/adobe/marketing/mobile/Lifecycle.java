// Stand-in for Adobe Mobile SDK (com.adobe.marketing.mobile, v1-style API), which no registry serves:
// only the members the app calls. It records what it is handed so the app's calls can be seen.
package com.adobe.marketing.mobile;

public final class Lifecycle {
    private Lifecycle() {
    }

    public static void registerExtension() throws InvalidInitException {
        MobileCore.register("Lifecycle");
    }
}
