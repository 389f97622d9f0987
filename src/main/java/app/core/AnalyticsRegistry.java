package app.core;

import com.dorrifen.banking.commons.analytics.trackable.UserTrackable;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public final class AnalyticsRegistry {
	/**
	 * Set semantics mean adding the same listener twice registers it once. Iteration order is
	 * undefined.
	 */
	private static Set<AnalyticsListener> listeners = Collections.synchronizedSet(new HashSet<AnalyticsListener>());

	/**
	 * Register a new listener
	 */
	public static void addListener(AnalyticsListener listener) {
		listeners.add(listener);
	}

	/**
	 * Notify registered listeners of an event
	 */
	public static void notifyListeners(Trackable marker, TrackingContext data) {
		for (AnalyticsListener listener : listeners.toArray(new AnalyticsListener[0])) {
			listener.onEvent(marker, data);
		}
	}

	/**
	 * Track an action
	 */
	public static void trackAction(TrackingContext data) {
		notifyListeners(UserTrackable.ACTION, data);
	}

	/**
	 * Track a view
	 */
	public static void trackView(TrackingContext data) {
		notifyListeners(UserTrackable.VIEW, data);
	}

	/**
	 * Resolve the first non empty value the registered listeners can resolve
	 */
	public static String firstNonEmptyValue(String path) {
		// When several listeners can resolve the path, which one wins is unspecified because
		// HashSet order is undefined.
		for (AnalyticsListener listener : listeners.toArray(new AnalyticsListener[0])) {
			String value = listener.resolveValue(path);
			if (value != null && !value.isEmpty()) {
				return value;
			}
		}

		// Returns an empty string, never null, when no listener resolves the path.
		return "";
	}
}
