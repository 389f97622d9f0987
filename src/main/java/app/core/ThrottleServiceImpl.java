/*
 * Fetches an onboarding ticket in the background and hands it to a PushTokenListener.
 * requestThrottle wraps the listener in a ServiceCallback and submits a ThrottleServiceCall to the
 * shared parallel executor. That call posts the device ID and the request's client API version as
 * JSON to the onboarding ticket endpoint and parses the reply into a ThrottleResponse. The
 * callback passes on the ticket, or null when no result, content or ticket comes back or when
 * onError fires.
 */
package app.core;

import android.content.Context;

import com.dorrifen.banking.commons.CommonsRegistry;
import com.dorrifen.banking.commons.concurrent.Concurrency;
import com.dorrifen.banking.services.event.ServiceEvent;
import com.dorrifen.banking.services.proxy.ProxyException;
import com.dorrifen.banking.services.repository.RepositoryResult;

import org.qualaro.bank.onboarding.model.ThrottleRequest;
import org.qualaro.bank.onboarding.model.ThrottleResponse;

public final class ThrottleServiceImpl implements ThrottleService {

    private static final String IMPL_NAME = "org.qualaro.bank.onboarding.services.service.impl.ThrottleServiceImpl";

    @Override
    public void requestThrottle(
            final Context context,
            final ThrottleRequest request,
            final PushTokenListener pushTokenListener) {
        // The listener is optional. If it is null, both callback paths drop the outcome without
        // notifying anyone.
        ServiceCallback<ThrottleResponse> callback = new ServiceCallback<ThrottleResponse>() {

            @Override
            public void onComplete(ServiceEvent<ThrottleResponse> event) {
                RepositoryResult<ThrottleResponse> result = event.getResult();

                // The result, its content and the ticket may each be null, so they are read
                // through a chain of checks. The listener gets one call with whatever was reached,
                // or null.
                ThrottleResponse throttleResponse = null;
                if (result != null) {
                    throttleResponse = result.getContent();
                }
                String resultToken = null;
                if (throttleResponse != null) {
                    resultToken = throttleResponse.getOnBoardingTicket();
                }
                if (pushTokenListener != null) {
                    pushTokenListener.onTokenReceived(resultToken);
                }
            }

            @Override
            public void onError() {
                if (pushTokenListener != null) {
                    pushTokenListener.onTokenReceived(null);
                }
            }
        };

        ThrottleServiceCall call = new ThrottleServiceCall(callback, context, request);
        // The method returns at once, and the ticket arrives only through the callback.
        Concurrency.INSTANCE.getParallelExecutorService().submit(call);
    }

    // == ABSTRACT ENTITIES ==

    abstract class ThrottleServiceTask<T> extends ServiceCallable<T> {

        ThrottleServiceTask(ServiceCallback<T> serviceCallback) {
            // Hands the enclosing ThrottleServiceImpl to ServiceCallable along with the callback.
            super(ThrottleServiceImpl.this, serviceCallback);
        }
    }

    private final class ThrottleServiceCall extends ThrottleServiceTask<ThrottleResponse> {

        private Context context;
        private ThrottleRequest request;

        private JsonPostRequest client = new JsonPostRequest();

        ThrottleServiceCall(
                final ServiceCallback<ThrottleResponse> serviceCallback,
                final Context context,
                final ThrottleRequest request) {
            super(serviceCallback);
            this.context = context;
            this.request = request;
        }

        @Override
        public RepositoryResult<ThrottleResponse> invokeRepository() {
            try {
                // AppInfo is looked up once and cached in AppInfoHolder, which supplies the device
                // ID.
                if (AppInfoHolder.appInfo == null) {
                    AppInfoHolder.appInfo = CommonsRegistry.INSTANCE.lookup(AppInfo.class);
                }
                // ThrottleQueryParams adds nothing of its own. addField leaves the builder's
                // buffer open, so it is closed with '}' just below.
                JsonBuilder jsonBuilder = new ThrottleQueryParams()
                        .addField("deviceID", AppInfoHolder.appInfo.getDeviceId())
                        .addField("clientApiVersion", request.getClientApiVersion());

                // Close the JSON object before posting it
                HttpResponseBody httpResponse = JsonPostRequest.postJson("/services/onboardingticket",
                        jsonBuilder.buffer.append('}').toString());

                // The parsed ThrottleResponse, wrapped in a RepositoryResult, is what onComplete
                // later reads through event.getResult.
                return new RepositoryResult<>(
                        RepositoryHelper.parse(
                                httpResponse, ThrottleResponse.class, new DefaultParserConfig()));
            } catch (ProxyException e) {
                // A ProxyException is logged under IMPL_NAME, and null is returned in place of a
                // result.
                if (LoggerHolder.logger == null) {
                    LoggerHolder.logger = CommonsRegistry.INSTANCE.lookup(Logger.class);
                }
                Logger logger = LoggerHolder.logger;
                logger.error(IMPL_NAME, e);
            }
            return null;
        }
    }
}
