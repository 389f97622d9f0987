package app.core;

import java.net.CookieManager;
import java.util.Collection;

/**
 * Interface defining a Java-based cookie store.
 */
public interface CookieJar {

	/**
	 * @return the cookie manager used internally by the store.
	 */
	CookieManager getCookieManager();

	/**
	 * Clears cookies from the store.
	 *
	 * @param sync
	 *  sync flag.
	 */
	void clear(boolean sync);

	/**
	 * Adds a cookie to the store.
	 *
	 * @param cookie
	 * 	the cookie to add.
	 *
	 */
	void add(Cookie cookie);

	/**
	 * Copies all cookies into the store.
	 *
	 * @param cookies
	 * 	the cookies to copy.
	 */
	void addAll(Collection<Cookie> cookies);

	/**
	 * Returns the cookies currently stored.
	 *
	 * @param domain
	 * 	the cookie domain.
	 *
	 * @return the cookies in the store.
	 */
	Collection<Cookie> getCookies(String domain);
}
