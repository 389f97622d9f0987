/*
 * Keeps cookies in a java.net CookieManager that accepts all cookies and uses the default
 * in-memory store. Added cookies are filed under one fixed URI with only name and value, and reads
 * hand back every stored cookie as a DefaultCookie.
 */
package app.core;

import java.net.CookieManager;
import java.net.CookiePolicy;
import java.net.HttpCookie;
import java.net.URI;
import java.util.ArrayList;
import java.util.Collection;

/**
 * Default implementation of a {@link CookieJar} that uses the {@link CookieManager} class.
 */
public final class ManagedCookieJar implements CookieJar {

	private CookieManager cookieManager = new CookieManager(null, CookiePolicy.ACCEPT_ALL);

	@Override
	public final CookieManager getCookieManager() {
		return cookieManager;
	}


	@Override
	public final void clear(boolean sync) {
		if (null != cookieManager) {
			// removeAll empties the store for every URI at once.
			cookieManager.getCookieStore().removeAll();
		}
	}

	@Override
	public final void add(Cookie cookie) {
		if (null != cookieManager) {
			// Only name and value reach the HttpCookie; the given cookie's domain, path, expiry
			// and flags are dropped.
			cookieManager.getCookieStore().add(URI.create(".bank.example"), new HttpCookie(cookie.getName(), cookie.getValue()));
		}
	}

	@Override
	public final void addAll(Collection<Cookie> cookies) {
		if (null != cookieManager) {
			for (Cookie cookie : cookies) {
				cookieManager.getCookieStore().add(URI.create(".bank.example"), new HttpCookie(cookie.getName(), cookie.getValue()));
			}
		}
	}

	@Override
	public final Collection<Cookie> getCookies(final String domain) {
		Collection<Cookie> result = new ArrayList<Cookie>();
		if (null != cookieManager) {
			Collection<HttpCookie> cookies = cookieManager.getCookieStore().getCookies();
			for (HttpCookie cookie : cookies) {
				// Each copy is rebuilt from name and value, so it carries DefaultCookie's default
				// domain and path.
				result.add(new DefaultCookie(cookie.getName(), cookie.getValue()));
			}
		}

		return result;
	}
}
