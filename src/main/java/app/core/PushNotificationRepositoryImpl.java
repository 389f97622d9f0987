/*
 * Implements the blocking push-notification repository by delegating to a PushNotificationService
 * proxy that the ServiceLocator supplies at construction. All three methods follow one pattern:
 * call the proxy, parse the returned body into the typed response with a new DefaultParserConfig,
 * wrap that in a RepositoryResult, and close the body in finally. Proxy failures are logged as
 * errors and rethrown as RepositoryException, while close failures are logged as warnings and
 * swallowed.
 */
package app.core;

import com.dorrifen.banking.commons.CommonsRegistry;
import com.dorrifen.banking.pushnotification.services.model.AbstractPushUpdateTokenRequest;
import com.dorrifen.banking.pushnotification.services.model.PushAlertHistoryRequest;
import com.dorrifen.banking.pushnotification.services.model.PushAlertHistoryResponse;
import com.dorrifen.banking.pushnotification.services.model.PushRegistrationRequest;
import com.dorrifen.banking.pushnotification.services.model.PushRegistrationResponse;
import com.dorrifen.banking.pushnotification.services.model.PushUpdateTokenResponse;
import com.dorrifen.banking.services.ServiceLocator;
import com.dorrifen.banking.services.proxy.ProxyException;
import com.dorrifen.banking.services.repository.RepositoryException;
import com.dorrifen.banking.services.repository.RepositoryResult;

import java.io.IOException;

public final class PushNotificationRepositoryImpl
	implements PushNotificationRepository {
	
	private static final String logTag = "PushNotificationRepositoryImpl";
	
	/**
	 * Set once in the constructor and non-null afterwards, because a failed lookup aborts
	 * construction.
	 */
	private final PushNotificationService proxy;

	public PushNotificationRepositoryImpl() {
		super();
		this.proxy = ServiceLocator.INSTANCE.lookup(PushNotificationService.class);
		// A missing proxy registration therefore surfaces when the repository is created, not at
		// the first call.
		if (proxy == null) {
			throw new IllegalStateException("Lookup of Proxy failed.");
		}
	}

	@Override
	public final RepositoryResult<PushRegistrationResponse> registerDevice(PushRegistrationRequest request,
			RequestContext context)
		throws RepositoryException
	{
		ResponseBody body = null;
		try {
			body = proxy.register(request, context);
			// The result is built before finally runs, so parsing reads the body while it is still
			// open; only ProxyException is translated, and any other exception leaves the method
			// as it is.
			return new RepositoryResult(RepositoryHelper.parseResult(body, PushRegistrationResponse.class, new DefaultParserConfig()));
		}
		catch (ProxyException ex) {
			// The logger is looked up on first use and cached in a static holder that other
			// classes share.
			if (LoggerHolder.logger == null) {
				LoggerHolder.logger = CommonsRegistry.INSTANCE.lookup(Logger.class);
			}
			LoggerHolder.logger.error(logTag, ex);
			throw new RepositoryException(ex);
		}
		finally
		{
			// body stays null when the proxy call threw, so there is nothing to close.
			if (body != null)
			{
				// A close failure is only logged, so it never replaces the method's result or its
				// exception.
				try {
					body.close();
				} catch (IOException ex) {
					if (LoggerHolder.logger == null) {
						LoggerHolder.logger = CommonsRegistry.INSTANCE.lookup(Logger.class);
					}
					LoggerHolder.logger.warn(logTag, "Failed to close stream resource", ex);
				}
			}
		}
	}

	@Override
	public final RepositoryResult<PushUpdateTokenResponse> updateToken(AbstractPushUpdateTokenRequest request,
			RequestContext context)
		throws RepositoryException
	{
		ResponseBody body = null;
		try {
			// Same flow as registerDevice, but against the proxy's updateToken call.
			body = proxy.updateToken(request, context);
			return new RepositoryResult(RepositoryHelper.parseResult(body, PushUpdateTokenResponse.class, new DefaultParserConfig()));
		}
		catch (ProxyException ex) {
			if (LoggerHolder.logger == null) {
				LoggerHolder.logger = CommonsRegistry.INSTANCE.lookup(Logger.class);
			}
			LoggerHolder.logger.error(logTag, ex);
			throw new RepositoryException(ex);
		}
		finally
		{
			if (body != null)
			{
				try {
					body.close();
				} catch (IOException ex) {
					if (LoggerHolder.logger == null) {
						LoggerHolder.logger = CommonsRegistry.INSTANCE.lookup(Logger.class);
					}
					LoggerHolder.logger.warn(logTag, "Failed to close stream resource", ex);
				}
			}
		}
	}

	@Override
	public final RepositoryResult<PushAlertHistoryResponse> getAlertHistory(PushAlertHistoryRequest request,
			RequestContext context)
		throws RepositoryException
	{
		ResponseBody body = null;
		try {
			// Same flow again, here through the proxy's alertHistory call.
			body = proxy.alertHistory(request, context);
			return new RepositoryResult(RepositoryHelper.parseResult(body, PushAlertHistoryResponse.class, new DefaultParserConfig()));
		}
		catch (ProxyException ex) {
			if (LoggerHolder.logger == null) {
				LoggerHolder.logger = CommonsRegistry.INSTANCE.lookup(Logger.class);
			}
			LoggerHolder.logger.error(logTag, ex);
			throw new RepositoryException(ex);
		}
		finally
		{
			if (body != null)
			{
				try {
					body.close();
				} catch (IOException ex) {
					if (LoggerHolder.logger == null) {
						LoggerHolder.logger = CommonsRegistry.INSTANCE.lookup(Logger.class);
					}
					LoggerHolder.logger.warn(logTag, "Failed to close stream resource", ex);
				}
			}
		}
	}

}
