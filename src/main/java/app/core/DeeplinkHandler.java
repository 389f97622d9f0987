/*
 * Defines the contract for deep link handlers: canHandle decides whether a handler accepts a link,
 * and handle acts on it, with canHandle called first because some handlers keep state from it. The
 * shared queryParameters helper turns a Uri's query into a flat map.
 */
package app.core;

import android.net.Uri;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public abstract class DeeplinkHandler
{
	public DeeplinkHandler() {}

	// Missing parameter values are stored as empty strings
	public static Map<String, String> queryParameters(Uri deeplinkUri)
	{
		// A null Uri yields an empty map rather than an error.
		HashMap<String, String> queryParams = new HashMap<>();

		if (deeplinkUri != null) {
			Iterator<String> iterator = deeplinkUri.getQueryParameterNames().iterator();
			// Each name appears once, and a repeated parameter keeps only its first value, for
			// example "a=1&a=2" becomes {a=1}.
			while (iterator.hasNext()) {
				String name = iterator.next();
				DebugLog.checkValueNotNull(name, "");
				String value = deeplinkUri.getQueryParameter(name);
				if (value == null) {
					value = "";
				}
				((Map<String, String>)queryParams).put(name, value);
			}
		}
		return (Map<String, String>)queryParams;
	}

	public abstract void handle(BaseAppCompatActivity baseActivity, String deepLink);

	public abstract boolean canHandle(String deepLink);
}
