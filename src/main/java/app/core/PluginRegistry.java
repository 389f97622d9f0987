/*
 * Holds the ordered list of web view plugins for the app and lets callers look one up by type. The
 * constructor fills a fixed list. installPlugins then finds this registry among the platform
 * modules and adds or removes the live chat, session deeplink and MeltaTec clients depending on
 * whether their feature modules report active. findPlugin returns the first match in list order,
 * so construction order decides which instance answers a type lookup.
 */
package app.core;

import android.app.Application;

import com.dorrifen.banking.commons.CommonsRegistry;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.qualaro.bank.preference.SBGSecurePreferenceConstants;

/**
 * Registry of the web view plugins.
 */
public final class PluginRegistry implements Module<Object, String> {

    /**
     * The list of registered plugins.
     */
    final List<Component> plugins;

    /**
     * Order matters for findPlugin: EStatementPlugin extends DownloadPdfPlugin and is added first,
     * so findPlugin(DownloadPdfPlugin.class) returns the EStatementPlugin instance.
     */
    public PluginRegistry(final Application context) {
        plugins = new ArrayList<>();
        plugins.add(new MailtoPlugin(context));
        plugins.add(new SmsPlugin(context));
        plugins.add(new TelPlugin(context));
        plugins.add(new SharePlugin(context));
        plugins.add(new FirstNameSettingPlugin(context));
        plugins.add(new PostPdfPlugin(context));
        plugins.add(new PostPlugin(context));
        plugins.add(new AppFinishedPlugin(context));
        plugins.add(new AtmPlugin(context));

        plugins.add(new ConnectUrlClient(context));
        plugins.add(new ContactLookupWebViewClient(context));
        plugins.add(new EStatementPlugin(context));
        plugins.add(new ExitNoPromptPlugin(context));
        plugins.add(new ExitPlugin(context));
        plugins.add(new CardlessTokenPlugin(context));
        plugins.add(new HomePlugin(context));
        plugins.add(new LoginPlugin(context));
        plugins.add(new LogoutPlugin(context));
        plugins.add(new OverlayPlugin(context));
        plugins.add(new DownloadPdfPlugin(context));
        plugins.add(new ShelfMenuPlugin(context));
        plugins.add(new OnBoardingPlugin(context));
        plugins.add(new BailOutToBrowserPlugin(context));
        plugins.add(new ExitNativeAppPlugin(context));
        plugins.add(new LogoutAspxPlugin(context));
        plugins.add(new NpsRatingLogoutContainsPlugin(context));
        plugins.add(new NpsRatingLogoutPlugin(context));
        plugins.add(new NpsRatingLinkPlugin(context));
        plugins.add(new NpsRatingLogoutLinkPlugin(context));

        plugins.add(new TermsUrlHandler(context));
        plugins.add(new PrivacyPolicyWebViewClient(context));
        plugins.add(new TermsWebViewClient(context));

        plugins.add(new CookieSyncPlugin(context, SBGSecurePreferenceConstants.KEY_PREF_COOKIES));

        plugins.add(new DocUploadPlugin(context));
    }

    @Override
    public List<Component> getComponents() {
        // Returns the live list itself, so changes made by installPlugins and removePlugin are
        // visible to callers.
        return plugins;
    }

    /**
     * Find the plugin instance with the provided class.
     *
     * @param pluginType The plugin class.
     * @param <C>        The plugin instance type.
     * @return The plugin instance for the provided class. Nullable.
     */
    public <C> C findPlugin(final Class<? extends Component> pluginType) {

        C result = null;

        for (Component plugin : plugins) {
            // isInstance also matches subclasses, and the loop stops at the first hit; null is
            // returned when nothing matches. The cast to C is unchecked, so a mismatched C fails
            // only where the caller uses the result.
            if (pluginType.isInstance(plugin)) {
                result = (C) plugin;
                break;
            }
        }
        return result;
    }

    /**
     * The plugin installation.
     */
    public static final class PluginInstaller {

        /**
         * Instantiation is restricted. Use the static methods instead.
         */
        private PluginInstaller() {
        }

        /**
         * Install the plugins into the registry.
         *
         * @param app The application used to create the plugins.
         */
        public static void installPlugins(final Application app) {

            // Get the modules registered by the platform.
            final List<Module<Object, String>> modules = CommonsRegistry.INSTANCE.lookup(ModuleRegistry.class).getModules();
            // Each slot keeps the last matching module, since the loop does not stop early. A
            // module that matches an earlier branch of the if-else chain is not checked against
            // later ones.
            PluginRegistry pluginRegistry = null;
            NativeChatFeature nativeChatProvider = null;
            DeeplinkPluginProvider deeplinkPluginProvider = null;
            MeltaTecFeature meltaTecFeature = null;

            // Cycle through the modules and look for the plugin registry.
            for (Module module : modules) {
                if (module instanceof PluginRegistry) {
                    pluginRegistry = (PluginRegistry) module;
                } else if (module instanceof NativeChatFeature) {
                    nativeChatProvider = (NativeChatFeature) module;
                } else if (module instanceof DeeplinkPluginProvider) {
                    deeplinkPluginProvider = (DeeplinkPluginProvider) module;
                } else if (module instanceof MeltaTecFeature) {
                    meltaTecFeature = (MeltaTecFeature) module;
                }
            }

            // Without a registry module there is nothing to change, so any feature modules found
            // are ignored.
            if (pluginRegistry == null) {
                return;
            }

            final PluginRegistry pluginRegistryFinal = pluginRegistry;

            // An absent feature module leaves the list as it is. An active one adds its client
            // only if none is present, so repeated installs add no duplicates, and an inactive one
            // removes it.
            if (nativeChatProvider != null) {
                if (nativeChatProvider.isActive()) {
                    if (pluginRegistryFinal.findPlugin(LiveChatWebViewClient.class) == null) {
                        pluginRegistryFinal.plugins.add(new LiveChatWebViewClient(app));
                    }
                } else {
                    PluginRegistry.removePlugin(pluginRegistryFinal, LiveChatWebViewClient.class);
                }
            }

            if (deeplinkPluginProvider != null) {
                if (deeplinkPluginProvider.isActive()) {
                    if (pluginRegistryFinal.findPlugin(SessionDeeplinkWebClient.class) == null) {
                        pluginRegistryFinal.plugins.add(new SessionDeeplinkWebClient(app));
                    }
                } else {
                    PluginRegistry.removePlugin(pluginRegistryFinal, SessionDeeplinkWebClient.class);
                }
            }

            if (meltaTecFeature != null) {
                if (meltaTecFeature.isActive()) {
                    if (pluginRegistryFinal.findPlugin(MeltaTecWebViewClient.class) == null) {
                        pluginRegistryFinal.plugins.add(new MeltaTecWebViewClient(app));
                    }
                } else {
                    PluginRegistry.removePlugin(pluginRegistryFinal, MeltaTecWebViewClient.class);
                }
            }
        }
    }

    /**
     * Remove the plugin.
     *
     * @param registry   The registry to remove the plugin from.
     * @param pluginType The plugin to use.
     */
    public static void removePlugin(final PluginRegistry registry, final Class<? extends Component> pluginType) {

        // Locks on the registry and removes through the iterator, so entries can be dropped during
        // the walk without a ConcurrentModificationException. Null entries are skipped, and every
        // matching entry is removed, not only the first.
        synchronized (registry) {
            // Get the list of plugins.
            Iterator<Component> iterator = registry.plugins.listIterator();
            while (iterator.hasNext()) {
                final Component plugin = iterator.next();
                if (plugin != null) {
                    if (plugin.getClass().isAssignableFrom(pluginType)) {
                        iterator.remove();
                    }
                }
            }
        }
    }

    /**
     * Install the plugins from the platform modules.
     */
    public static void install(Application application) {
        // Runs the same installation as PluginInstaller.installPlugins. It has an effect only
        // after the platform has registered its modules, since otherwise no registry is found and
        // nothing changes.
        PluginInstaller.installPlugins(application);
    }

    @Override
    public boolean isActive() {
        // Reports active unconditionally, unlike the feature modules checked in installPlugins.
        return true;
    }

    /**
     * The static plugin installer.
     */
    public static final PluginInstaller Companion = new PluginInstaller();
}
