/*
 * The constructor stores the Application and sets up fifteen providers whose get() returns a new
 * factory. Each factory's create casts its argument to one target class and returns a new
 * subcomponent, whose inject fills that target's fields or only casts it. injectorMap keys these
 * providers by target class. inject hands ApplicationBase2 three dispatching injectors built from
 * that map, plus newly built crypto and logon use cases. Environment, trust-check, location and
 * session providers are made once per component and read by several subcomponents, while crypto
 * use cases are rebuilt on every call. fragmentComponent adds a seventeenth entry for
 * FileUploadProviderFragment.
 */
package app.core;

import android.app.Application;
import android.content.Context;

import androidx.fragment.app.Fragment;

import com.google.common.collect.ImmutableMap;
import com.dorrifen.banking.android.travel.services.LocationJobService;

import dagger.Lazy;
import dagger.android.AndroidInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.DispatchingAndroidInjector_Factory;
import dagger.internal.Preconditions;

import java.util.Map;

import javax.inject.Provider;

import org.telratro.morello.util.EnvironmentSetting;
import org.qualaro.bank.dev.EnvironmentSelectionActivity;
import org.qualaro.bank.launch.ui.activity.SplashActivity;
import org.qualaro.bank.logon.activity.LogonActivity;
import org.qualaro.bank.logon.activity.LogonSetupActivity;
import org.qualaro.bank.logon.fragment.BiometricLogonFragment;
import org.qualaro.bank.logon.fragment.FingerprintSilverFuelFragment;
import org.qualaro.bank.logon.fragment.FullCredentialFragment;
import org.qualaro.bank.logon.fragment.PasswordFragment;
import org.qualaro.bank.logon.fragment.ProgressFragment;
import org.qualaro.bank.logon.fragment.UpdatePinFragment;
import org.qualaro.bank.trustcheck.TrustCheckUpdater;
import org.qualaro.bank.ui.activity.SLWebPreview;
import org.qualaro.bank.ui.activity.WebPreview;
import org.qualaro.bank.web.ui.activity.MobileBankingV3Activity;

public final class AppComponentImpl implements AppComponent {
  /**
   * Bare factory over applicationProvider, used only to build policyProvider;
   * SplashSubcomponentImpl makes its own TrustCheckUpdaterFactory instead of reading this field.
   */
  private Provider2<TrustCheckUpdater> trustCheckUpdaterProvider;

  Provider2<FullCredentialSubcomponentFactory> fullCredentialFragmentInjector;

  /**
   * Wrapped around TrustCheckStateFactory at construction and read only by SplashSubcomponentImpl,
   * which stores its value as the splash activity's environmentHelper.
   */
  Provider2<TrustCheckInitializer> policyProvider;

  /**
   * Holds the Application given to the builder; it must be set before any factory that takes it as
   * an argument is built.
   */
  Provider2<Context> applicationProvider;

  /**
   * Built through ProductsEnvironmentProvider and assigned to
   * EnvironmentSelectionActivity.productsSetting.
   */
  Provider2<EnvironmentSetting> environmentSettingProvider;

  /**
   * Shared by two injections, TimeZoneChangedReceiver.locationTracker and
   * LocationJobService.locationTracker, so both read from this one provider object.
   */
  Provider2<PositionFixer> locationServiceProvider;

  /**
   * Passed to setContext on every crypto use case built here and to AndroidGeoJsonProvider in
   * inject.
   */
  private final Application application;

  /**
   * Built through ConnectEnvironmentProvider from the same module instance as
   * environmentSettingProvider, and assigned to EnvironmentSelectionActivity.connectSetting.
   */
  Provider2<EnvironmentSetting> defaultEnvironmentProvider;

  /**
   * Called by BuilderImpl.build with (byte) 0; forwards the two modules and the Application
   * unchanged to the private constructor.
   */
  AppComponentImpl(EnvironmentSettingsModule environmentSettingsModuleParam, DataServicesModule dataServicesModuleParam, Application application, byte ignored) {
    this(environmentSettingsModuleParam, dataServicesModuleParam, application);
  }

  private AppComponentImpl(EnvironmentSettingsModule environmentSettingsModuleParam, DataServicesModule dataServicesModuleParam, Application application) {
    this.application = application;

    // Each of the fifteen providers set from here down to webPreviewInjector builds a new factory
    // object on every get() call, so no factory state survives between lookups.
    this.logonActivityInjector = new Provider2<DiagnosticsListener>()
    {
      @Override
      public DiagnosticsListener get()
      {
        return new LogonActivityFactoryImpl();
      }

    }
    ;
    this.logonSetupActivityInjector = new Provider2<LogonSetupSubcomponentFactory>()
    {
      @Override
      public LogonSetupSubcomponentFactory get()
      {
        return new LogonSetupFactoryImpl();
      }

    }
    ;
    this.biometricLogonFragmentInjector = new Provider2<BiometricLogonSubcomponentFactory>()
    {
      @Override
      public BiometricLogonSubcomponentFactory get()
      {
        return new BiometricLogonFactoryImpl();
      }

    }
    ;
    this.fingerprintFragmentInjector = new Provider2<FingerprintSubcomponentFactory>()
    {
      @Override
      public FingerprintSubcomponentFactory get()
      {
        return new FingerprintFactoryImpl();
      }

    }
    ;
    this.fullCredentialFragmentInjector = new Provider2<FullCredentialSubcomponentFactory>()
    {
      @Override
      public FullCredentialSubcomponentFactory get()
      {
        return new FullCredentialFactoryImpl();
      }

    }
    ;
    this.passwordFragmentInjector = new Provider2<TrackingListener>()
    {
      @Override
      public TrackingListener get()
      {
        return new PasswordFactoryImpl();
      }

    }
    ;
    this.updatePinFragmentInjector = new Provider2<EventReporter>()
    {
      @Override
      public EventReporter get()
      {
        return new UpdatePinFactoryImpl();
      }

    }
    ;

    this.progressFragmentInjector = new Provider2<ErrorReporter>()
    {
      @Override
      public ErrorReporter get()
      {
          return new ProgressFactoryImpl();
        }

    }
    ;

    this.splashActivityInjector = new Provider2<ChatSessionObserver>()
    {
      @Override
      public ChatSessionObserver get()
      {
          return new SplashFactoryImpl();
        }

    }
    ;

    this.environmentSelectionInjector = new Provider2<ConfigBinding>()
    {
      @Override
      public ConfigBinding get()
      {
          return new EnvironmentSelectionFactoryImpl();
        }

    }
    ;

    // Despite the factory's name, injectorMap keys this provider to TimeZoneChangedReceiver, and
    // ConsumerSettingsFactoryImpl.create casts to that class.
    this.timeZoneChangedInjector = new Provider2<ActivityBinding>()
    {
      @Override
      public ActivityBinding get()
      {
          return new ConsumerSettingsFactoryImpl();
        }

    }
    ;

    // Keyed to LocationUpdateReceiver in injectorMap; ConsumerServiceFactoryImpl.create casts to
    // that class.
    this.locationUpdateInjector = new Provider2<ThemeBinding>()
    {
      @Override
      public ThemeBinding get()
      {
          return new ConsumerServiceFactoryImpl();
        }

    }
    ;

    this.locationJobServiceInjector = new Provider2<ChatSessionEvents>()
    {
      @Override
      public ChatSessionEvents get()
      {
          return new LocationJobFactoryImpl();
        }

    }
    ;

    this.mobileBankingInjector = new Provider2<SessionBinding>()
    {
      @Override
      public SessionBinding get()
      {
          return new MobileBankingFactoryImpl();
        }

    }
    ;

    // Registered under two map keys, WebPreview and SLWebPreview, so both share this one provider.
    this.webPreviewInjector = new Provider2<LogonBinding>()
    {
      @Override
      public LogonBinding get()
      {
          return new WebPreviewFactoryImpl();
        }

    }
    ;

    // This must come before the next lines: TrustCheckUpdaterFactory and DataStoreProvider receive
    // the field's current value when constructed, which would still be null if this assignment
    // came later.
    this.applicationProvider = InstanceProviders.of(application);

    this.trustCheckUpdaterProvider = new TrustCheckUpdaterFactory(this.applicationProvider);

    // This and the four providers after it are wrapped with CachedProviders.cached once per
    // component; the factory providers above and trustCheckUpdaterProvider are not.
    this.policyProvider = CachedProviders.cached(new TrustCheckStateFactory(this.trustCheckUpdaterProvider));

    // The products and connect settings both read the same EnvironmentSettingsModule instance that
    // BuilderImpl created.
    this.environmentSettingProvider = CachedProviders.cached(new ProductsEnvironmentProvider(environmentSettingsModuleParam));

    this.defaultEnvironmentProvider = CachedProviders.cached(new ConnectEnvironmentProvider(environmentSettingsModuleParam));

    this.locationServiceProvider = CachedProviders.cached(new ClientProvider(dataServicesModuleParam));

    // The only provider here that needs both the data services module and the Application; it ends
    // up as LocationUpdateReceiver.delegate.
    this.sessionManagerProvider =
            CachedProviders.cached(new DataStoreProvider(dataServicesModuleParam, this.applicationProvider));
  }

  /**
   * Builds a fresh HardwareBackedSsiUseCase on every call; nothing here is cached, so two calls give two
   * independent instances.
   */
  private HardwareBackedSsiUseCase newSsiUseCase()
  {
    // This call builds its own SsiProvider, so one newSsiUseCase call creates three SsiProvider
    // objects, each on its own KeyStoreCryptoImpl.
    EncryptionUseCase encryptionUseCase = newEncryptionUseCase();

    SsiProvider decryptionSsiProvider = new SsiProvider(new KeyStoreCryptoImpl());

    DecryptionUseCase decryptionUseCase = new DecryptionUseCase(decryptionSsiProvider);

    // context is a property, not a constructor argument, so it must be set here before the object
    // is handed out.
    decryptionUseCase.setContext(this.application);

    // A separate provider from the decryption one, given to HardwareBackedSsiUseCase as its own
    // SsiProvider argument.
    SsiProvider ssiProvider = new SsiProvider(new KeyStoreCryptoImpl());

    HardwareBackedSsiUseCase ssiUseCase = new HardwareBackedSsiUseCase(encryptionUseCase, decryptionUseCase, ssiProvider);

    ssiUseCase.setContext(this.application);

    return ssiUseCase;
  }

  /**
   * Fresh EncryptionUseCase with its own SsiProvider; also called by newSsiUseCase and inject.
   */
  private EncryptionUseCase newEncryptionUseCase()
  {
    SsiProvider ssiProvider = new SsiProvider(new KeyStoreCryptoImpl());

    EncryptionUseCase encryptionUseCase = new EncryptionUseCase(ssiProvider);

    encryptionUseCase.setContext(this.application);

    return encryptionUseCase;
  }

  /**
   * Fresh SilverFuelSsiUseCase per call; inject calls this twice and gets two separate instances.
   */
  private SilverFuelSsiUseCase newSilverFuelSsiUseCase()
  {
    SsiProvider ssiProvider = new SsiProvider(new KeyStoreCryptoImpl());

    SilverFuelSsiUseCase silverFuelSsiUseCase = new SilverFuelSsiUseCase(ssiProvider);

    silverFuelSsiUseCase.setContext(this.application);

    return silverFuelSsiUseCase;
  }

  /**
   * Wires the application object once: three dispatching injectors, the consent manager, the
   * request interceptor chain and the LogonDependencies callbacks, all built fresh on this call.
   */
  @Override
  public void inject(ApplicationBase2 applicationBase)
  {
    // Activity, service and receiver injectors get the same sixteen class keys, so any of them can
    // resolve any entry; injectorMap runs three times and builds three equal maps. The second
    // argument is an empty map keyed by class name.
    applicationBase.setActivityInjector(DispatchingAndroidInjector_Factory.newInstance(injectorMap(), ImmutableMap.of()));

    applicationBase.setServiceInjector(DispatchingAndroidInjector_Factory.newInstance(injectorMap(), ImmutableMap.of()));

    applicationBase.setReceiverInjector(DispatchingAndroidInjector_Factory.newInstance(injectorMap(), ImmutableMap.of()));

    applicationBase.setConsentManager(new GeoJsonUpdateListener(new AndroidGeoJsonProvider(this.application)));

    // A four-level chain built inside out: HttpBroadcastProxy feeds DefaultBroadcastRepository,
    // which feeds FilteredBroadcastServiceImpl, which TileRepository wraps.
    applicationBase.setRequestInterceptors(new TileRepository(new FilteredBroadcastServiceImpl(new DefaultBroadcastRepository(new HttpBroadcastProxy()))));

    // This instance goes to LogonDependencies directly; the one inside silverFuelUseCase is a
    // different instance from a second newSilverFuelSsiUseCase() call.
    SilverFuelSsiUseCase silverFuelSsiUseCase = newSilverFuelSsiUseCase();

    SsiProvider silverFuelSsiProvider = new SsiProvider(new KeyStoreCryptoImpl());

    // Its HardwareBackedSsiUseCase also differs from ssiUseCase below, because newSsiUseCase() is called once
    // for each.
    SilverFuelUseCase silverFuelUseCase = new SilverFuelUseCase(silverFuelSsiProvider, newSilverFuelSsiUseCase(), newSsiUseCase());

    silverFuelUseCase.setContext(this.application);

    // Worked count for one inject call: twelve SsiProvider objects are created, each on its own
    // KeyStoreCryptoImpl. That is one for each direct new, one for each newSilverFuelSsiUseCase or
    // newEncryptionUseCase call, and three for each of the two newSsiUseCase calls.
    HardwareBackedSsiUseCase ssiUseCase = newSsiUseCase();

    SsiProvider logonSsiProvider = new SsiProvider(new KeyStoreCryptoImpl());

    // A separate EncryptionUseCase from those inside the two HardwareBackedSsiUseCase objects;
    // only MigrationUseCase receives it.
    EncryptionUseCase encryptionUseCase = newEncryptionUseCase();

    SsiProvider migrationSsiProvider = new SsiProvider(new KeyStoreCryptoImpl());

    MigrationUseCase migrationUseCase = new MigrationUseCase(encryptionUseCase, migrationSsiProvider);

    migrationUseCase.setContext(this.application);

    // Argument order is positional: SilverFuelSsiUseCase, SilverFuelUseCase, HardwareBackedSsiUseCase,
    // SsiProvider, MigrationUseCase.
    applicationBase.setAppCallbacks(new LogonDependencies(silverFuelSsiUseCase, silverFuelUseCase, ssiUseCase, logonSsiProvider, migrationUseCase));
  }

  /**
   * Returns a new FragmentComponentImpl per call, so each caller gets its own
   * ServiceEndpointProvider and its own FileUploadProviderFragment provider.
   */
  @Override
  public BankingNavigator fragmentComponent()
  {
    return new FragmentComponentImpl();
  }

  /**
   * Rebuilt from the current provider fields on every call. WebPreview and SLWebPreview share one
   * provider value, which the map allows because only keys must be distinct.
   */
  final Map<Class<?>, Provider<AndroidInjector.Factory<?>>> injectorMap() {

    // 16 entries, matching the expected size. The raw cast is needed because the values are
    // providers of different factory types. Guava's build() rejects a duplicate key.
    return (Map) ImmutableMap.builderWithExpectedSize(16)


            .put(LogonActivity.class, this.logonActivityInjector).
                    put(LogonSetupActivity.class, this.logonSetupActivityInjector).
                    put(BiometricLogonFragment.class, this.biometricLogonFragmentInjector).
                    put(FingerprintSilverFuelFragment.class, this.fingerprintFragmentInjector).
                    put(FullCredentialFragment.class, this.fullCredentialFragmentInjector).
                    put(PasswordFragment.class, this.passwordFragmentInjector).
                    put(UpdatePinFragment.class, this.updatePinFragmentInjector).
                    put(ProgressFragment.class, this.progressFragmentInjector).
                    put(SplashActivity.class, this.splashActivityInjector).
                    put(EnvironmentSelectionActivity.class, this.environmentSelectionInjector).
                    put(TimeZoneChangedReceiver.class, this.timeZoneChangedInjector).
                    put(LocationUpdateReceiver.class, this.locationUpdateInjector).
                    put(LocationJobService.class, this.locationJobServiceInjector).
                    put(MobileBankingV3Activity.class, this.mobileBankingInjector).
                    put(WebPreview.class, this.webPreviewInjector).
                    put(SLWebPreview.class, this.webPreviewInjector).

                    build();

  }

  /**
   * This and the following provider fields are set once in the constructor and read by injectorMap
   * and buildFragmentInjector.
   */
  Provider2<DiagnosticsListener> logonActivityInjector;

  Provider2<LogonSetupSubcomponentFactory> logonSetupActivityInjector;

  Provider2<BiometricLogonSubcomponentFactory> biometricLogonFragmentInjector;

  Provider2<FingerprintSubcomponentFactory> fingerprintFragmentInjector;

  Provider2<TrackingListener> passwordFragmentInjector;

  Provider2<EventReporter> updatePinFragmentInjector;

  Provider2<ErrorReporter> progressFragmentInjector;

  Provider2<ChatSessionObserver> splashActivityInjector;

  Provider2<ConfigBinding> environmentSelectionInjector;

  Provider2<ActivityBinding> timeZoneChangedInjector;

  Provider2<ThemeBinding> locationUpdateInjector;

  Provider2<ChatSessionEvents> locationJobServiceInjector;

  Provider2<SessionBinding> mobileBankingInjector;

  Provider2<LogonBinding> webPreviewInjector;

  /**
   * Read only by ConsumerServiceSubcomponentImpl, which stores its get() result as
   * LocationUpdateReceiver.delegate.
   */
  Provider2<GeofenceListener> sessionManagerProvider;

  /**
   * Holds only the Application; every build call creates new EnvironmentSettingsModule and
   * DataServicesModule objects, so two builds give two components with separate provider objects.
   */
  static final class BuilderImpl implements AppComponent.Builder {

    private Application application;

    private BuilderImpl() {

    }

    BuilderImpl(byte ignored) {
      this();
    }

    @Override
    public AppComponent build() {
      // Dagger's check throws IllegalStateException when setApplication was never called or was
      // given null.
      Preconditions.checkBuilderRequirement(application, Application.class);

      return new AppComponentImpl(new EnvironmentSettingsModule(), new DataServicesModule(), application, (byte) 0);
    }

    @Override
    public AppComponent.Builder setApplication(Application application) {
      // A later call replaces the earlier value; nothing is checked until build.
      this.application = application;

      return this;
    }
  }

  /**
   * Gives a LogonActivity its own fragment injector over the sixteen-entry map and a new
   * SsiProvider on its own KeyStoreCryptoImpl, not shared with the ones built in inject.
   */
  final class LogonActivitySubcomponentImpl implements LogonSubcomponent {

    LogonActivitySubcomponentImpl() {

    }

    @Override
    public void inject(Object instance) {
      LogonActivity logonActivity = (LogonActivity) instance;

      logonActivity.fragmentInjector = DispatchingAndroidInjector_Factory.newInstance(injectorMap(), ImmutableMap.of());

      logonActivity.logonHelper = new SsiProvider(new KeyStoreCryptoImpl());
    }
  }


  final class LogonActivityFactoryImpl implements DiagnosticsListener {

    private LogonActivityFactoryImpl() {

    }


    /**
     * Pattern shared by every factory below: the cast throws ClassCastException for any other
     * class, and the returned subcomponent is built without the instance, receiving it only
     * through its own inject.
     */
    @Override
    public Injector create(Object instance) {
      LogonActivity logonActivity = (LogonActivity) instance;

      return AppComponentImpl.this.new LogonActivitySubcomponentImpl();
    }
  }

  final class LogonSetupFactoryImpl implements LogonSetupSubcomponentFactory {

    private LogonSetupFactoryImpl() {

    }

    @Override
    public Injector create(Object instance) {
      LogonSetupActivity logonSetupActivity = (LogonSetupActivity) instance;

      return AppComponentImpl.this.new LogonSetupSubcomponentImpl();
    }
  }

  final class LogonSetupSubcomponentImpl implements LogonSetupSubcomponent {

    LogonSetupSubcomponentImpl()
    {

    }

    @Override
    public void inject(Object instance) {

      LogonSetupActivity logonSetupActivity = (LogonSetupActivity) instance;


      logonSetupActivity.fragmentInjector =
              DispatchingAndroidInjector_Factory.newInstance(injectorMap(), ImmutableMap.of());
    }
  }

  final class BiometricLogonFactoryImpl implements BiometricLogonSubcomponentFactory {

    private BiometricLogonFactoryImpl() {

    }

    @Override
    public Injector create(Object instance) {
      BiometricLogonFragment biometricLogonFragment = (BiometricLogonFragment) instance;

      return AppComponentImpl.this.new BiometricLogonSubcomponentImpl();
    }
  }

  final class FingerprintFactoryImpl implements FingerprintSubcomponentFactory {

    private FingerprintFactoryImpl() {

    }

    @Override
    public Injector create(Object instance) {
      FingerprintSilverFuelFragment fingerprintSilverFuelFragment = (FingerprintSilverFuelFragment) instance;


      return AppComponentImpl.this.new FingerprintSubcomponentImpl();
    }
  }

  final class FullCredentialFactoryImpl implements FullCredentialSubcomponentFactory {

    private FullCredentialFactoryImpl() {

    }

    @Override
    public Injector create(Object instance) {
      FullCredentialFragment fullCredentialFragment = (FullCredentialFragment) instance;

      return AppComponentImpl.this.new FullCredentialSubcomponentImpl();
    }
  }

  final class PasswordFactoryImpl implements TrackingListener {

    private PasswordFactoryImpl() {

    }

    @Override
    public Injector create(Object instance) {
      PasswordFragment passwordFragment = (PasswordFragment) instance;


      return AppComponentImpl.this.new PasswordSubcomponentImpl();
    }
  }

  final class UpdatePinFactoryImpl implements EventReporter {
    private UpdatePinFactoryImpl() {

    }

    @Override
    public Injector create(Object instance) {
      UpdatePinFragment updatePinFragment =
              (UpdatePinFragment) instance;


      return AppComponentImpl.this.new UpdatePinSubcomponentImpl();
    }
  }


  final class SplashFactoryImpl implements ChatSessionObserver {
    private SplashFactoryImpl() {

    }

    @Override
    public Injector create(Object instance) {
      SplashActivity splashActivity =
              (SplashActivity) instance;

      return AppComponentImpl.this.new SplashSubcomponentImpl();
    }
  }

  final class ProgressFactoryImpl implements ErrorReporter {
    private ProgressFactoryImpl() {

    }

    @Override
    public Injector create(Object instance) {
      ProgressFragment progressFragment =
              (ProgressFragment) instance;


      return AppComponentImpl.this.new ProgressSubcomponentImpl();
    }
  }

  final class EnvironmentSelectionFactoryImpl implements ConfigBinding {
    private EnvironmentSelectionFactoryImpl() {

    }

    /**
     * This factory, like the other four Binding factories for settings, service, mobile banking
     * and web preview, returns AndroidInjector rather than Injector; the raw cast in injectorMap
     * lets both kinds share one map.
     */
    @Override
    public AndroidInjector create(Object instance) {
      EnvironmentSelectionActivity environmentSelectionActivity =
              (EnvironmentSelectionActivity) instance;


      return AppComponentImpl.this.new EnvironmentSelectionSubcomponentImpl();
    }
  }

  final class ConsumerSettingsFactoryImpl implements ActivityBinding {
    private ConsumerSettingsFactoryImpl() {

    }

    @Override
    public AndroidInjector create(Object instance) {
      TimeZoneChangedReceiver timeZoneChangedReceiver =
              (TimeZoneChangedReceiver) instance;


      return AppComponentImpl.this.new ConsumerSettingsSubcomponentImpl();
    }
  }
  final class ConsumerServiceFactoryImpl implements ThemeBinding {
    private ConsumerServiceFactoryImpl() {

    }

    @Override
    public AndroidInjector create(Object instance) {
      LocationUpdateReceiver locationUpdateReceiver =
              (LocationUpdateReceiver) instance;


      return AppComponentImpl.this.new ConsumerServiceSubcomponentImpl();
    }

  }

  final class LocationJobFactoryImpl implements ChatSessionEvents {
    private LocationJobFactoryImpl() {

    }

    @Override
    public Injector create(Object instance) {
      LocationJobService locationJobService =
              (LocationJobService) instance;


      return AppComponentImpl.this.new LocationJobSubcomponentImpl();
    }

  }

  final class MobileBankingFactoryImpl implements SessionBinding {
    private MobileBankingFactoryImpl() {

    }

    @Override
    public AndroidInjector create(Object instance) {
      MobileBankingV3Activity mobileBankingActivity =
              (MobileBankingV3Activity) instance;


      return AppComponentImpl.this.new MobileBankingSubcomponentImpl();
    }

  }

  final class WebPreviewFactoryImpl implements LogonBinding {
    private WebPreviewFactoryImpl() {

    }

    @Override
    public AndroidInjector create(Object instance) {
      // One factory serves both the WebPreview and SLWebPreview keys, so an object looked up under
      // SLWebPreview must also be a WebPreview or this cast throws ClassCastException.
      WebPreview webPreview =
              (WebPreview) instance;


      return AppComponentImpl.this.new WebPreviewSubcomponentImpl();
    }

  }

  final class BiometricLogonSubcomponentImpl implements BiometricLogonSubcomponent {

    BiometricLogonSubcomponentImpl() {

    }

    @Override
    public void inject(Object instance) {
      BiometricLogonFragment biometricLogonFragment = (BiometricLogonFragment) instance;
    }
  }

  final class FingerprintSubcomponentImpl implements FingerprintSubcomponent {

    FingerprintSubcomponentImpl() {

    }

    @Override
    public void inject(Object instance) {
      FingerprintSilverFuelFragment fingerprintSilverFuelFragment = (FingerprintSilverFuelFragment) instance;

    }
  }

  final class FullCredentialSubcomponentImpl implements FullCredentialSubcomponent {

    FullCredentialSubcomponentImpl() {

    }

    @Override
    public void inject(Object instance) {
      FullCredentialFragment fullCredentialFragment = (FullCredentialFragment) instance;

    }
  }

  final class PasswordSubcomponentImpl implements PasswordSubcomponent {

    PasswordSubcomponentImpl() {

    }

    @Override
    public void inject(Object instance) {
      PasswordFragment passwordFragment = (PasswordFragment) instance;

    }
  }

  final class UpdatePinSubcomponentImpl implements SessionTracker {

    UpdatePinSubcomponentImpl() {

    }

    @Override
    public void inject(Object instance) {
      UpdatePinFragment updatePinFragment = (UpdatePinFragment) instance;

    }
  }

  /**
   * Makes its own TrustCheckUpdaterFactory from the shared applicationProvider instead of reusing
   * the outer field, so each splash subcomponent has a new one.
   */
  final class SplashSubcomponentImpl implements ChatSessionCallback {

    private Provider2<TrustCheckUpdater> trustCheckUpdaterProvider;

    private SplashSubcomponentImpl() {
      this.trustCheckUpdaterProvider = new TrustCheckUpdaterFactory(AppComponentImpl.this.applicationProvider);

    }

    @Override
    public void inject(Object instance) {
      SplashActivity splashActivity = (SplashActivity) instance;


      splashActivity.fragmentInjector = DispatchingAndroidInjector_Factory.newInstance(injectorMap(), ImmutableMap.of());

      // Each Lazy is resolved at once, so both fields are filled during inject; environmentHelper
      // comes from the component-wide policyProvider.
      splashActivity.trustCheckUpdater = CachedProviders.lazy(this.trustCheckUpdaterProvider).get();

      splashActivity.environmentHelper = CachedProviders.lazy(AppComponentImpl.this.policyProvider).get();
    }

  }

  final class ProgressSubcomponentImpl implements ProgressSubcomponent {

    ProgressSubcomponentImpl() {

    }

    @Override
    public void inject(Object instance) {
      ProgressFragment progressFragment = (ProgressFragment) instance;

    }
  }


  final class EnvironmentSelectionSubcomponentImpl implements ClientBinding {


    EnvironmentSelectionSubcomponentImpl() {

    }

    @Override
    public void inject(Object instance) {
      EnvironmentSelectionActivity environmentSelectionActivity = (EnvironmentSelectionActivity) instance;

      environmentSelectionActivity.fragmentInjector = DispatchingAndroidInjector_Factory.newInstance(injectorMap(), ImmutableMap.of());

      // Both settings come from the same module but through separate providers; each value is
      // passed to DebugLog.checkNotNullParameter before being assigned.
      EnvironmentSetting productsSetting = AppComponentImpl.this.environmentSettingProvider.get();

      DebugLog.checkNotNullParameter(productsSetting, "");

      environmentSelectionActivity.productsSetting = productsSetting;


      EnvironmentSetting connectSetting = AppComponentImpl.this.defaultEnvironmentProvider.get();

      DebugLog.checkNotNullParameter(connectSetting, "");

      environmentSelectionActivity.connectSetting = connectSetting;
    }
  }

  final class ConsumerSettingsSubcomponentImpl implements ModuleBinding {


    ConsumerSettingsSubcomponentImpl() {

    }

    @Override
    public void inject(Object instance) {
      TimeZoneChangedReceiver timeZoneChangedReceiver = (TimeZoneChangedReceiver) instance;

      // Same locationServiceProvider that LocationJobSubcomponentImpl reads, so the receiver and
      // the job service take their trackers from one provider object.
      Lazy<PositionFixer> locationTracker = CachedProviders.lazy(AppComponentImpl.this.locationServiceProvider);

      DebugLog.checkNotNullParameter(locationTracker, "");

      timeZoneChangedReceiver.locationTracker = locationTracker.get();

    }
  }

  final class ConsumerServiceSubcomponentImpl implements ProfileBinding {


    ConsumerServiceSubcomponentImpl() {

    }

    @Override
    public void inject(Object instance) {
      LocationUpdateReceiver locationUpdateReceiver = (LocationUpdateReceiver) instance;

      // Read straight from the provider without a CachedProviders.lazy wrapper, unlike the
      // location tracker fields.
      locationUpdateReceiver.delegate = AppComponentImpl.this.sessionManagerProvider.get();

    }

  }

  final class LocationJobSubcomponentImpl implements ChatSessionListener {


    LocationJobSubcomponentImpl() {

    }

    @Override
    public void inject(Object instance) {
      LocationJobService locationJobService = (LocationJobService) instance;

      locationJobService.locationTracker = CachedProviders.lazy(AppComponentImpl.this.locationServiceProvider).get();

    }

  }

  final class MobileBankingSubcomponentImpl implements ServiceBinding {


    MobileBankingSubcomponentImpl() {

    }

    @Override
    public void inject(Object instance) {
      MobileBankingV3Activity mobileBankingActivity = (MobileBankingV3Activity) instance;


      // This sixteen-entry injector has no FileUploadProviderFragment key.
      // FragmentComponentImpl.showMobileBanking assigns a seventeen-entry one, and whichever
      // assignment runs last is kept.
      mobileBankingActivity.fragmentInjector = DispatchingAndroidInjector_Factory.newInstance(injectorMap(), ImmutableMap.of());
    }

  }

  final class WebPreviewSubcomponentImpl implements ContextBinding {


    WebPreviewSubcomponentImpl() {

    }

    @Override
    public void inject(Object instance) {
      WebPreview webPreview = (WebPreview) instance;


      // As with mobile banking, FragmentComponentImpl.showWebPreview may later replace this with
      // the seventeen-entry injector.
      webPreview.fragmentInjector = DispatchingAndroidInjector_Factory.newInstance(injectorMap(), ImmutableMap.of());
    }

  }


  /**
   * Per-instance state: one ServiceEndpointProvider used by every ProviderSubcomponentImpl
   * injection through this component, and a provider that makes a new ProviderFactoryImpl per get.
   */
  final class FragmentComponentImpl implements BankingNavigator {

    final ServiceEndpointProvider serviceEndpointProvider = new ServiceEndpointProvider();

    private Provider2<ViewBinding> providerFactoryProvider = new Provider2<ViewBinding>() {
      @Override
      public ViewBinding get() {
        return new ProviderFactoryImpl();
      }
    };

    private FragmentComponentImpl() {

    }

    @Override
    public void showWebPreview(WebPreview webPreview) {
      // Overwrites any injector set earlier by WebPreviewSubcomponentImpl, adding the
      // FileUploadProviderFragment entry.
      webPreview.fragmentInjector = buildFragmentInjector();
    }

    @Override
    public void showMobileBanking(MobileBankingV3Activity mobileBankingActivity) {
      mobileBankingActivity.fragmentInjector = buildFragmentInjector();
    }

    /**
     * Repeats the 16 injectorMap entries and adds FileUploadProviderFragment, giving 17; keep the
     * two lists in step.
     */
    private DispatchingAndroidInjector<Object> buildFragmentInjector() {
      Map map = ImmutableMap.builderWithExpectedSize(17).put(LogonActivity.class,
              AppComponentImpl.this.logonActivityInjector)
              .put(LogonSetupActivity.class, AppComponentImpl.this.logonSetupActivityInjector)
              .put(BiometricLogonFragment.class, AppComponentImpl.this.biometricLogonFragmentInjector)
              .put(FingerprintSilverFuelFragment.class, AppComponentImpl.this.fingerprintFragmentInjector)
              .put(FullCredentialFragment.class,
                      AppComponentImpl.this.fullCredentialFragmentInjector)
              .put(PasswordFragment.class, AppComponentImpl.this.passwordFragmentInjector)
              .put(UpdatePinFragment.class, AppComponentImpl.this.updatePinFragmentInjector)
              .put(ProgressFragment.class, AppComponentImpl.this.progressFragmentInjector)
              .put(SplashActivity.class, AppComponentImpl.this.splashActivityInjector)
              .put(EnvironmentSelectionActivity.class, AppComponentImpl.this.environmentSelectionInjector)
              .put(TimeZoneChangedReceiver.class, AppComponentImpl.this.timeZoneChangedInjector)
              .put(LocationUpdateReceiver.class, AppComponentImpl.this.locationUpdateInjector)
              .put(LocationJobService.class, AppComponentImpl.this.locationJobServiceInjector)
              .put(MobileBankingV3Activity.class, AppComponentImpl.this.mobileBankingInjector)
              .put(WebPreview.class, AppComponentImpl.this.webPreviewInjector)
              .put(SLWebPreview.class, AppComponentImpl.this.webPreviewInjector)
              .put(FileUploadProviderFragment.class, this.providerFactoryProvider).build();

      return DispatchingAndroidInjector_Factory.newInstance(map, ImmutableMap.of());
    }


    final class ProviderFactoryImpl implements ViewBinding {
      private ProviderFactoryImpl() {
      }

      @Override
      public Injector create(Object instance) {
        final FileUploadProviderFragment fragment = (FileUploadProviderFragment) instance;

        // Created on the enclosing FragmentComponentImpl, so the subcomponent reads that
        // component's serviceEndpointProvider.
        return new FragmentComponentImpl.ProviderSubcomponentImpl();
      }
    }

    final class ProviderSubcomponentImpl implements ProviderSubcomponent {
      ProviderSubcomponentImpl() {
      }

      @Override
      public void inject(Object instance) {
        FileUploadProviderFragment fragment = (FileUploadProviderFragment) instance;

        // Asks this component's serviceEndpointProvider for an endpoint; a null result stops
        // injection with NullPointerException before setUriProvider runs.
        final FileUriProvider uriProvider = FragmentComponentImpl.this.serviceEndpointProvider.createEndpoint();

        if (uriProvider == null) {
          throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
        }

        DebugLog.checkNotNullParameter(uriProvider, "");

        fragment.setUriProvider(uriProvider);
      }
    }
  }

}
