package app.core;

import com.dorrifen.banking.android.chat.base.domain.ChatTokenRequest;
import com.dorrifen.banking.services.proxy.ProxyException;

/**
 * Service proxy that sends a ChatTokenRequest and returns the raw HTTP response body, or fails
 * with ProxyException.
 */
public interface ChatTokenProxy extends ServiceProxy {
    HttpResponseBody requestToken(ChatTokenRequest chatTokenRequest) throws ProxyException;
}
