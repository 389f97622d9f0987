/*
 * Creates DefaultCookie instances; CookieFactory.getInstance returns this class when no factory is
 * registered.
 */
package app.core;

/**
 * Default implementation of a <code>CookieFactory</code>.
 */
public final class DefaultCookieFactory extends CookieFactory {
	@Override
	public Cookie createCookie(String name, String value) {
		return new DefaultCookie(name, value);
	}

	@Override
	public Cookie createCookie(String name, String value, String domain) {
		return new DefaultCookie(name, value, domain);
	}
}
