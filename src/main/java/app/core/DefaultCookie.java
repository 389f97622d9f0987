package app.core;

import com.dorrifen.banking.commons.CommonsRegistry;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Default implementation of a {@link Cookie}.
 * */
public class DefaultCookie implements Cookie {

	/** Tag used by log statements from this class */
	private static final String TAG = DefaultCookie.class.getSimpleName();

	/** Cookie name. */
	private String name;

	/** Value of the corresponding <code>name</code>. */
	private String value;
	
	/** The domain that the cookie is valid against */
	private String domain;
	
    /** The path that the cookie is valid against */
    private String path;

	/** Cookie set to be expired against this date and time */
	private String expires;

	/** The cookie is set to secure or not */
	private boolean secure = false;

	/** The cookie is set to be Http Only or not */
	private boolean httpOnly = false;

	/**
	 * Used when no domain is given, or when setDomain receives null.
	 */
	private static final String DEFAULT_DOMAIN = ".bank.example";

	private static final String DEFAULT_PATH = "/";

	 private static final String GMT = "GMT";
	
	/**
	 * Creates a brand new basic cookie.
	 * 
	 * @param name
	 *            key that identifies the abstraction for this stored information.
	 * @param value
	 *            the value held for the corresponding <code>name</code>.
	 */
	public DefaultCookie(final String name, final String value) {
		// Null name and value become empty strings here; the three-argument constructor stores its
		// arguments as given.
		this.name = name == null ? "" : name;
		this.value = value == null ? "" : value;
		this.domain = DEFAULT_DOMAIN;
		this.path = DEFAULT_PATH;
	}

	/**
	 * @param name
	 *            key that identifies the abstraction for this stored information.
	 * @param value
	 *            the value held for the corresponding <code>name</code>.
	 * @param domain
	 *            the domain of the cookie.
	 */
	public DefaultCookie(final String name, final String value, final String domain) {
		// Stored as given, so name, value or domain may be null. Unlike setDomain, a null domain
		// is not replaced by DEFAULT_DOMAIN.
		this.name = name;
		this.value = value;
		this.domain = domain;
		this.path = DEFAULT_PATH;
	}

	/**
	 * @return key that identifies the abstraction for this stored information.
	 */
	public String getName() {
		return name;
	}

	/**
	 * @param name
	 *            key that identifies the abstraction for this stored information.
	 */
	public void setName(final String name) {
		this.name = name == null ? "" : name;
	}

	/**
	 * @return the value held for the corresponding <code>name</code>.
	 */
	public String getValue() {
		return value;
	}

	/**
	 * @param value
	 *            the value held for the corresponding <code>name</code>.
	 */
	public void setValue(final String value) {
		this.value = value == null ? "" : value;
	}

	/**
	 * @return the domain the cookie is valid for.
	 */
	public String getDomain() {
		return domain;
	}

	/**
	 * Set cookie domain.
	 * 
	 * @param domain
	 *            the domain of the cookie; if <em>null</em>, the default domain is used.
	 */
	public void setDomain(final String domain) {
		// Null restores DEFAULT_DOMAIN, so after this call domain is never null.
		this.domain = domain == null ? DEFAULT_DOMAIN : domain;
	}

    /**
     * Returns the path within the domain the cookie is bound to.
     *
     * @return the path.
     */
    public String getPath() {
        return this.path;
    }

    /**
     * Sets the cookie path
     * @param path
     *            the path within the domain.
     */
    public void setPath(String path) {
        this.path = path;
    }

	/**
	 * @return the date/time when the cookie expires.
	 */
	public String getExpires() {
		return expires;
	}

	/**
	 * @param expires
	 *            the date/time when the cookie expires.
	 */
	public void setExpires(final String expires) {
		this.expires = expires;
	}

	/**
	 * @param newTime
	 * 	the new cookie expiry date
	 */

	public void setExpiresDateTime (final Calendar newTime) {

		// Same pattern as Cookie.Builder.expiresAt, so that getExpiresDateTime can parse the
		// result.
		DateFormat formatter = new SimpleDateFormat("E, dd-MMM-yyyy HH:mm:ss z", Locale.ENGLISH);

		// The formatter prints in GMT whatever zone newTime uses; only the instant of newTime is
		// taken.
		formatter.setCalendar(Calendar.getInstance(TimeZone.getTimeZone(GMT)));
		expires = formatter.format(newTime.getTime());

	}

	/**
	 * @return the cookie expiry date
	 */
	public Calendar getExpiresDateTime () {

		// Returns null only when expires is unset. If parsing fails, date already holds the
		// current time and is returned as it stands. The English locale must match whatever wrote
		// the value.
		DateFormat formatter = new SimpleDateFormat("E, dd-MMM-yyyy HH:mm:ss z", Locale.ENGLISH);
		Calendar date = null;

		if (null != expires) {
			try {
				date = GregorianCalendar.getInstance();
				date.setTime(formatter.parse(expires));
			} catch (ParseException ex) {
				if (LoggerHolder.logger == null) {
					LoggerHolder.logger = CommonsRegistry.INSTANCE.lookup(Logger.class);
				}
				LoggerHolder.logger.warn(TAG, "Could not parse cookie expiry value", ex);
			}
		}

		return date;
	}

	/**
	 * @return secure from other sources or not
	 */
	public boolean isSecure() {
		return secure;
	}

	/**
	 * @param secure
	 * 		sets the stored value to secure from other sources or not
	 */

	public void setSecure(boolean secure) {
		this.secure = secure;
	}

	/**
	 * @return whether the cookie is limited to HTTP transactions only
	 */
	public boolean isHttpOnly() {
		return httpOnly;
	}

	/**
	 * @param httpOnly
	 * 		true to limit the cookie to HTTP transactions only (i.e. prevent access from JavaScript, etc.), else false.
	 *
	 */
	public void setHttpOnly(final boolean httpOnly) {
		this.httpOnly = httpOnly;
	}

	@Override
	public String toRequestString() {
		StringBuilder cookie = new StringBuilder();
		// The request form is name=value only; attributes belong to response headers.
		cookie.append(getName()).append('=').append(getValue());
		return cookie.toString();
	}

	@Override
	public String toResponseString() {
		StringBuilder cookie = new StringBuilder();
		cookie.append(getName());
		cookie.append('=');
		cookie.append(getValue());

		// Attributes follow in the order Domain, Path, Expires, Secure, HttpOnly, separated by ';'
		// with no space, and null ones are left out. For example, name a, value 1, null domain and
		// the secure flag set give a=1;Path=/;Secure.
		if (getDomain() != null) {
			cookie.append(';');
			cookie.append("Domain=");
			cookie.append(getDomain());
		}

		if (getPath() != null) {
			cookie.append(';');
			cookie.append("Path=");
			cookie.append(getPath());
		}

		if (getExpires() != null) {
			cookie.append(';');
			cookie.append("Expires=");
			cookie.append(getExpires());
		}

		if (isSecure()) {
			cookie.append(';');
			cookie.append("Secure");
		}

		if (isHttpOnly()) {
			cookie.append(';');
			cookie.append("HttpOnly");
		}

		return cookie.toString();
	}
	
	@Override
	public String toString() {
		return toRequestString();
	}

	@Override
	public boolean equals(final Object o) {
		boolean same = false;
		if (o instanceof Cookie) {
			Cookie other = (Cookie)o;
			// Compares name and value only, so cookies that differ in domain, path or flags are
			// equal.
			same = name.equals(other.getName()) && value.equals(other.getValue());
		}
		return same;
	}

	@Override
	public int hashCode() {
		return toRequestString().hashCode();
	}
}
