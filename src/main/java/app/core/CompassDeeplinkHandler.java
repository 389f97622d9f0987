/*
 * Accepts links whose scheme is "compassapp" or whose host is "banking" and turns each one into a
 * contextual logon request. canHandle stores the parsed Uri in a field, and handle reads that
 * field and ignores its own url argument, so handle must run on the same instance after canHandle
 * has returned true. The "context" query value becomes the logon button text; every other query
 * parameter is passed on as additional parameters.
 */
package app.core;

import android.app.Activity;
import android.net.Uri;

import com.dorrifen.banking.session.stg.constant.LogonType;

import java.util.Map;

import kotlin.collections.MapsKt;

import org.qualaro.bank.logon.model.LogonRequestData;

public final class CompassDeeplinkHandler
	extends DeeplinkHandler
{
	/**
	 * Set only by canHandle and null before it runs, so calling handle first would pass a null Uri
	 * along.
	 */
	private Uri deeplinkUri;


	static
	{
		new CompassHandlerMarker((byte) 0);
	}

	public static final class CompassHandlerMarker
	{
		private CompassHandlerMarker() {}

		public CompassHandlerMarker(byte unused)
		{
			this();
		}
	}

	@Override
	public final boolean canHandle(String url)
	{
		if (url == null) {
			return false;
		}
		Uri uri = Uri.parse(url);
		DebugLog.checkValueNotNull(uri, "");
		deeplinkUri = uri;
		return DebugLog.areEqual("compassapp", deeplinkUri.getScheme()) ? true : DebugLog.areEqual("banking", deeplinkUri.getHost());
	}

	@Override
	public final void handle(BaseAppCompatActivity activity, String url)
	{
		DebugLog.checkParameterNotNull(activity, "");
		Map<String, String> queryParams = MapsKt.toMutableMap(queryParameters(deeplinkUri));
		if (!queryParams.isEmpty() && queryParams.containsKey("context")) {
			queryParams.remove("context");
		}
		AdobeAnalytics.trackDeepLink(deeplinkUri);
		// Fall back to the host when the link has no path
		String appAction = deeplinkUri.getLastPathSegment();
		if (appAction == null) {
			appAction = deeplinkUri.getHost();
		}
		LogonActions.Companion launcher = LogonPolicy.actions;
		String logonText = deeplinkUri.getQueryParameter("context");
		launcher.launchLogonActivity((Activity) activity,
			new LogonRequestData.Builder()
				.appAction(appAction)
				.logonBtnText(logonText != null ? logonText : "")
				.logonType(LogonType.CONTEXTUAL)
				.additionalParams(queryParams)
				.build(),
			Boolean.FALSE, -1);
	}
}
