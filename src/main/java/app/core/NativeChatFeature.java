package app.core;

import android.app.Application;

import com.dorrifen.banking.commons.CommonsRegistry;

import java.util.ArrayList;
import java.util.List;

/**
 * Supplies the live chat plugin. It is active only when the config flag "chat.native" is true,
 * and the flag defaults to false when absent.
 */
public final class NativeChatFeature implements Module<Object, String> {

	private final List<Component> chatPlugins = new ArrayList<>();

	public NativeChatFeature(Application application) {
		DebugLog.checkParameterNotNull(application, "");
		this.chatPlugins.add(new LiveChatWebViewClient(application));
	}

	@Override
	public final List<Component> getComponents() {
		return this.chatPlugins;
	}

	@Override
	public final boolean isActive() {
		ConfigStore configStore = CommonsRegistry.INSTANCE.lookup(ConfigStore.class);
		return configStore != null && configStore.getBoolean("chat.native", false);
	}
}
