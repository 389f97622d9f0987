/*
 * Shared holder pairing a rates builder with a freshly created EnvironmentSetting, reached through
 * the static instance.
 */
package app.core;

import org.telratro.morello.util.EnvironmentSetting;

public final class InterestRatesHolder {
    public static InterestRatesHolder instance;
    public InterestRatesBuilder rates;
    public EnvironmentSetting environment = new EnvironmentSetting();
}
