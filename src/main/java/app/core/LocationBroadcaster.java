/*
 * Publishes each resolved location to the app as a broadcast. It logs the country code, then sends
 * the LocationInfo as the "location" extra with the LOCATION_UPDATE action. Only receivers holding
 * the permission named by the travel_location_update_permission string receive it.
 */
package app.core;

import android.content.Context;
import android.content.Intent;

import com.dorrifen.banking.android.travel.model.LocationInfo;
import com.dorrifen.banking.commons.CommonsRegistry;

import org.bom.bank.R;

public final class LocationBroadcaster
  implements LocationInfoListener
{
  @Override
  public final void onLocationInfo(Context context, LocationInfo locationInfo) {
    // locationInfo must be non-null; getCountryCode is called on it before anything else.
    String message = "updateLocation sending broadcast -- " + locationInfo.getCountryCode();
    if (LoggerHolder.logger == null)
      LoggerHolder.logger = CommonsRegistry.INSTANCE.lookup(Logger.class);
    LoggerHolder.logger.debug("LocationUpdater", message);
    Intent intent = new Intent();
    intent.setAction("com.dorrifen.banking.android.travel.LOCATION_UPDATE");
    intent.putExtra("location", locationInfo);
    context.sendBroadcast(intent, context.getString(R.string.travel_location_update_permission));
  }
}
