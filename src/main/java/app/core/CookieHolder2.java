package app.core;

/**
 * Holds one shared AppInfo in a static field, null until set.
 */
public final class CookieHolder2 {

	public static AppInfo store;
}
