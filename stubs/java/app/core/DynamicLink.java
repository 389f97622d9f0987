// Stand-in for the Firebase Dynamic Links link (not served): its URL.
package app.core;

public final class DynamicLink {
    public String url;
}
