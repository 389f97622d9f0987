package app.core;

import com.dorrifen.banking.android.chat.base.domain.ChatTokenRequest;
import com.dorrifen.banking.android.chat.base.domain.ChatTokenResponse;
import com.dorrifen.banking.services.repository.Repository;

/**
 * Repository that turns a ChatTokenRequest into a ChatTokenResponse; unlike the proxy, its method
 * declares no checked exception.
 */
public interface ChatTokenRepository extends Repository {
    ChatTokenResponse fetchToken(ChatTokenRequest chatTokenRequest);
}
