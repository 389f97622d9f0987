package app.core;

import android.net.Uri;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Base for link handlers: callers ask canHandle first and pass only an accepted link to handle.
 */
public abstract class DeeplinkHandler
{
	public DeeplinkHandler() {}

	// Missing parameter values are stored as empty strings
	public static Map<String, String> queryParameters(Uri deeplinkUri)
	{
		// A null Uri yields an empty map. A repeated name keeps only its first value, because
		// getQueryParameter returns the first one.
		HashMap<String, String> queryParams = new HashMap<>();

		if (deeplinkUri != null) {
			Iterator<String> iterator = deeplinkUri.getQueryParameterNames().iterator();
			while (iterator.hasNext()) {
				String str = iterator.next();
				DebugLog.checkValueNotNull(str, "");
				String v = deeplinkUri.getQueryParameter(str);
				if (v == null) {
					v = "";
				}
				((Map<String, String>)queryParams).put(str, v);
			}
		}
		return (Map<String, String>)queryParams;
	}

	public abstract void handle(BaseAppCompatActivity baseActivity, String str);

	public abstract boolean canHandle(String str);
}
