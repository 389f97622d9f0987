/*
 * Sends the token request through a proxy resolved once per instance and parses the streamed reply
 * into a LiveChatTokenResponse. It never throws to the caller: each exception becomes an error
 * response, and the body the proxy opened is closed on every path.
 */
package app.core;

import com.dorrifen.banking.android.chat.base.domain.ChatTokenRequest;
import com.dorrifen.banking.android.chat.base.domain.ChatTokenResponse;
import com.dorrifen.banking.android.chat.livechat.compass.model.CompassError;
import com.dorrifen.banking.android.chat.livechat.compass.model.LiveChatTokenResponse;
import com.dorrifen.banking.commons.CommonsRegistry;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * The chat token repository LiveChatJwtTokenServiceImpl falls back to: sends the request through
 * the registered ChatTokenProxy (LiveChatTokenRequestHandler when none is) and parses the reply. Any
 * failure gives a response carrying the one error 70000000, as the status reports do.
 */
public final class LiveChatTokenService implements ChatTokenRepository {
    private static final String tag = "LiveChatTokenService";
    /**
     * The lookup argument is evaluated first, so a LiveChatTokenRequestHandler is built even when
     * a proxy is registered.
     */
    private final ChatTokenProxy proxy = CommonsRegistry.INSTANCE.lookup(ChatTokenProxy.class, new LiveChatTokenRequestHandler());

    @Override
    public final ChatTokenResponse fetchToken(ChatTokenRequest request) {
        HttpResponseBody response = null;
        try {
            response = proxy.requestToken(request);
            // A proxy that declines the request returns null here, as LiveChatTokenRequestHandler
            // does for other request types; the catch then yields the error response.
            DebugLog.checkNotNull(response);
            return new DefaultParserConfig().getParser().parse(response.openStream(), LiveChatTokenResponse.class);
        } catch (Exception e) {
            // The logger is looked up lazily into a static holder that other classes fill the same
            // way.
            if (LoggerHolder.logger == null) {
                LoggerHolder.logger = CommonsRegistry.INSTANCE.lookup(Logger.class);
            }
            LoggerHolder.logger.info(tag, "Error while requesting the chat token. ex: " + e.getLocalizedMessage());
            List<CompassError> errors = new ArrayList<>();
            errors.add(new CompassError("70000000"));
            return new LiveChatTokenResponse(null, null, null, null, null, new ArrayList<>(), errors);
        } finally {
            // Null when the proxy threw or declined, so there is nothing to close.
            if (response != null) {
                try {
                    response.close();
                } catch (IOException e) {
                    if (LoggerHolder.logger == null) {
                        LoggerHolder.logger = CommonsRegistry.INSTANCE.lookup(Logger.class);
                    }
                    // A close failure is only logged, so it cannot replace the response already
                    // being returned.
                    LoggerHolder.logger.error(StreamUtils.TAG, e);
                }
            }
        }
    }
}
