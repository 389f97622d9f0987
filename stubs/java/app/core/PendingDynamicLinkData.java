// Stand-in for the Firebase Dynamic Links result (not served): the link that opened the app.
package app.core;

public final class PendingDynamicLinkData {
    public DynamicLink dynamicLink;
}
