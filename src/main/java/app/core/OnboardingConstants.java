/*
 * Onboarding constants: a 300 ms delay and a lower-cased onboarding-done key.
 */
package app.core;

import java.util.concurrent.TimeUnit;

public final class OnboardingConstants {
    public static final long delayMillis = TimeUnit.MILLISECONDS.toMillis(300L);

    public static final String doneKey = "onboardingDone".toLowerCase();
}
