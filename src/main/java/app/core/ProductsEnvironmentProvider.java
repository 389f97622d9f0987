/*
 * Implements Factory by returning the PRODUCTS EnvironmentSetting from EnvironmentSettingsModule.
 * The module builds a new setting on every get call, and a null result is turned into a
 * NullPointerException rather than returned.
 */
package app.core;

import org.telratro.morello.util.EnvironmentSetting;

public final class ProductsEnvironmentProvider implements Factory {
    private final EnvironmentSettingsModule module;

    public ProductsEnvironmentProvider(EnvironmentSettingsModule environmentSettingsModule) {
        this.module = environmentSettingsModule;
    }

    @Override
    public final Object get() {
        EnvironmentSetting productsEnvironment = module.productsEnvironment();
        if (productsEnvironment != null) {
            return productsEnvironment;
        }
        throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
}
