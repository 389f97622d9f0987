package app.core;

import android.content.Context;
import android.location.Location;

import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.dorrifen.banking.android.travel.geojson.Point;
import com.dorrifen.banking.android.travel.model.CountryInfo;
import com.dorrifen.banking.android.travel.model.LocationInfo;
import com.dorrifen.banking.commons.CommonsRegistry;

import java.util.HashSet;
import java.util.Iterator;

public final class PositionFixerImpl
  implements LocationTracker2
{
  Context appContext = null;
  int updateCount;
  private LocationClient locationClient;
  private LocationResultCallback locationCallback;

  public PositionFixerImpl() {
      locationCallback = new LocationResultCallback()
      {
        @Override
        public final void onLocationResult(LocationResult locationResult)
        {
          int size = locationResult.e.size();
          CountryInfo countryInfo = null;
          Location location;
          if (size == 0){
            location=null;
          }else{
            location = locationResult.e.get(size - 1);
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
              withinAustralia =true;
                      }
            if (!withinAustralia) {
            if (LoggerHolder.logger == null)
                LoggerHolder.logger = CommonsRegistry.INSTANCE.lookup(Logger.class);
              LoggerHolder.logger.debug("CountryConfigurationManager", "getOverseasCountryOfPoint");
              if (CountryConfigurationManager.countryInfos == null) {
                CountryConfigurationManager.countryInfos = new HashSet<>();
                CountryConfigurationManager.parseCountries(configurationManager.geoJsonProvider.loadPolygonsGeoJson(context));
              }
              if (CountryConfigurationManager.countryInfos.isEmpty()) {
                              if (LoggerHolder.logger == null)
                  LoggerHolder.logger = CommonsRegistry.INSTANCE.lookup(Logger.class);
                LoggerHolder.logger.warn("CountryConfigurationManager", "Overseas countries are not being loaded properly.  Make sure overseas.geojson is valid.");
              }
              Iterator<CountryInfo> iterator = CountryConfigurationManager.countryInfos.iterator();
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
            LocationInfo locationInfo = new LocationInfo().setLatitude(point.latitude).setLongitude(point.longitude);
            if (countryInfo != null)
            {
              locationInfo.setCurrencyCode(countryInfo.getCurrencyCode()).setCountryCode(countryInfo.getCountryCode()).setCountryName(countryInfo.getCountryName()).setPartnerName(countryInfo.getPartnerName());
            }

            configurationManager.locationListener.onLocationInfo(context, locationInfo);
          }
          if (++updateCount > 3){
            removeUpdates();
          }
        }
      };
  }

  @Override
  public final void start(Context context)
  {
    if (PermissionUtils.hasLocation(appContext = context.getApplicationContext()))
    {
      updateCount = 0;
      LocationRequest locationRequest = new LocationRequest();
      locationRequest.e(LocationRequest.PRIORITY_BALANCED_POWER_ACCURACY);
      LocationRequest.b(3600000L);
      locationRequest.d = 3600000L;
      if (!locationRequest.e)
        locationRequest.b = 600000L;
      LocationRequest.b(10000L);
      locationRequest.e = true;
      locationRequest.b = 10000L;

      LocationSettingsQuery.Builder settingsBuilder = new LocationSettingsQuery.Builder();
      settingsBuilder.requests.add(locationRequest);
      LocationSettingsQuery settingsQuery = new LocationSettingsQuery(settingsBuilder.requests, settingsBuilder.alwaysShow, settingsBuilder.needBle, null);

      ApiClient<ApiDefinition.Options.NoOptions> settingsClient = new SettingsApiClient(appContext);
      ApiTask.Builder taskBuilder = ApiTask.builder();
      taskBuilder.call = new CheckSettingsCall(settingsQuery);
      taskBuilder.methodKey = 2426;
      settingsClient.read(taskBuilder.build());

      LocationClient client = new LocationClient(appContext);
      locationClient = client;
      LocationResultCallback callback = locationCallback;
      LocationRequestWrapper requestWrapper = LocationRequestWrapper.create(null, locationRequest);
      CallbackHolder holder = ListenerHolderFactory.create(callback, LooperUtil.getLooper(null), "LocationCallback");
      UnregisterCall unregisterCall = new LocationUnregisterCall(client, holder);
      ClientCall<LocationServiceClient, TaskResultSource> registerCall =
          (serviceClient, resultSource) -> client.requestLocationUpdates(unregisterCall, callback, null, requestWrapper, holder, serviceClient, resultSource);

      ListenerRegistration.Builder registrationBuilder = new ListenerRegistration.Builder<>((byte) 0);
      registrationBuilder.register = registerCall;
      registrationBuilder.unregister = unregisterCall;
      registrationBuilder.holder = holder;
      registrationBuilder.methodKey = 2436;
      if (registrationBuilder.register == null) {
        throw new IllegalArgumentException("Must set register function");
      }
      if (registrationBuilder.unregister == null) {
        throw new IllegalArgumentException("Must set unregister function");
      }
      if (registrationBuilder.holder == null) {
        throw new IllegalArgumentException("Must set holder");
      }
      CallbackHolder.Key key = registrationBuilder.holder.key;
      if (key == null) {
        throw new NullPointerException("Key must not be null");
      }
      CallbackHolder registeredHolder = registrationBuilder.holder;
      ApiFeature[] features = registrationBuilder.features;
      boolean autoResolve = registrationBuilder.autoResolve;
      int methodKey = registrationBuilder.methodKey;
      client.registerListener(new ListenerRegistration(
          new RegisterListenerCall(registrationBuilder, registeredHolder, null, autoResolve, methodKey),
          new UnregisterListenerCall(registrationBuilder, key),
          registrationBuilder.onDisconnected));
    }
  }

  @Override
  public final void stop()
  {
    removeUpdates();
  }

  final void removeUpdates()
  {
    if ((locationClient == null) || (locationCallback == null))
      return;
    locationClient.unregisterListener(ListenerHolderFactory.createKey(locationCallback, "LocationCallback")).continueWith(new VoidContinuation());
    locationClient = null;
  }
}
