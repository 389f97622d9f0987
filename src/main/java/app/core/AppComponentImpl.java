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

/**
 * Hand-built application graph: one injector provider per Android class, keyed by class in
 * injectorMap and buildFragmentInjector.
 */
public final class AppComponentImpl implements AppComponent {
  private Provider2<TrustCheckUpdater> trustCheckUpdaterProvider;

  Provider2<FullCredentialSubcomponentFactory> fullCredentialFragmentInjector;

  Provider2<TrustCheckInitializer> policyProvider;

  Provider2<Context> applicationProvider;

  Provider2<EnvironmentSetting> environmentSettingProvider;

  Provider2<PositionFixer> locationServiceProvider;

  private final Application application;

  Provider2<EnvironmentSetting> defaultEnvironmentProvider;

  /**
   * The byte argument is ignored and only sets this signature apart from the private constructor;
   * BuilderImpl passes (byte) 0.
   */
  AppComponentImpl(EnvironmentSettingsModule environmentSettingsModuleParam, DataServicesModule dataServicesModuleParam, Application application, byte ignored) {
    this(environmentSettingsModuleParam, dataServicesModuleParam, application);
  }

  private AppComponentImpl(EnvironmentSettingsModule environmentSettingsModuleParam, DataServicesModule dataServicesModuleParam, Application application) {
    this.application = application;

    // Each injector provider below returns a new factory on every get(), so factories hold no
    // state between injections.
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

    this.consumerSettingsInjector = new Provider2<ActivityBinding>()
    {
      @Override
      public ActivityBinding get()
      {
          return new ConsumerSettingsFactoryImpl();
        }

    }
    ;

    this.consumerServiceInjector = new Provider2<ThemeBinding>()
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

    this.webPreviewInjector = new Provider2<LogonBinding>()
    {
      @Override
      public LogonBinding get()
      {
          return new WebPreviewFactoryImpl();
        }

    }
    ;

    // Order matters: the providers below read applicationProvider and trustCheckUpdaterProvider
    // when they are built, so moving these lines later would hand them null.
    this.applicationProvider = InstanceProviders.of(application);

    this.trustCheckUpdaterProvider = new TrustCheckUpdaterFactory(this.applicationProvider);

    // Unlike trustCheckUpdaterProvider, this one is wrapped in CachedProviders.cached;
    // SplashSubcomponentImpl reads it as the activity's environmentHelper.
    this.policyProvider = CachedProviders.cached(new TrustCheckStateFactory(this.trustCheckUpdaterProvider));

    // Both environment providers come from the same module instance;
    // EnvironmentSelectionSubcomponentImpl assigns them to productsSetting and connectSetting
    // respectively.
    this.environmentSettingProvider = CachedProviders.cached(new ProductsEnvironmentProvider(environmentSettingsModuleParam));

    this.defaultEnvironmentProvider = CachedProviders.cached(new ConnectEnvironmentProvider(environmentSettingsModuleParam));

    // Shared by TimeZoneChangedReceiver and LocationJobService injection, so both read from the
    // same cached provider.
    this.locationServiceProvider = CachedProviders.cached(new ClientProvider(dataServicesModuleParam));

    // Read only by ConsumerServiceSubcomponentImpl, which sets it as
    // LocationUpdateReceiver.delegate.
    this.sessionManagerProvider =
            CachedProviders.cached(new DataStoreProvider(dataServicesModuleParam, this.applicationProvider));
  }

  /**
   * Builds a fresh HardwareBackedSsiUseCase on every call; nothing here is cached, so two calls give two
   * independent instances.
   */
  private HardwareBackedSsiUseCase newJobComponent()
  {
    EncryptionUseCase localEncryptionUseCase = newDataModule();

    // Encryption, decryption and the use case each get their own SsiProvider over a new
    // KeyStoreCryptoImpl; no provider instance is shared.
    SsiProvider localSsiProvider1 = new SsiProvider(new KeyStoreCryptoImpl());

    DecryptionUseCase localDecryptionUseCase = new DecryptionUseCase(localSsiProvider1);

    // context is a property, not a constructor argument, so it must be set here before the object
    // is handed out.
    localDecryptionUseCase.setContext(this.application);

    SsiProvider localSsiProvider2 = new SsiProvider(new KeyStoreCryptoImpl());

    HardwareBackedSsiUseCase localSsiUseCase = new HardwareBackedSsiUseCase(localEncryptionUseCase, localDecryptionUseCase, localSsiProvider2);

    localSsiUseCase.setContext(this.application);

    return localSsiUseCase;
  }

  /**
   * Fresh EncryptionUseCase with its own SsiProvider; also called by newJobComponent and inject.
   */
  private EncryptionUseCase newDataModule()
  {
    SsiProvider localSsiProvider = new SsiProvider(new KeyStoreCryptoImpl());

    EncryptionUseCase localEncryptionUseCase = new EncryptionUseCase(localSsiProvider);

    localEncryptionUseCase.setContext(this.application);

    return localEncryptionUseCase;
  }

  /**
   * Fresh SilverFuelSsiUseCase per call; inject calls this twice and gets two separate instances.
   */
  private SilverFuelSsiUseCase newAnalyticsModule()
  {
    SsiProvider localSsiProvider = new SsiProvider(new KeyStoreCryptoImpl());

    SilverFuelSsiUseCase localSilverFuelUseCase2 = new SilverFuelSsiUseCase(localSsiProvider);

    localSilverFuelUseCase2.setContext(this.application);

    return localSilverFuelUseCase2;
  }

  /**
   * Fills every field of the application object; must run before any activity, service or receiver
   * asks for injection.
   */
  @Override
  public void inject(ApplicationBase2 paramApplicationBase2)
  {
    // Activities, services and receivers each get their own map from injectorMap(), since one
    // class-keyed map covers all three kinds. The second map is empty: no string-keyed bindings.
    paramApplicationBase2.setActivityInjector(DispatchingAndroidInjector_Factory.newInstance(injectorMap(), ImmutableMap.of()));

    paramApplicationBase2.setServiceInjector(DispatchingAndroidInjector_Factory.newInstance(injectorMap(), ImmutableMap.of()));

    paramApplicationBase2.setReceiverInjector(DispatchingAndroidInjector_Factory.newInstance(injectorMap(), ImmutableMap.of()));

    paramApplicationBase2.setConsentManager(new GeoJsonUpdateListener(new AndroidGeoJsonProvider(this.application)));

    paramApplicationBase2.setRequestInterceptors(new TileRepository(new FilteredBroadcastServiceImpl(new DefaultBroadcastRepository(new HttpBroadcastProxy()))));

    // This instance goes to LogonDependencies directly; the one inside lSilverFuelUseCase1 is a
    // different instance from a second newAnalyticsModule() call.
    SilverFuelSsiUseCase localSilverFuelUseCase2 = newAnalyticsModule();

    SsiProvider localSsiProvider1 = new SsiProvider(new KeyStoreCryptoImpl());

    // Its HardwareBackedSsiUseCase also differs from ssiUseCase below, because newJobComponent() is called once
    // for each.
    SilverFuelUseCase lSilverFuelUseCase1 = new SilverFuelUseCase(localSsiProvider1, newAnalyticsModule(), newJobComponent());

    lSilverFuelUseCase1.setContext(this.application);

    HardwareBackedSsiUseCase ssiUseCase = newJobComponent();

    // Passed straight into LogonDependencies and used by nothing else here.
    SsiProvider localSsiProvider2 = new SsiProvider(new KeyStoreCryptoImpl());

    EncryptionUseCase encryptionUseCase = newDataModule();

    SsiProvider localSsiProvider3 = new SsiProvider(new KeyStoreCryptoImpl());

    MigrationUseCase migrationUseCase = new MigrationUseCase(encryptionUseCase, localSsiProvider3);

    migrationUseCase.setContext(this.application);

    // Argument order is positional: SilverFuelSsiUseCase, SilverFuelUseCase, HardwareBackedSsiUseCase,
    // SsiProvider, MigrationUseCase.
    paramApplicationBase2.setAppCallbacks(new LogonDependencies(localSilverFuelUseCase2, lSilverFuelUseCase1, ssiUseCase, localSsiProvider2, migrationUseCase));
  }

  @Override
  public BankingNavigator fragmentComponent()
  {
    return new FragmentComponentImpl();
  }

  /**
   * Builds a new immutable map on every call. A class missing here gets no injector from the
   * dispatching injectors.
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
                    put(TimeZoneChangedReceiver.class, this.consumerSettingsInjector).
                    put(LocationUpdateReceiver.class, this.consumerServiceInjector).
                    put(LocationJobService.class, this.locationJobServiceInjector).
                    put(MobileBankingV3Activity.class, this.mobileBankingInjector).
                    put(WebPreview.class, this.webPreviewInjector).
                    put(SLWebPreview.class, this.webPreviewInjector).

                    build();

  }

  /**
   * These providers are assigned only in the constructor and read through injectorMap and
   * buildFragmentInjector. A new entry needs a field, a constructor assignment and a put in both
   * maps.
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

  Provider2<ActivityBinding> consumerSettingsInjector;

  Provider2<ThemeBinding> consumerServiceInjector;

  Provider2<ChatSessionEvents> locationJobServiceInjector;

  Provider2<SessionBinding> mobileBankingInjector;

  Provider2<LogonBinding> webPreviewInjector;

  /**
   * Cached provider read only for LocationUpdateReceiver injection.
   */
  Provider2<GeofenceListener> sessionManagerProvider;

  /**
   * setApplication must be called before build; each build creates new EnvironmentSettingsModule
   * and DataServicesModule instances.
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
      // The application is passed to Requirements.requireSet before any graph object is created.
      Preconditions.checkBuilderRequirement(application, Application.class);

      return new AppComponentImpl(new EnvironmentSettingsModule(), new DataServicesModule(), application, (byte) 0);
    }

    @Override
    public AppComponent.Builder setApplication(Application application) {
      this.application = (Application) application;

      return this;
    }
  }

  /**
   * Gives LogonActivity a fragment injector over the shared class map and a new SsiProvider as
   * logonHelper.
   */
  final class LogonActivitySubcomponentImpl implements LogonSubcomponent {

    LogonActivitySubcomponentImpl() {

    }

    @Override
    public void inject(Object paramLogonActivity1) {
      LogonActivity logonActivity = (LogonActivity) paramLogonActivity1;

      // The fragment map holds activity, service and receiver keys too, since injectorMap() is
      // shared.
      logonActivity.fragmentInjector = DispatchingAndroidInjector_Factory.newInstance((Map) injectorMap(), (Map) ImmutableMap.of());

      logonActivity.logonHelper = new SsiProvider(new KeyStoreCryptoImpl());
    }
  }


  /**
   * Each factory below casts its argument to the expected class, so a wrong type throws
   * ClassCastException. The cast result is otherwise unused, and each create returns a new
   * subcomponent.
   */
  final class LogonActivityFactoryImpl implements DiagnosticsListener {

    private LogonActivityFactoryImpl() {

    }


    @Override
    public Injector create(Object paramLogonActivity1) {
      LogonActivity logonActivity = (LogonActivity) paramLogonActivity1;

      return AppComponentImpl.this.new LogonActivitySubcomponentImpl();
    }
  }

  final class LogonSetupFactoryImpl implements LogonSetupSubcomponentFactory {

    private LogonSetupFactoryImpl() {

    }

    @Override
    public Injector create(Object paramLogonSetupActivity1) {
      LogonSetupActivity logonSetupActivity = (LogonSetupActivity) paramLogonSetupActivity1;

      return AppComponentImpl.this.new LogonSetupSubcomponentImpl();
    }
  }

  final class LogonSetupSubcomponentImpl implements LogonSetupSubcomponent {

    LogonSetupSubcomponentImpl()
    {

    }

    @Override
    public void inject(Object paramLogonSetupActivity1) {

      LogonSetupActivity logonSetupActivity = (LogonSetupActivity) paramLogonSetupActivity1;


      logonSetupActivity.fragmentInjector =
              DispatchingAndroidInjector_Factory.newInstance(injectorMap(), ImmutableMap.of());
    }
  }

  final class BiometricLogonFactoryImpl implements BiometricLogonSubcomponentFactory {

    private BiometricLogonFactoryImpl() {

    }

    @Override
    public Injector create(Object paramBiometricLogonFragment1) {
      BiometricLogonFragment biometricLogonFragment = (BiometricLogonFragment) paramBiometricLogonFragment1;

      return AppComponentImpl.this.new BiometricLogonSubcomponentImpl();
    }
  }

  final class FingerprintFactoryImpl implements FingerprintSubcomponentFactory {

    private FingerprintFactoryImpl() {

    }

    @Override
    public Injector create(Object paramFingerprintSilverFuelFragment1) {
      FingerprintSilverFuelFragment fingerprintSilverFuelFragment = (FingerprintSilverFuelFragment) paramFingerprintSilverFuelFragment1;


      return AppComponentImpl.this.new FingerprintSubcomponentImpl();
    }
  }

  final class FullCredentialFactoryImpl implements FullCredentialSubcomponentFactory {

    private FullCredentialFactoryImpl() {

    }

    @Override
    public Injector create(Object paramSilverfuelFullCredentialFragment1) {
      FullCredentialFragment silverfuelFullCredentialFragment = (FullCredentialFragment) paramSilverfuelFullCredentialFragment1;

      return AppComponentImpl.this.new FullCredentialSubcomponentImpl();
    }
  }

  final class PasswordFactoryImpl implements TrackingListener {

    private PasswordFactoryImpl() {

    }

    @Override
    public Injector create(Object paramSilverfuelPasswordFragment1) {
      PasswordFragment silverfuelPasswordFragment = (PasswordFragment) paramSilverfuelPasswordFragment1;


      return AppComponentImpl.this.new PasswordSubcomponentImpl();
    }
  }

  final class UpdatePinFactoryImpl implements EventReporter {
    private UpdatePinFactoryImpl() {

    }

    @Override
    public Injector create(Object paramSilverfuelUpdatePinFragment1) {
      UpdatePinFragment updatePinFragment =
              (UpdatePinFragment) paramSilverfuelUpdatePinFragment1;


      return AppComponentImpl.this.new UpdatePinSubcomponentImpl();
    }
  }


  final class SplashFactoryImpl implements ChatSessionObserver {
    private SplashFactoryImpl() {

    }

    @Override
    public Injector create(Object paramSilverfuelUpdatePinFragment1) {
      SplashActivity updatePinFragment =
              (SplashActivity) paramSilverfuelUpdatePinFragment1;

      return AppComponentImpl.this.new SplashSubcomponentImpl();
    }
  }

  final class ProgressFactoryImpl implements ErrorReporter {
    private ProgressFactoryImpl() {

    }

    @Override
    public Injector create(Object paramSilverfuelUpdatePinFragment1) {
      ProgressFragment updatePinFragment =
              (ProgressFragment) paramSilverfuelUpdatePinFragment1;


      return AppComponentImpl.this.new ProgressSubcomponentImpl();
    }
  }

  final class EnvironmentSelectionFactoryImpl implements ConfigBinding {
    private EnvironmentSelectionFactoryImpl() {

    }

    @Override
    public AndroidInjector create(Object paramSilverfuelUpdatePinFragment1) {
      EnvironmentSelectionActivity environmentSelectionActivity =
              (EnvironmentSelectionActivity) paramSilverfuelUpdatePinFragment1;


      return AppComponentImpl.this.new EnvironmentSelectionSubcomponentImpl();
    }
  }

  final class ConsumerSettingsFactoryImpl implements ActivityBinding {
    private ConsumerSettingsFactoryImpl() {

    }

    @Override
    public AndroidInjector create(Object paramSilverfuelUpdatePinFragment1) {
      TimeZoneChangedReceiver environmentSelectionActivity =
              (TimeZoneChangedReceiver) paramSilverfuelUpdatePinFragment1;


      return AppComponentImpl.this.new ConsumerSettingsSubcomponentImpl();
    }
  }
  final class ConsumerServiceFactoryImpl implements ThemeBinding {
    private ConsumerServiceFactoryImpl() {

    }

    @Override
    public AndroidInjector create(Object paramSilverfuelUpdatePinFragment1) {
      LocationUpdateReceiver environmentSelectionActivity =
              (LocationUpdateReceiver) paramSilverfuelUpdatePinFragment1;


      return AppComponentImpl.this.new ConsumerServiceSubcomponentImpl();
    }

  }

  final class LocationJobFactoryImpl implements ChatSessionEvents {
    private LocationJobFactoryImpl() {

    }

    @Override
    public Injector create(Object paramSilverfuelUpdatePinFragment1) {
      LocationJobService environmentSelectionActivity =
              (LocationJobService) paramSilverfuelUpdatePinFragment1;


      return AppComponentImpl.this.new LocationJobSubcomponentImpl();
    }

  }

  final class MobileBankingFactoryImpl implements SessionBinding {
    private MobileBankingFactoryImpl() {

    }

    @Override
    public AndroidInjector create(Object paramSilverfuelUpdatePinFragment1) {
      MobileBankingV3Activity environmentSelectionActivity =
              (MobileBankingV3Activity) paramSilverfuelUpdatePinFragment1;


      return AppComponentImpl.this.new MobileBankingSubcomponentImpl();
    }

  }

  final class WebPreviewFactoryImpl implements LogonBinding {
    private WebPreviewFactoryImpl() {

    }

    @Override
    public AndroidInjector create(Object paramSilverfuelUpdatePinFragment1) {
      WebPreview environmentSelectionActivity =
              (WebPreview) paramSilverfuelUpdatePinFragment1;


      return AppComponentImpl.this.new WebPreviewSubcomponentImpl();
    }

  }

  /**
   * Subcomponents whose inject only casts the argument: no fields are set, so the only effect is
   * the type check.
   */
  final class BiometricLogonSubcomponentImpl implements BiometricLogonSubcomponent {

    BiometricLogonSubcomponentImpl() {

    }

    @Override
    public void inject(Object paramBiometricLogonFragment1) {
      BiometricLogonFragment biometricLogonFragment = (BiometricLogonFragment) paramBiometricLogonFragment1;
    }
  }

  final class FingerprintSubcomponentImpl implements FingerprintSubcomponent {

    FingerprintSubcomponentImpl() {

    }

    @Override
    public void inject(Object paramFingerprintSilverFuelFragment1) {
      FingerprintSilverFuelFragment fingerprintSilverFuelFragment = (FingerprintSilverFuelFragment) paramFingerprintSilverFuelFragment1;

    }
  }

  final class FullCredentialSubcomponentImpl implements FullCredentialSubcomponent {

    FullCredentialSubcomponentImpl() {

    }

    @Override
    public void inject(Object paramSilverfuelFullCredentialFragment1) {
      FullCredentialFragment silverfuelFullCredentialFragment = (FullCredentialFragment) paramSilverfuelFullCredentialFragment1;

    }
  }

  final class PasswordSubcomponentImpl implements PasswordSubcomponent {

    PasswordSubcomponentImpl() {

    }

    @Override
    public void inject(Object paramSilverfuelPasswordFragment1) {
      PasswordFragment silverfuelPasswordFragment = (PasswordFragment) paramSilverfuelPasswordFragment1;

    }
  }

  final class UpdatePinSubcomponentImpl implements SessionTracker {

    UpdatePinSubcomponentImpl() {

    }

    @Override
    public void inject(Object paramSilverfuelUpdatePinFragment1) {
      UpdatePinFragment updatePinFragment = (UpdatePinFragment) paramSilverfuelUpdatePinFragment1;

    }
  }

  /**
   * The only subcomponent with its own provider: each instance builds a new
   * TrustCheckUpdaterFactory over the outer applicationProvider.
   */
  final class SplashSubcomponentImpl implements ChatSessionCallback {

    private Provider2<TrustCheckUpdater> trustCheckUpdaterProvider;

    private SplashSubcomponentImpl() {
      this.trustCheckUpdaterProvider = new TrustCheckUpdaterFactory(AppComponentImpl.this.applicationProvider);

    }

    @Override
    public void inject(Object paramSplashActivity1) {
      SplashActivity updatePinFragment = (SplashActivity) paramSplashActivity1;


      updatePinFragment.fragmentInjector = DispatchingAndroidInjector_Factory.newInstance(injectorMap(), ImmutableMap.of());

      // Wrapping in lazy and calling get() at once means the value is obtained during inject, not
      // deferred.
      updatePinFragment.trustCheckUpdater = (TrustCheckUpdater) CachedProviders.lazy(this.trustCheckUpdaterProvider).get();

      // Unlike the updater above, this comes from the component-wide policyProvider.
      updatePinFragment.environmentHelper = (Hook) CachedProviders.lazy(AppComponentImpl.this.policyProvider).get();
    }

  }

  final class ProgressSubcomponentImpl implements ProgressSubcomponent {

    ProgressSubcomponentImpl() {

    }

    @Override
    public void inject(Object paramSplashActivity1) {
      ProgressFragment updatePinFragment = (ProgressFragment) paramSplashActivity1;

    }
  }


  final class EnvironmentSelectionSubcomponentImpl implements ClientBinding {


    EnvironmentSelectionSubcomponentImpl() {

    }

    /**
     * Sets the fragment injector, then the two environment settings from their separate cached
     * providers.
     */
    @Override
    public void inject(Object paramEnvironmentSelectionActivity1) {
      EnvironmentSelectionActivity environmentSelectionActivity = (EnvironmentSelectionActivity) paramEnvironmentSelectionActivity1;

      environmentSelectionActivity.fragmentInjector = DispatchingAndroidInjector_Factory.newInstance(injectorMap(), ImmutableMap.of());

      EnvironmentSetting environment1 = AppComponentImpl.this.environmentSettingProvider.get();

      DebugLog.e(environment1, "");

      environmentSelectionActivity.productsSetting = environment1;


      EnvironmentSetting environment2 = AppComponentImpl.this.defaultEnvironmentProvider.get();

      DebugLog.e(environment2, "");

      environmentSelectionActivity.connectSetting = environment2;
    }
  }

  /**
   * Sets TimeZoneChangedReceiver.travelListener from the same provider LocationJobService uses.
   */
  final class ConsumerSettingsSubcomponentImpl implements ModuleBinding {


    ConsumerSettingsSubcomponentImpl() {

    }

    @Override
    public void inject(Object paramEnvironmentSelectionActivity1) {
      TimeZoneChangedReceiver consumerSettingsActivity = (TimeZoneChangedReceiver) paramEnvironmentSelectionActivity1;

      // The Lazy is resolved a few lines later within this same call, so the receiver holds the
      // resolved value.
      Lazy<PositionFixer> environment1 = CachedProviders.lazy(AppComponentImpl.this.locationServiceProvider);

      DebugLog.e(environment1, "");

      consumerSettingsActivity.locationTracker = (PositionFixer) environment1.get();

    }
  }

  final class ConsumerServiceSubcomponentImpl implements ProfileBinding {


    ConsumerServiceSubcomponentImpl() {

    }

    @Override
    public void inject(Object paramEnvironmentSelectionActivity1) {
      LocationUpdateReceiver locationUpdateReceiver = (LocationUpdateReceiver) paramEnvironmentSelectionActivity1;

      locationUpdateReceiver.delegate = (GeofenceListener) AppComponentImpl.this.sessionManagerProvider.get();

    }

  }

  /**
   * Sets LocationJobService.locationTracker, resolved at inject time from the shared
   * locationServiceProvider.
   */
  final class LocationJobSubcomponentImpl implements ChatSessionListener {


    LocationJobSubcomponentImpl() {

    }

    @Override
    public void inject(Object paramLocationJobService1) {
      LocationJobService locationJobService = (LocationJobService) paramLocationJobService1;

      locationJobService.locationTracker = (PositionFixer) CachedProviders.lazy(AppComponentImpl.this.locationServiceProvider).get();

    }

  }

  /**
   * MobileBankingV3Activity and WebPreview get only a fragment injector here;
   * FragmentComponentImpl can also replace it with one that includes FileUploadProviderFragment.
   */
  final class MobileBankingSubcomponentImpl implements ServiceBinding {


    MobileBankingSubcomponentImpl() {

    }

    @Override
    public void inject(Object paramMobileBankingV3Activity1) {
      MobileBankingV3Activity updatePinFragment = (MobileBankingV3Activity) paramMobileBankingV3Activity1;


      updatePinFragment.fragmentInjector = DispatchingAndroidInjector_Factory.newInstance(injectorMap(), ImmutableMap.of());
    }

  }

  final class WebPreviewSubcomponentImpl implements ContextBinding {


    WebPreviewSubcomponentImpl() {

    }

    @Override
    public void inject(Object paramMobileBankingV3Activity1) {
      WebPreview updatePinFragment = (WebPreview) paramMobileBankingV3Activity1;


      updatePinFragment.fragmentInjector = DispatchingAndroidInjector_Factory.newInstance(injectorMap(), ImmutableMap.of());
    }

  }


  /**
   * Each fragmentComponent() call yields a new instance with its own serviceEndpointProvider and
   * provider for FileUploadProviderFragment.
   */
  final class FragmentComponentImpl implements BankingNavigator {

    final ServiceEndpointProvider serviceEndpointProvider = new ServiceEndpointProvider();

    /**
     * Returns a new ProviderFactoryImpl on each get(), like the component-level injector
     * providers.
     */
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
              .put(TimeZoneChangedReceiver.class, AppComponentImpl.this.consumerSettingsInjector)
              .put(LocationUpdateReceiver.class, AppComponentImpl.this.consumerServiceInjector)
              .put(LocationJobService.class, AppComponentImpl.this.locationJobServiceInjector)
              .put(MobileBankingV3Activity.class, AppComponentImpl.this.mobileBankingInjector)
              .put(WebPreview.class, AppComponentImpl.this.webPreviewInjector)
              .put(SLWebPreview.class, AppComponentImpl.this.webPreviewInjector)
              .put(FileUploadProviderFragment.class, this.providerFactoryProvider).build();

      return DispatchingAndroidInjector_Factory.newInstance((Map) map, ImmutableMap.of());
    }


    /**
     * Casts to FileUploadProviderFragment, so any other type throws ClassCastException before a
     * subcomponent is made.
     */
    final class ProviderFactoryImpl implements ViewBinding {
      private ProviderFactoryImpl() {
      }

      @Override
      public Injector create(Object navigator) {
        final FileUploadProviderFragment frag = (FileUploadProviderFragment) navigator;

        return new FragmentComponentImpl.ProviderSubcomponentImpl();
      }
    }

    final class ProviderSubcomponentImpl implements ProviderSubcomponent {
      ProviderSubcomponentImpl() {
      }

      @Override
      public void inject(Object navigator) {
        FileUploadProviderFragment frag = (FileUploadProviderFragment) navigator;

        // Each injection asks the shared serviceEndpointProvider for a new endpoint.
        final FileUriProvider v = FragmentComponentImpl.this.serviceEndpointProvider.createEndpoint();

        // Throws rather than assigning, so uriProvider is never set to null here.
        if (v == null) {
          throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
        }

        DebugLog.e(v, "");

        frag.setUriProvider(v);
      }
    }
  }

}
