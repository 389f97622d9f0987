package app.core;

/**
 * Interface for reading configuration information from a source.
 */
public interface ConfigStore {

	/**
	 * Reloads all configuration from storage.
	 */
	@Deprecated
	void reload();

	/**
	 * Adds a listener to be notified when availability of a configurable item changes.
	 *
	 * @param listener
	 * 	the listener to add.
	 */
	void addListener(ConfigListener listener);

	/**
	 * Gets a config value by name.
	 *
	 * @param name
	 * 	the name of the value to look up.
	 *
	 * @return the value located, or <em>null</em>.
	 */
	String getString(String name);

	/**
	 * Returns the configured value, or the default value if no alternative exists.
	 *
	 * @param name
	 * 	the property name.
	 * @param defaultValue
	 * 	the default value if no alternative exists.
	 *
	 * @return the configured value, or the default value if no alternative exists.
	 */
	String getStringOrDefault(String name, String defaultValue);

	/**
	 * Returns the configured boolean, or the default value if no alternative exists.
	 *
	 * @param name
	 * 	the property name.
	 * @param defaultValue
	 * 	the default value if no alternative exists.
	 *
	 * @return a boolean value corresponding to the string value held for <code>name</code>.
	 */
	boolean getBoolean(String name, boolean defaultValue);

	/**
	 * Returns the configured int, or the default value if no alternative exists.
	 *
	 * @param name
	 * 	the property name.
	 * @param defaultValue
	 * 	the default value if no alternative exists.
	 *
	 * @return the configured value, or the default value if no alternative exists.
	 */
	int getInt(String name, int defaultValue);

	/**
	 * Tests whether the given <tt>name</tt> has any corresponding value in this store. In the case of
	 * null values the name is held to be present in this store.
	 *
	 * @param name
	 * 		the key to the value to test for membership in this store.
	 *
	 * @return whether the store contains the key as a name or not.
	 */
	boolean hasKey(String name);
}
