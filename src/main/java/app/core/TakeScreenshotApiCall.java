/*
 * Marker event posted to request a screenshot; it carries no data.
 */
package app.core;

public class TakeScreenshotApiCall {
    @Override
    public String toString() {
        return "TakeScreenshotApiCall{" + '}';
    }
}
