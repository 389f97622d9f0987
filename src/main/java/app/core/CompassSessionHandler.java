/*
 * Session callback for ReportingErrorModel sessions: onRequest empties the session, and onResponse
 * stores the access-number credentials and the device ID from the registry's AppInfo, both of
 * which CompassAuthenticator later sends.
 */
package app.core;

import com.dorrifen.banking.commons.CommonsRegistry;

final class CompassSessionHandler implements RequestCallback {
	
	@Override
	public final void onRequest(Session session) {
		final ReportingErrorModel compassSession = (ReportingErrorModel) session;
		compassSession.clear();
	}

	@Override
	public final void onResponse(Session session, SessionCredentials credentials) {
		final ReportingErrorModel compassSession = (ReportingErrorModel) session;
		// The cast throws unless the credentials are an AccessNumber.
		compassSession.accessNumber = (AccessNumber) credentials;

		if (AppInfoHolder.appInfo == null)
		{
			AppInfoHolder.appInfo = CommonsRegistry.INSTANCE.lookup(AppInfo.class);
		}
		compassSession.deviceId = AppInfoHolder.appInfo.getDeviceId();
		
	}

}
