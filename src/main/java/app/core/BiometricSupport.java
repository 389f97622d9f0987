/*
 * Contract for checking biometric availability and building a BiometricHelper for a context.
 */
package app.core;

import android.content.Context;

public interface BiometricSupport {

    boolean isAvailable(Context context);
    BiometricHelper createHelper(Context context);

}
