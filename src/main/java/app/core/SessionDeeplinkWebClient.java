/*
 * A web action plugin registered under the action "sessiondeeplink" with version "1.0". For any
 * non-null WebView it reports the URL as handled and takes no further action.
 */
package app.core;

import android.app.Application;
import android.content.Context;
import android.webkit.WebView;

public final class SessionDeeplinkWebClient extends AppActionPlugin {

	public static final class SessionClientMarker {
		private SessionClientMarker() {
		}

		public SessionClientMarker(byte unused) {
			this();
		}
	}

	private final Application application;

	static {
		new SessionClientMarker((byte) 0);
	}

	public SessionDeeplinkWebClient(Application application) {
		super((Context) application);
		this.application = application;
	}

	@Override
	public final String getVersion() {
		return "1.0";
	}

	@Override
	public final boolean doHandle(WebView view, String url) {
		DebugLog.checkParameterNotNull(view, "");
		// Returns true for every url, so whatever routes "sessiondeeplink" actions here treats
		// them as consumed.
		return true;
	}

	@Override
	public final String getAction() {
		return "sessiondeeplink";
	}
}
