/*
 * Proxy contract for the three push notification calls. Each takes a request model and the
 * RequestContext for the call, returns the response body, and throws ProxyException when the
 * request cannot be made. The shown client returns null for a non-OK status.
 */
package app.core;

import com.dorrifen.banking.pushnotification.services.model.AbstractPushUpdateTokenRequest;
import com.dorrifen.banking.pushnotification.services.model.PushAlertHistoryRequest;
import com.dorrifen.banking.pushnotification.services.model.PushRegistrationRequest;
import com.dorrifen.banking.services.proxy.ProxyException;

/**
 * Service for interaction with Push Notification.
 *
 */
public interface PushNotificationService extends ServiceProxy {
    ResponseBody register(PushRegistrationRequest model, RequestContext context)
            throws ProxyException;

    ResponseBody updateToken(AbstractPushUpdateTokenRequest model, RequestContext context)
            throws ProxyException;

    ResponseBody alertHistory(PushAlertHistoryRequest model, RequestContext context)
            throws ProxyException;
}
