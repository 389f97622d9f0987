/*
 * Base for session factories; getFactory prefers a registered SessionFactoryProvider and otherwise
 * returns the registered SessionFactory, cast unchecked to the caller's type.
 */
package app.core;

import com.dorrifen.banking.commons.CommonsRegistry;

import java.util.Map;

public abstract class SessionFactory<S extends Session> {
	protected abstract S createSession();
	protected abstract S createSessionFromMap(Map<String, Object> params);

	public static <T extends Session, F extends SessionFactory<T>> F getFactory() {
		CommonsRegistry registry = CommonsRegistry.INSTANCE;
		if (registry.isRegistered(SessionFactoryProvider.class)) {
			SessionFactoryProvider factoryProvider = registry.lookup(SessionFactoryProvider.class);
			return factoryProvider.provideFactory();
		}
		// Reached only when no provider is registered.
		return (F) registry.lookup(SessionFactory.class);
	}
}
