package app.core;

/**
 * Holds one shared AppInfo in a static field, null until set.
 */
public final class AppInfoHolder {

	public static AppInfo store;

	/**
	 * The same AppInfo under the other names callers use; each is filled from the same registry entry.
	 */
	public static AppInfo appInfo, cookies;
}
