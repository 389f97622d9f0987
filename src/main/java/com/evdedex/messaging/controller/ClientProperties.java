package com.evdedex.messaging.controller;

import app.core.PreferenceStore;

/**
 * The host app's identity as the messaging SDK keeps it: the app id given at initialisation is
 * stored in the app-level preferences (APP_ID_PREFERENCE_KEY, which the SDK's logout removes) and
 * read back when a later start gives none.
 */
public final class ClientProperties {
    public final String appId;
    public final String appInstallId;

    public ClientProperties(String appId, String appInstallId) {
        this.appId = appId;
        this.appInstallId = appInstallId;
        PreferenceStore.getInstance();
        PreferenceStore.putString("APP_ID_PREFERENCE_KEY", "appLevelPreferences", appId);
    }

    public ClientProperties() {
        PreferenceStore.getInstance();
        this.appId = PreferenceStore.getString("APP_ID_PREFERENCE_KEY", "appLevelPreferences", null);
        this.appInstallId = null;
    }
}
