/*
 * Holds config entries as string pairs in a public map and parses one as an int on request, with a
 * fallback.
 */
package app.core;

import com.dorrifen.banking.commons.CommonsRegistry;

import java.util.HashMap;
import java.util.Map;

public final class ConfigMap {

	/** Tag used by log statements from this class */
	private static final String tag = ConfigMap.class.getSimpleName();

	public Map<String, String> values = new HashMap<String, String>();

	/**
	 * Returns defaultValue when the key is absent or its text is not an int, including a null
	 * value; "42" gives 42, while "4x" logs the parse error and gives the default.
	 */
	public final Integer getIntOrDefault(final String key, final Integer defaultValue) {
		Integer value = defaultValue;

		if (values.containsKey(key)) {
			try {
				value = Integer.parseInt(values.get(key));
			} catch (NumberFormatException nfe) {
				if (LoggerHolder.logger == null) {
					LoggerHolder.logger = CommonsRegistry.INSTANCE.lookup(Logger.class);
				}
				LoggerHolder.logger.debug(tag, nfe.getMessage());
				value = defaultValue;
			}
		}
		return value;
	}
}
