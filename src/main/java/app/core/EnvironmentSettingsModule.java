/*
 * Dagger module providing two EnvironmentSetting objects, one for the PRODUCTS consumer type and
 * one for CONNECT, each carrying the brand name from AppStrings.BRAND_NAME.
 */
package app.core;

import dagger.Provides;

import javax.inject.Named;

import org.telratro.morello.util.EnvironmentSetting;
import org.qualaro.bank.dev.AEMConsumerType;

public final class EnvironmentSettingsModule {
    /**
     * Each call returns a new setting; the Named value lets injection sites choose which of the
     * two they receive.
     */
    @Named(value = "PRODUCTS")
    @Provides
    public final EnvironmentSetting productsEnvironment() {
        EnvironmentSetting setting = new EnvironmentSetting(AEMConsumerType.PRODUCTS);
        String brand = AppStrings.BRAND_NAME;
        DebugLog.checkNotNullExpressionValue(brand, "");
        setting.setBrand(brand);
        return setting;
    }

    @Named(value = "CONNECT")
    @Provides
    public final EnvironmentSetting connectEnvironment() {
        EnvironmentSetting setting = new EnvironmentSetting(AEMConsumerType.CONNECT);
        String brand = AppStrings.BRAND_NAME;
        DebugLog.checkNotNullExpressionValue(brand, "");
        setting.setBrand(brand);
        return setting;
    }
}
