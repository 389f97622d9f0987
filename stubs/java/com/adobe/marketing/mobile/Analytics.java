// Stand-in for Adobe Mobile SDK (com.adobe.marketing.mobile, v1-style API), which no registry serves:
// only the members the app calls. It records what it is handed so the app's calls can be seen.
package com.adobe.marketing.mobile;

public final class Analytics {
    private Analytics() {
    }

    public static void registerExtension() throws InvalidInitException {
        MobileCore.register("Analytics");
    }

    private static int queuedHitsSent;

    /** Sends the hits that wait in the queue; the stand-in counts the requests. */
    public static void sendQueuedHits() {
        queuedHitsSent++;
    }

    public static int getQueuedHitsSent() {
        return queuedHitsSent;
    }
}
