/*
 * Registers the app's service implementations in the shared CommonsRegistry and ServiceLocator
 * singletons, adds feature modules to the module registry, queues upgrade tasks, and attaches
 * analytics and trust-source listeners. registerServices is the single entry point. It takes the
 * Application, whose context several implementations receive. Order matters in places. The
 * ModuleRegistry is registered before it is looked up to add modules. The brand is read from
 * resources before the analytics provider that needs it is created.
 */
package app.core;

import android.app.Application;
import android.content.Context;

import com.dorrifen.banking.android.commons.analytics.helper.AdobeSDKHelper;
import com.dorrifen.banking.android.commons.cookies.persistent.MultiProcessCookieHolderProvider;
import com.dorrifen.banking.commons.CommonsRegistry;
import com.dorrifen.banking.commons.constant.Brand;
import com.dorrifen.banking.services.ServiceLocator;
import com.dorrifen.banking.services.repository.Repository;

import java.net.CookieManager;

import org.bom.bank.R;
import org.qualaro.bank.preference.DelegatingPreferencesProvider;
import org.qualaro.bank.preference.SBGSecurePreferenceConstants;
import org.qualaro.bank.token.service.TokenService;
import org.qualaro.bank.token.service.impl.TokenServiceImpl;

public final class AppInitializer {
    /**
     * Holds the one Marker instance, which is created in the static initializer when the class
     * loads.
     */
    private static Marker marker;

    public static final class Marker {
        private Marker() {
        }

        /**
         * The byte argument is ignored. This constructor only delegates to the private one, so it
         * is the only way code outside the class can create a Marker.
         */
        public Marker(byte b) {
            this();
        }
    }

    static {
        // Runs once, when AppInitializer is first loaded, before registerServices can be called.
        marker = new Marker((byte) 0);
    }

    /**
     * This must run before lazy lookups such as LoggerHolder.logger or PreferencesHolder.store,
     * which read these registrations.
     */
    public static final void registerServices(Application application) {
        // The EarlyInitializer is constructed and not kept. Any effect it has comes from its
        // constructor, which runs before every registration below.
        new EarlyInitializer();
        CommonsRegistry commonsRegistry = CommonsRegistry.INSTANCE;
        commonsRegistry.register(AppInfo.class, new DeviceAppConfig(application));
        commonsRegistry.register(ConfigStore.class, new InitialConfigProvider(application));
        commonsRegistry.register(PreferencesStore.class, new DelegatingPreferencesProvider(application));
        commonsRegistry.register(Logger.class, new ConfigLogger());
        commonsRegistry.register(HttpClientFactory.class, new DefaultHttpClientFactory());
        commonsRegistry.register(Marker3.class, new EmptyConfigListener());
        commonsRegistry.register(AnalyticsReporter.class, new AppDynamicsAgent());
        commonsRegistry.register(CookieFactory.class, new PersistentStoreFactory());
        // The cookie holder is an in-memory holder keyed by the KEY_PREF_COOKIES preference
        // constant. It is wrapped by a multi-process provider that also receives the application
        // context.
        commonsRegistry.register(CookieHolder.class, new MultiProcessCookieHolderProvider((CookieHolder) new PersistentInMemoryCookieHolder(SBGSecurePreferenceConstants.KEY_PREF_COOKIES), (Context) application));
        commonsRegistry.register(CookieJar.class, new CookieManagerAdapter<>(new CookieManagerProxy()));
        commonsRegistry.register(FileDownloader.class, new AndroidExternalFilesProvider(application));
        commonsRegistry.register(Flag.class, new AtomicFlag());
        commonsRegistry.register(Tracker.class, new AccessibilityAnnouncer());
        commonsRegistry.register(UrlBuilder.class, new ServiceUriResolver());
        commonsRegistry.register(UriResolver.class, new HostUriResolver());
        commonsRegistry.register(TokenService.class, new TokenServiceImpl());
        // Each feature registers a proxy, a repository and an async service under its own class
        // key. The casts pick the register overload for ServiceProxy, Repository or ServiceHandle.
        ServiceLocator serviceLocator = ServiceLocator.INSTANCE;
        serviceLocator.register(MyInvitationProxy.class, (ServiceProxy) new DefaultMyInvitationProxy());
        serviceLocator.register(MyInvitationRepository.class, (Repository) new MyInvitationRepository());
        serviceLocator.register(MyInvitationAsyncServiceImpl.class, (ServiceHandle) new MyInvitationAsyncServiceImpl());
        serviceLocator.register(RegistrationProxy.class, (ServiceProxy) new RegistrationProxyImpl());
        serviceLocator.register(LogonRegistrationRepository.class, (Repository) new LogonRegistrationRepositoryImpl());
        serviceLocator.register(QuickBalanceProxy.class, (ServiceProxy) new QuickBalanceProxyImpl());
        serviceLocator.register(QuickBalanceRepository.class, (Repository) new QuickBalanceRepositoryImpl());
        serviceLocator.register(QuickBalanceAsyncService.class, (ServiceHandle) new QuickBalanceAsyncServiceImpl());
        serviceLocator.register(PushNotificationService.class, (ServiceProxy) new PushNotificationClient());
        serviceLocator.register(PushNotificationRepository.class, (Repository) new PushNotificationRepositoryImpl());
        serviceLocator.register(PushNotificationAsyncRepository.class, (ServiceHandle) new AsyncPushRepository());
        serviceLocator.register(QuickTransferProxy.class, (ServiceProxy) new QuickTransferProxyImpl());
        serviceLocator.register(QuickTransferRepository.class, (Repository) new QuickTransferRepositoryImpl());
        serviceLocator.register(QuickTransferAsyncService.class, (ServiceHandle) new QuickTransferAsyncServiceImpl());
        commonsRegistry.register(BiometricSupport.class, new BiometricProviderRegistry());
        // This is the same ServiceLocator.INSTANCE singleton as serviceLocator above.
        ServiceLocator serviceLocator2 = ServiceLocator.INSTANCE;
        serviceLocator2.register(ThrottleService.class, (ServiceHandle) new ThrottleServiceImpl());
        serviceLocator2.register(OnboardingService.class, (ServiceHandle) new SimplifiedLogonHandler());
        serviceLocator2.register(RegistrationService.class, (ServiceHandle) new RegistrationServiceImpl());
        // This must stay ahead of the lookup on the next line, which reads this registration back
        // to add the modules.
        commonsRegistry.register(ModuleRegistry.class, new DefaultModuleRegistry());
        ModuleRegistry moduleRegistry = CommonsRegistry.INSTANCE.lookup(ModuleRegistry.class);
        moduleRegistry.register((Module) new PluginRegistry(application));
        moduleRegistry.register((Module) new NativeChatFeature(application));
        moduleRegistry.register((Module) new DeeplinkPluginProvider(application));
        moduleRegistry.register((Module) new MeltaTecFeature(application));
        commonsRegistry.register(SessionFactory.class, new CompassSessionFactory());
        // This reads the secondary model from the ApplicationBase2 singleton's callbacks, so that
        // instance and its callbacks must already exist when registerServices runs.
        commonsRegistry.register(RequestResolver.class, new ServiceRegistry(ApplicationBase2.getInstance().getAppCallbacks().getSecondaryModel()));
        commonsRegistry.register(ServiceFactory.class, new CompassModule());
        commonsRegistry.register(ListenerRegistry.class, new SessionListenerRegistry());
        commonsRegistry.register(LocateUsUrlSource.class, LocateUsUrlProvider.instance);
        commonsRegistry.register(ChatHandlerFactory.class, new ChatHandlerRegistry(application));
        commonsRegistry.register(ChatSessionFactory.class, new ChatConfigProviderImpl());
        commonsRegistry.register(ChatTokenService.class, new LiveChatJwtTokenServiceImpl());
        commonsRegistry.register(TokenProvider.class, new FcmTokenProvider());
        commonsRegistry.register(IntentActionMapper.class, new IntentEventMapper());
        commonsRegistry.register(ConsentHandlerProvider.class, new RefreshHandlerRegistry());
        commonsRegistry.register(StatusReportingService.class, new LiveChatStatusReportingServiceImpl());
        commonsRegistry.register(EventBus.class, new EventBusBridge());
        commonsRegistry.register(FeatureFlag.class, new AlwaysEnabled());
        // Three upgrade tasks are queued through the static addTask, in this order: legacy,
        // version 66, then version 76.
        UpgradeManager upgradeManager = UpgradeManager.INSTANCE;
        UpgradeManager.addTask((UpgradeTask) new LegacyVersionUpgrade());
        UpgradeManager upgradeManager2 = UpgradeManager.INSTANCE;
        UpgradeManager.addTask((UpgradeTask) new Version66Upgrade());
        UpgradeManager upgradeManager3 = UpgradeManager.INSTANCE;
        UpgradeManager.addTask((UpgradeTask) new Version76Upgrade());
        Context baseContext = application.getApplicationContext();
        // Brand.valueOf throws IllegalArgumentException unless the BRAND_NAME string resource
        // exactly matches a Brand constant name, so the resource and the enum must stay in step.
        Brand brand = Brand.valueOf(baseContext.getString(R.string.BRAND_NAME));
        CommonsRegistry.INSTANCE.register(TrackingKeyProvider.class, new XmlTrackingKeyProvider());
        // The Adobe analytics listener is built with the brand-specific tracking config derived
        // from the brand resolved above.
        AnalyticsRegistry.addListener((AnalyticsListener) new AdobeAnalyticsProvider(baseContext, (AdobeAnalyticsProvider.AnalyticsDataProvider) new OmnitureTrackingConfig(brand)));
        AdobeSDKHelper.INSTANCE.updateSupportBrand(brand);
        // Three trust sources are added in this order: trusted certificates, pinned certificates,
        // then a default source that receives the application.
        LocationCheckRegistry.addListener((TrustSource) new TrustedCertSource());
        LocationCheckRegistry.addListener((TrustSource) new PinnedCertSource());
        LocationCheckRegistry.addListener((TrustSource) new DefaultTrustSource(application));
    }
}
