/*
 * Checks whether spoken-feedback accessibility is active for a Context and, separately, has a View
 * announce a message to accessibility services.
 */
package app.core;

import android.content.Context;
import android.view.View;
import android.view.accessibility.AccessibilityManager;

public final class AccessibilityAnnouncer implements Tracker {
    @Override
    public final boolean isTrackable(Object context) {
        // Non-Context inputs, including null, are never trackable.
        if (!(context instanceof Context)) {
            return false;
        }
        AccessibilityManager accessibilityManager = (AccessibilityManager) ((Context) context).getSystemService(Context.ACCESSIBILITY_SERVICE);
        // Both the accessibility service and touch exploration must be on; either one being off
        // gives false.
        if (!accessibilityManager.isEnabled() || !accessibilityManager.isTouchExplorationEnabled()) {
            return false;
        }
        return true;
    }

    @Override
    public final void announce(Object view, String message) {
        // A non-View target or a null message is silently ignored.
        if ((view instanceof View) && message != null) {
            ((View) view).announceForAccessibility(message);
        }
    }
}
