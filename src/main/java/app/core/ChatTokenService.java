package app.core;

import com.dorrifen.banking.android.chat.base.domain.ChatTokenRequest;
import com.dorrifen.banking.android.chat.base.domain.ChatTokenResponse;

import java.util.concurrent.Future;

/**
 * Submits a ChatTokenRequest for asynchronous handling, returning a Future of the
 * ChatTokenResponse and taking a TokenListener alongside.
 */
public interface ChatTokenService {
    Future<ChatTokenResponse> submitTokenRequest(ChatTokenRequest chatTokenRequest, TokenListener tokenListener);
}
