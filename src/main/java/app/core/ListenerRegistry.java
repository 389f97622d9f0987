/*
 * Maps a session class to its observer set; getInstance returns whatever ListenerRegistry is
 * registered, cast unchecked to the caller's type.
 */
package app.core;

import com.dorrifen.banking.commons.CommonsRegistry;

import java.util.Set;

public abstract class ListenerRegistry<S extends Session> {
	protected abstract <T extends Session<?, ?, ?>> Set<SessionObserver> getListeners(Class<T> sessionType);
	public static <T extends Session, F extends ListenerRegistry<T>> F getInstance() {
		return (F) CommonsRegistry.INSTANCE.lookup(ListenerRegistry.class);
	}
}
