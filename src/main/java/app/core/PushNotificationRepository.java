/*
 * Blocking counterpart of the asynchronous push-notification contract: each of its three calls
 * takes a request model and a RequestContext, and it either returns the parsed response wrapped in
 * a RepositoryResult or throws RepositoryException.
 */
package app.core;

import com.dorrifen.banking.pushnotification.services.model.AbstractPushUpdateTokenRequest;
import com.dorrifen.banking.pushnotification.services.model.PushAlertHistoryRequest;
import com.dorrifen.banking.pushnotification.services.model.PushAlertHistoryResponse;
import com.dorrifen.banking.pushnotification.services.model.PushRegistrationRequest;
import com.dorrifen.banking.pushnotification.services.model.PushRegistrationResponse;
import com.dorrifen.banking.pushnotification.services.model.PushUpdateTokenResponse;
import com.dorrifen.banking.services.repository.Repository;
import com.dorrifen.banking.services.repository.RepositoryException;
import com.dorrifen.banking.services.repository.RepositoryResult;

public interface PushNotificationRepository
	extends Repository {

	/**
	 * In PushNotificationRepositoryImpl, proxy failures arrive here as RepositoryException, while
	 * failures closing the response body are only logged.
	 */
	public abstract RepositoryResult<PushUpdateTokenResponse> updateToken(AbstractPushUpdateTokenRequest request,
			RequestContext context)
		throws RepositoryException;

	public abstract RepositoryResult<PushAlertHistoryResponse> getAlertHistory(PushAlertHistoryRequest request,
			RequestContext context)
		throws RepositoryException;

	public abstract RepositoryResult<PushRegistrationResponse> registerDevice(PushRegistrationRequest request,
			RequestContext context)
		throws RepositoryException;

}
