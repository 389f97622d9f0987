/*
 * Screen-level receiver of a service error no result callback handled.
 */
package app.core;

import com.dorrifen.banking.android.logon.model.SBGError;

public interface CompassErrorCallback {
    void onError(SBGError error);
}
