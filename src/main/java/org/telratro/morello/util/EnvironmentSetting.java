/*
 * Holds the selected environment and brand that the PList URL builders read. The constructors set
 * the environment from the build type and the brand to STG. setEnv and setBrand match names
 * without regard to case and leave the field unchanged when no constant matches. getConnectEnv
 * reads a separately stored connect environment name and defaults it to PROD.
 */
package org.telratro.morello.util;

import com.dorrifen.banking.commons.CommonsRegistry;

import app.core.ApplicationUtils;
import app.core.PreferencesHolder;
import app.core.PreferencesStore;
import app.core.KotlinStrings;

import org.qualaro.bank.dev.AEMConsumerType;
import org.qualaro.bank.preference.DefaultSharedPrefConstants;

public final class EnvironmentSetting {
    public Env env;
    public Brand brand;

    public EnvironmentSetting() {
        this(AEMConsumerType.PRODUCTS);
    }

    /**
     * The byte argument is ignored; this gives the same defaults as the no-argument constructor.
     */
    public EnvironmentSetting(byte ignored) {
        this(AEMConsumerType.PRODUCTS);
    }


    public EnvironmentSetting(AEMConsumerType deviceType) {
        // Non-release builds start on SIT_02, release builds on PROD.
        this.env = deviceType == AEMConsumerType.PRODUCTS
                ?
                ApplicationUtils.flags.isNonReleaseBuild() ? Env.SIT_02 : Env.PROD
                :
                ApplicationUtils.flags.isNonReleaseBuild() ? Env.SIT_02 : Env.PROD;

        // Every constructor starts on STG, whatever the device type.
        this.brand = Brand.STG;
    }

    public final void setEnv(String environment) {
        for (Env env : Env.values()) {
            if (KotlinStrings.equals(env.name(), environment, true)) {

                // valueOf is case-sensitive and all constants are upper case, so the name is
                // upper-cased after the case-insensitive match; for example "sit_02" becomes
                // "SIT_02".
                environment = environment.toUpperCase();

                this.env = Env.valueOf(environment);

                return;
            }
        }
    }

    public static Env getConnectEnv() {
        if (PreferencesHolder.preferences == null) {
            PreferencesHolder.preferences = CommonsRegistry.INSTANCE.lookup(PreferencesStore.class);
        }
        String connectEnv = PreferencesHolder.preferences.getStringOrDefault(DefaultSharedPrefConstants.KEY_CONNECT_ENV, Env.PROD.name());

        // The stored value must be an exact constant name; for example, "prod" in lower case makes
        // valueOf throw IllegalArgumentException.
        return Env.valueOf(connectEnv);
    }

    public final void setBrand(String brand) {
        for (Brand currentBrand : Brand.values()) {
            if (KotlinStrings.equals(currentBrand.name(), brand, true)) {
                brand = brand.toUpperCase();
                this.brand = Brand.valueOf(brand);
                return;
            }
        }
    }

    public enum Env {
        PROD,
        PRE_PROD,
        DEV_02,
        SIT_02,
        SIT_03,
        CUSTOM,
        STUB;
    }

    public enum Brand {
        STG,
        BOM,
        BSA;
    }
}
