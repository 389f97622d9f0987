/*
 * Concrete tracker that uses the inherited setters; reset does nothing, so stored values stay.
 */
package app.core;

public final class ManualHttpTracker extends HttpTrackerBase {
    public ManualHttpTracker() {
    }

    @Override
    public final void reset() {
    }
}
