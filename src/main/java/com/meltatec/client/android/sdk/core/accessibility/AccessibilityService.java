/*
 * Wraps the platform AccessibilityManager so callers can ask whether accessibility and touch
 * exploration are on, and register or unregister listeners for changes to either state. The
 * manager is looked up once from the cached application context in the constructor and reused by
 * every method, and the listener methods null-check their argument before forwarding.
 */
package com.meltatec.client.android.sdk.core.accessibility;

import android.content.Context;
import android.view.accessibility.AccessibilityManager;

import com.meltatec.client.android.sdk.core.ApplicationCache;

import app.core.DebugLog;

public final class AccessibilityService {
    private final AccessibilityManager accessibilityManager;

    public AccessibilityService(ApplicationCache applicationCache) {
        DebugLog.checkNotNullParameter(applicationCache, "");
        // The system service lookup returns an Object, so it is null-checked and then cast to
        // AccessibilityManager for all later calls.
        final Object accessibilityManagerService = applicationCache.get().getSystemService(Context.ACCESSIBILITY_SERVICE);
        DebugLog.checkNotNull(accessibilityManagerService);
        this.accessibilityManager = (AccessibilityManager) accessibilityManagerService;
    }

    public final boolean isAccessibilityEnabled() {
        return accessibilityManager.isEnabled();
    }

    public final boolean isTouchExplorationEnabled() {
        return accessibilityManager.isTouchExplorationEnabled();
    }

    public final void addAccessibilityStateChangeListener(
            AccessibilityManager.AccessibilityStateChangeListener listener) {
        DebugLog.checkNotNullParameter(listener, "");
        accessibilityManager.addAccessibilityStateChangeListener(listener);
    }

    /**
     * Pass the same listener instance that was added, because the manager matches listeners on
     * removal.
     */
    public final void removeAccessibilityStateChangeListener(
            AccessibilityManager.AccessibilityStateChangeListener listener) {
        DebugLog.checkNotNullParameter(listener, "");
        accessibilityManager.removeAccessibilityStateChangeListener(listener);
    }

    public final void addTouchExplorationStateChangeListener(
            AccessibilityManager.TouchExplorationStateChangeListener listener) {
        DebugLog.checkNotNullParameter(listener, "");
        accessibilityManager.addTouchExplorationStateChangeListener(listener);
    }

    public final void removeTouchExplorationStateChangeListener(
            AccessibilityManager.TouchExplorationStateChangeListener listener) {
        DebugLog.checkNotNullParameter(listener, "");
        accessibilityManager.removeTouchExplorationStateChangeListener(listener);
    }
}
