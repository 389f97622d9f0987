/*
 * Plain holder for an application's display name, package name, permission list and first install
 * time, with each object field passed to DebugLog.checkNotNullParameter in the constructor.
 * Nothing here serializes it.
 */
package com.meltatec.client.android.sdk.collection.collectors.application;

import java.util.List;

import app.core.DebugLog;

public final class ApplicationMetadata {
    private final long firstInstallTime;
    private final String name;
    private final String packageName;
    private final List<String> permissions;

    public ApplicationMetadata(String name, String packageName, List<String> permissions, long firstInstallTime) {
        DebugLog.checkNotNullParameter(name, "");
        DebugLog.checkNotNullParameter(packageName, "");
        DebugLog.checkNotNullParameter(permissions, "");
        this.name = name;
        this.packageName = packageName;
        // The caller's list is kept by reference and getPermissions returns that same list, so
        // later changes to it are visible through this object.
        this.permissions = permissions;
        this.firstInstallTime = firstInstallTime;
    }

    public final long getFirstInstallTime() {
        return this.firstInstallTime;
    }

    public final String getName() {
        return this.name;
    }

    public final String getPackageName() {
        return this.packageName;
    }

    public final List<String> getPermissions() {
        return this.permissions;
    }
}
