/*
 * Asynchronous contract for the three push-notification calls: update the push token, register the
 * device and fetch the alert history. Each takes a request model and a RequestContext, returns a
 * Future of the typed response, and also receives a ServiceCallback typed to that same response.
 */
package app.core;

import com.dorrifen.banking.pushnotification.services.model.AbstractPushUpdateTokenRequest;
import com.dorrifen.banking.pushnotification.services.model.PushAlertHistoryRequest;
import com.dorrifen.banking.pushnotification.services.model.PushAlertHistoryResponse;
import com.dorrifen.banking.pushnotification.services.model.PushRegistrationRequest;
import com.dorrifen.banking.pushnotification.services.model.PushRegistrationResponse;
import com.dorrifen.banking.pushnotification.services.model.PushUpdateTokenResponse;

import java.util.concurrent.Future;

public interface PushNotificationAsyncRepository
	extends ServiceHandle {

	/**
	 * Takes the abstract token-update request type, so any concrete subtype can be passed.
	 */
	public abstract Future<PushUpdateTokenResponse> updateTokenAsync(AbstractPushUpdateTokenRequest request,
			RequestContext context,
			ServiceCallback<PushUpdateTokenResponse> callback);

	public abstract Future<PushRegistrationResponse> registerDeviceAsync(PushRegistrationRequest request,
			RequestContext context,
			ServiceCallback<PushRegistrationResponse> callback);

	public abstract Future<PushAlertHistoryResponse> getAlertHistoryAsync(PushAlertHistoryRequest request,
			RequestContext context,
			ServiceCallback<PushAlertHistoryResponse> callback);

}
