/*
 * Turns fused location fixes into country-aware location broadcasts. start stores the application
 * context and, if location permission is granted, requests updates delivered on the main looper.
 * Each callback takes the newest fix and checks it against the Australia boundary. Only when the
 * point is outside Australia does it search the overseas polygons. It then builds a LocationInfo
 * and passes it to LocationBroadcaster. Country data sits in static fields of
 * CountryConfigurationManager, loaded through GeoJsonAssetLoader only while those fields are null,
 * so it is shared across instances. Updates stop after the fourth callback, or when stop is
 * called.
 */
package app.core;

import android.content.Context;
import android.location.Location;
import android.os.Looper;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.dorrifen.banking.android.travel.geojson.Point;
import com.dorrifen.banking.android.travel.model.CountryInfo;
import com.dorrifen.banking.android.travel.model.LocationInfo;
import com.dorrifen.banking.commons.CommonsRegistry;

import java.util.HashSet;
import java.util.Iterator;

public final class PositionFixerImpl
  implements PositionFixer
{
  /**
   * Set in start and read by the callback; null before start is called.
   */
  Context appContext = null;
  /**
   * Callbacks since the last start; reset in start and checked after each callback.
   */
  int updateCount;
  private FusedLocationProviderClient locationClient;
  private LocationCallback locationCallback;

  public PositionFixerImpl() {
      // Created once and kept, so removeLocationUpdates receives the same object that was
      // registered.
      locationCallback = new LocationCallback()
      {
        @Override
        public final void onLocationResult(LocationResult locationResult)
        {
          int size = locationResult.getLocations().size();
          CountryInfo countryInfo = null;
          Location location;
          if (size == 0){
            location=null;
          }else{
            // LocationResult lists locations oldest first, so the last one is the newest fix.
            location = locationResult.getLocations().get(size - 1);
          }
        if (location != null) {
            StringBuilder stringBuilder;
            stringBuilder = new StringBuilder("latitude:");
            stringBuilder.append(location.getLatitude());
            stringBuilder.append(", longitude:");
            stringBuilder.append(location.getLongitude());
            String message = stringBuilder.toString();
            if (LoggerHolder.logger == null)
              LoggerHolder.logger = CommonsRegistry.INSTANCE.lookup(Logger.class);
            LoggerHolder.logger.debug("PositionFixerDefaultImp", message);
            Point point = new Point(location.getLatitude(), location.getLongitude());
            // A new manager is built for every fix, but country data lives in static fields, so
            // loading is attempted only while those fields are null.
            CountryConfigurationManager configurationManager=new CountryConfigurationManager(new GeoJsonAssetLoader(), new LocationBroadcaster());
            Context context = PositionFixerImpl.this.appContext;
            if (LoggerHolder.logger == null)
              LoggerHolder.logger = CommonsRegistry.INSTANCE.lookup(Logger.class);
            LoggerHolder.logger.debug("CountryConfigurationManager", "updateCurrentLocation");
              if (configurationManager.geoJsonProvider == null){
            throw new IllegalStateException("geoJsonLoader is null.  Call setGeoJsonLoader() to set it first.");}
            if (CountryConfigurationManager.auCountryInfo == null)
              CountryConfigurationManager.parseCountries(configurationManager.geoJsonProvider.loadCountriesGeoJson(context));
            boolean withinAustralia;
            if (CountryConfigurationManager.auCountryInfo != null)
              withinAustralia = CountryConfigurationManager.auCountryInfo.isLocationWithinBoundary(point);
            else{if (LoggerHolder.logger == null)
                LoggerHolder.logger = CommonsRegistry.INSTANCE.lookup(Logger.class);
              LoggerHolder.logger.warn("CountryConfigurationManager", "Australia is missing in the GeoJSON file.  Make sure australia.geojson is valid.");
              // Without Australia data the point counts as inside Australia. countryInfo then
              // becomes the null auCountryInfo, and the LocationInfo carries only coordinates.
              withinAustralia =true;
                      }
            if (!withinAustralia) {
            if (LoggerHolder.logger == null)
                LoggerHolder.logger = CommonsRegistry.INSTANCE.lookup(Logger.class);
              LoggerHolder.logger.debug("CountryConfigurationManager", "getOverseasCountryOfPoint");
              if (CountryConfigurationManager.countryInfos == null) {
                // The set is assigned before parsing, so this load runs only on a fix that finds
                // countryInfos still null.
                CountryConfigurationManager.countryInfos = new HashSet<>();
                CountryConfigurationManager.parseCountries(configurationManager.geoJsonProvider.loadPolygonsGeoJson(context));
              }
              if (CountryConfigurationManager.countryInfos.isEmpty()) {
                              if (LoggerHolder.logger == null)
                  LoggerHolder.logger = CommonsRegistry.INSTANCE.lookup(Logger.class);
                LoggerHolder.logger.warn("CountryConfigurationManager", "Overseas countries are not being loaded properly.  Make sure overseas.geojson is valid.");
              }
              Iterator<CountryInfo> iterator = CountryConfigurationManager.countryInfos.iterator();
              // The first polygon containing the point wins. HashSet order is unspecified, so with
              // overlapping polygons the chosen country is arbitrary.
              while (iterator.hasNext())
              {
                CountryInfo candidate = iterator.next();
                if (candidate.isLocationWithinBoundary(point)) {
                  countryInfo = candidate;
                  break;
                }
              }
            }
            else {
              countryInfo = CountryConfigurationManager.auCountryInfo;
            }
            // Coordinates are always set. Country fields are filled only when a country matched; a
            // point outside every polygon, for example at sea, yields coordinates alone.
            LocationInfo locationInfo = new LocationInfo().setLatitude(point.latitude).setLongitude(point.longitude);
            if (countryInfo != null)
            {
              locationInfo.setCurrencyCode(countryInfo.getCurrencyCode()).setCountryCode(countryInfo.getCountryCode()).setCountryName(countryInfo.getCountryName()).setPartnerName(countryInfo.getPartnerName());
            }

            // locationListener is the LocationBroadcaster passed to the constructor above.
            configurationManager.locationListener.onLocationInfo(context, locationInfo);
          }
          // Every callback counts, even one with no location. Callbacks 1 to 3 leave updates
          // running, and the 4th (count 4 > 3) removes them.
          if (++updateCount > 3){
            removeUpdates();
          }
        }
      };
  }

  @Override
  public final void start(Context context)
  {
    // appContext is stored even when permission is missing; in that case no updates are requested.
    if (PermissionUtils.hasLocation(appContext = context.getApplicationContext()))
    {
      updateCount = 0;
      LocationRequest locationRequest = new LocationRequest();
      locationRequest.setPriority(LocationRequest.PRIORITY_BALANCED_POWER_ACCURACY);
      // The interval is one hour, but fixes other clients obtain may arrive as often as every 10
      // seconds. Together with the four-callback cap, the stream usually ends long before an hour
      // passes.
      locationRequest.setInterval(3600000L);
      locationRequest.setFastestInterval(10000L);

      // Asks the location settings to be checked for this request; the answer is not awaited.
      LocationServices.getSettingsClient(appContext).checkLocationSettings(
          new LocationSettingsRequest.Builder().addLocationRequest(locationRequest).build());

      FusedLocationProviderClient client = LocationServices.getFusedLocationProviderClient(appContext);
      locationClient = client;
      // The main looper runs callbacks on the main thread, so the first GeoJSON load and parse
      // also happen there.
      client.requestLocationUpdates(locationRequest, locationCallback, Looper.getMainLooper());
    }
  }

  @Override
  public final void stop()
  {
    removeUpdates();
  }

  final void removeUpdates()
  {
    // locationCallback is set in the constructor. locationClient is null before start and after
    // removal, so repeated stop calls do nothing.
    if ((locationClient == null) || (locationCallback == null))
      return;
    locationClient.removeLocationUpdates(locationCallback);
    locationClient = null;
  }
}
