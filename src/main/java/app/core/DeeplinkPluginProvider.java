/*
 * Provides a plugin module that holds one SessionDeeplinkWebClient. The module counts as active
 * only when the config flag "authenticated.deeplink.enabled" is true, and it defaults to false
 * when the flag is absent.
 */
package app.core;

import android.app.Application;

import com.dorrifen.banking.commons.CommonsRegistry;

import java.util.ArrayList;
import java.util.List;

public final class DeeplinkPluginProvider implements Module<Object, String> {

	public static final class ProviderMarker {
		private ProviderMarker() {
		}

		public ProviderMarker(byte unused) {
			this();
		}
	}

	private final List<Component> deeplinkPlugins = new ArrayList();

	static {
		new ProviderMarker((byte) 0);
	}

	public DeeplinkPluginProvider(Application application) {
		DebugLog.checkParameterNotNull(application, "");
		this.deeplinkPlugins.add(new SessionDeeplinkWebClient(application));
	}

	@Override
	public final List<Component> getComponents() {
		// Returns the live list itself, so callers see and share the same list instance.
		return this.deeplinkPlugins;
	}

	@Override
	public final boolean isActive() {
		// The config store is cached in ConfigHolder.store and looked up from CommonsRegistry only
		// while that holder is null.
		ConfigStore configStore = ConfigHolder.store;
		if (configStore == null) {
			configStore = CommonsRegistry.INSTANCE.lookup(ConfigStore.class);
			ConfigHolder.store = configStore;
		}
		return configStore.getBoolean("authenticated.deeplink.enabled", false);
	}
}
