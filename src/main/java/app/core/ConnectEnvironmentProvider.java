/*
 * Implements Factory by returning the CONNECT EnvironmentSetting from EnvironmentSettingsModule.
 * The module builds a new setting on every get call, and a null result is turned into a
 * NullPointerException rather than returned.
 */
package app.core;

import org.telratro.morello.util.EnvironmentSetting;

public final class ConnectEnvironmentProvider implements Factory {
    private final EnvironmentSettingsModule module;

    public ConnectEnvironmentProvider(EnvironmentSettingsModule environmentSettingsModule) {
        this.module = environmentSettingsModule;
    }

    @Override
    public final Object get() {
        EnvironmentSetting connectEnvironment = module.connectEnvironment();
        if (connectEnvironment != null) {
            return connectEnvironment;
        }
        throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
}
