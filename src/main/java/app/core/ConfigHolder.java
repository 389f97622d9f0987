package app.core;

/**
 * Shared static slot for one ConfigStore, null until something assigns it.
 */
public final class ConfigHolder {
	public static ConfigStore store;
}
