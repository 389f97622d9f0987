/*
 * Turns cookie text and java.net HttpCookie lists into Cookie objects, all created through
 * CookieFactory.getInstance so a registered factory takes effect. parseCookies splits a simple
 * name=value list, toCookies copies name and value only, and parseCookie reads one cookie string
 * together with its attributes.
 */
package app.core;

import com.dorrifen.banking.commons.CommonsRegistry;

import java.net.HttpCookie;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.regex.Pattern;

@Deprecated
public final class CookieUtil {
	/** Tag used by log statements from this class */
	private static final String tag = CookieUtil.class.getSimpleName();

	public Pattern pmDataPattern = Pattern.compile("PMData=(.*?);", Pattern.CASE_INSENSITIVE);
	private Pattern pmData2Pattern = Pattern.compile("PMData2=(.*?);", Pattern.CASE_INSENSITIVE);

	/**
	 * @param cookieString
	 * 	a semicolon-separated list of name=value pairs.
	 */
	@Deprecated
	public static Collection<Cookie> parseCookies(String cookieString) {
		Collection<Cookie> cookies = new ArrayList<Cookie>();
		if (null != cookieString) {
			String[] fields = cookieString.split(";");

			for (String field : fields) {
				int index = field.indexOf("=");
				// A field is kept only when its '=' is neither first nor last, so "a=1;=2;b="
				// yields just a; names are trimmed but values keep their spaces.
				if (index > 0 && index < (field.length() - 1)) {
					Cookie cookie = CookieFactory.getInstance().createCookie(field.substring(0, index).trim(), field.substring(index + 1));
					cookies.add(cookie);
				}
			}
		}

		return cookies;
	}

	/**
	 * The cookies a java.net cookie store holds for a URI, as this app's cookies.
	 */
	public static Collection<Cookie> toCookies(List<HttpCookie> httpCookies) {
		Collection<Cookie> cookies = new ArrayList<>();
		for (HttpCookie httpCookie : httpCookies) {
			// The builder's domain stays null, so build skips setDomain and the cookie keeps the
			// domain the factory gave it; path, expiry and flags stay unset.
			cookies.add(new Cookie.Builder(httpCookie.getName(), httpCookie.getValue()).build());
		}
		return cookies;
	}

	public static Cookie parseCookie(String cookieString) {
		try {
			// Only the first parsed cookie is used; an empty list returns null, and any exception
			// is logged as a warning and also gives null.
			List<HttpCookie> cookies = HttpCookie.parse(cookieString);
			Iterator<HttpCookie> it = cookies.iterator();

			if (it.hasNext()) {
				HttpCookie cookie = it.next();
				Cookie.Builder builder = new Cookie.Builder(cookie.getName(), cookie.getValue());

				String domain = cookie.getDomain();
				if (null != domain) {
					builder.domain = domain;
				}

				builder.httpOnly = cookie.isHttpOnly();
				builder.secure = cookie.getSecure();

				long maxAge = cookie.getMaxAge();
				// Expiry is set only for an unexpired cookie with positive max-age, so max-age
				// 3600 puts it one hour past now, while an unspecified max-age (-1) leaves Expires
				// unset.
				if (!cookie.hasExpired() && 0 < maxAge) {
					Calendar expires = Calendar.getInstance();
					// max-age is given in seconds from now
					expires.setTimeInMillis(expires.getTimeInMillis() + maxAge * 1000L);
					builder.expiresAt(expires);
				}

				return builder.build();
			}
		} catch (Exception e) {
			if (LoggerHolder.logger == null) {
				LoggerHolder.logger = CommonsRegistry.INSTANCE.lookup(Logger.class);
			}
			LoggerHolder.logger.warn(tag, e.getMessage(), e);
		}

		return null;
	}
}
