package app.core;

/**
 * Serves every lookup from one ConfigMap, which subclasses fill in load() and watch through
 * register().
 */
public abstract class AbstractConfigStore implements ConfigStore {

	private long timestamp = 0L;

	/** Config data held by this store */
	private ConfigMap config = new ConfigMap();

	/**
	 * Called to reload the given configuration map.
	 *
	 * @param config
	 * 	{@link ConfigMap} to reload.
	 */
	public abstract void load(ConfigMap config);

	/**
	 * Register a specific listener to be notified of availability changes.
	 *
	 * @param config
	 * 	the config data.
	 * @param listener
	 * 	the listener to add.
	 */
	public abstract void register(ConfigMap config, ConfigListener listener);

	@Override
	public final void reload() {
		load(config);
	}

	@Override
	public final void addListener(ConfigListener listener) {
		register(config, listener);
	}

	@Override
	public final String getString(String name) {
		String value = null;

		if (config.values.containsKey(name)) {
			value = config.values.get(name);
		}
		return value;
	}

	@Override
	public final String getStringOrDefault(String name, String defaultValue) {
		// A key mapped to null returns null, not defaultValue.
		return config.values.containsKey(name) ? config.values.get(name) : defaultValue;
	}

	@Override
	public final boolean getBoolean(String name, boolean defaultValue) {
		// Only values that StringUtils.equalsIgnoreCase matches to "true" or "false" change the
		// result; a missing key or any other text keeps defaultValue.
		Boolean value = defaultValue;
		String description = config.values.get(name);
		if (StringUtils.equalsIgnoreCase("true", description)) {
			value = Boolean.TRUE;
		} else if (StringUtils.equalsIgnoreCase("false", description)) {
			value = Boolean.FALSE;
		}
		return value;
	}

	@Override
	public final int getInt(String name, int defaultValue) {
		return config.getIntOrDefault(name, defaultValue);
	}

	@Override
	public final boolean hasKey(String key) {
		return config.values.containsKey(key);
	}
}
