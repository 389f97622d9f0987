package app.core;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Interface describing a Cookie. When constructing a new cookie, use is recommended of {@link Cookie.Builder}.
 */
public interface Cookie {

	/**
	 * @return the name of  the cookie.
	 */
	String getName();

	/**
	 * @return the value, by cookie name.
	 */
	String getValue();

	/**
	 * @param value
	 * 	the value to store by name.
	 */
	void setValue(String value);

	/**
	 * @return the domain of the cookie.
	 */
	String getDomain();

	/**
	 * @param domain
	 * 	the new domain in which the cookie is valid.
	 */
	void setDomain(String domain);

	/**
	 * @param path
	 * 	the new path on which the cookie is valid at the given domain.
	 */
	void setPath(String path);

	/**
	 * @param expires
	 * 	the new cookie expiry time.
	 */
	void setExpires(String expires);

	/**
	 * @param httpOnly
	 * 	denotes whether the cookie publishes 'HttpOnly'.
	 */
	void setHttpOnly(boolean httpOnly);

	/**
	 * @param secure
	 * 	denotes whether the cookie is secure, or not.
	 */
	void setSecure(boolean secure);

	/**
	 * @return the string representation of this cookie for use in <em>request</em> headers. Different rules apply
	 * versus <em>response</em> headers.
	 */
	String toRequestString();

	/**
	 * @return the string representation of this cookie for use in <em>response</em> headers. Different rules apply
	 * versus <em>request</em> headers.
	 */
	String toResponseString();

	/**
	 * Builder used to provide ease of construction of cookie instances.
	 */
	final class Builder {

		private String name;
		private String value;
		public String domain;
		private String path;
		private String expires;
		public boolean secure;
		public boolean httpOnly;

		public Builder(String name, String value) {
			this.name = name;
			this.value = value;
		}

		/**
		 * Formats as day name, dd-MMM-yyyy HH:mm:ss and zone, with English names. This changes the
		 * time zone of the calendar passed in. Null leaves expires unchanged.
		 */
		public final Builder expiresAt(Calendar newTime) {

			if (null != newTime) {
				// The GMT zone takes effect through setCalendar below, so the formatter prints
				// GMT.
				newTime.setTimeZone(TimeZone.getTimeZone("GMT"));
				DateFormat formatter = new SimpleDateFormat("E, dd-MMM-yyyy HH:mm:ss z", Locale.ENGLISH);

				formatter.setCalendar(newTime);
				expires =
						formatter.format(newTime.getTime());
			}

			return this;
		}

		public final Cookie build() {
			// The concrete cookie type follows whichever CookieFactory is currently registered.
			Cookie cookie = CookieFactory.getInstance().createCookie(name, value);

			// A null domain is skipped so the factory's own default domain stays in place.
			if (null != domain) {
				cookie.setDomain(domain);
			}

			cookie.setPath(path);
			cookie.setExpires(expires);
			cookie.setSecure(secure);
			cookie.setHttpOnly(httpOnly);

			return cookie;
		}
	}
}
