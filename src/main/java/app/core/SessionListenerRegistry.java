/*
 * Holds one synchronized observer set keyed by ReportingErrorModel; getListeners returns null for
 * any other session class.
 */
package app.core;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

public final class SessionListenerRegistry extends ListenerRegistry<ReportingErrorModel> {

	private HashMap<Class<?>, Set<SessionObserver>> listenersByType;

	public SessionListenerRegistry()
	{
		super();
		listenersByType = new HashMap<Class<?>, Set<SessionObserver>>();
		// getListeners hands out this same set, so adding to it changes the registered observers.
		listenersByType.put(ReportingErrorModel.class, Collections.synchronizedSet(new HashSet<SessionObserver>()));
	}

	@Override
	public final <T extends Session<?, ?, ?>> Set<SessionObserver> getListeners(Class<T> genericType)
	{
		return listenersByType.get(genericType);
	}

}
