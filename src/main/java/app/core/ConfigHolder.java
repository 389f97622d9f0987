package app.core;

/**
 * Shared static slot for one ConfigStore, null until something assigns it.
 */
public final class ConfigHolder {
	public static ConfigStore store;

	/**
	 * The same ConfigStore under the other names callers use; each is filled from the same registry entry.
	 */
	public static ConfigStore config, instance, configStore, provider;
}
