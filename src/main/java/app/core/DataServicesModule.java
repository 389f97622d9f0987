/*
 * Dagger module that supplies a new PositionFixerImpl as the PositionFixer and a
 * GlobalAtmGeofenceHandler bound to the given Context as the GeofenceListener, one fresh object
 * per call.
 */
package app.core;

import android.content.Context;

import dagger.Provides;

public final class DataServicesModule {
    @Provides
    public final PositionFixer createAuthService() {
        return new PositionFixerImpl();
    }

    @Provides
    public final GeofenceListener createDataStore(Context context) {
        DebugLog.checkNotNullParameter(context, "");
        return new GlobalAtmGeofenceHandler(context);
    }
}
