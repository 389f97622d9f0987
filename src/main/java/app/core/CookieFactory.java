package app.core;

import com.dorrifen.banking.commons.CommonsRegistry;

/**
 * Creates new {@link Cookie} instances.
 */
public abstract class CookieFactory {

	/**
	 * Uses the factory registered with CommonsRegistry if there is one, otherwise a new
	 * DefaultCookieFactory on every call; nothing is cached.
	 */
	public static final CookieFactory getInstance() {
		return CommonsRegistry.INSTANCE.isRegistered(CookieFactory.class)
			? CommonsRegistry.INSTANCE.lookup(CookieFactory.class)
			: new DefaultCookieFactory();
	}

	/**
	 * @param name
	 * 	name of new cookie
	 * @param value
	 * 	value against name.
	 *
	 * @return a new Cookie instance with supplied name and value.
	 */
	public abstract Cookie createCookie(String name, String value);

	/**
	 * @param name
	 * 	name of new cookie
	 * @param value
	 * 	value against name.
	 * @param domain
	 * 	domain for the cookie.
	 *
	 * @return a new Cookie instance with supplied name, value and domain.
	 */
	public abstract Cookie createCookie(String name, String value, String domain);
}
