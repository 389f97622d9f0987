/*
 * Answers runtime permission checks for the application. The one-argument overload fetches the
 * application from ApplicationCache and delegates to the two-argument overload, which asks
 * BackgroundExecutors.checkPermission.
 */
package com.meltatec.client.android.sdk.core.permissions;

import android.app.Application;

import com.meltatec.client.android.sdk.core.ApplicationCache;

import app.core.BackgroundExecutors;

public final class PermissionService {
    private final ApplicationCache applicationCache;

    public final boolean hasPermission(String permission) {
        Application application = this.applicationCache.tryGet();
        boolean granted = false;
        // With no cached application yet, the check reports false instead of failing.
        if (application == null) {
            return false;
        }
        if (this.hasPermission(permission, application)) {
            granted = true;
        }
        return granted;
    }

    public final boolean hasPermission(String permission, Application application) {
        // A result of 0 counts as granted; any other value counts as denied.
        boolean granted = BackgroundExecutors.checkPermission(application, permission) == 0;
        return granted;
    }

    public PermissionService(ApplicationCache applicationCache) {
        this.applicationCache = applicationCache;
    }
}
