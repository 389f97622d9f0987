/*
 * Hands a chat token request to a shared parallel executor and returns a Future for the token
 * response. Each service instance resolves its repository from the registry when it is built, and
 * the constructor rejects a null result. Each submission wraps that repository, the request and
 * the listener in a TokenCallable. On the worker thread the callable fetches the token and passes
 * it to the listener, but only when the weak reference yields a listener; otherwise it returns
 * null without calling the repository.
 */
package app.core;

import com.dorrifen.banking.android.chat.base.domain.ChatTokenRequest;
import com.dorrifen.banking.android.chat.base.domain.ChatTokenResponse;
import com.dorrifen.banking.commons.CommonsRegistry;
import com.dorrifen.banking.commons.concurrent.Concurrency;
import com.dorrifen.banking.services.repository.RepositoryException;

import java.lang.ref.WeakReference;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;

import org.json.JSONException;

public final class LiveChatJwtTokenServiceImpl implements ChatTokenService {
    private static final String className = "LiveChatJwtTokenServiceImpl";
    /**
     * The second lookup argument supplies a LiveChatTokenService instance to the registry lookup;
     * a null result is rejected by the constructor below.
     */
    private ChatTokenRepository repository = CommonsRegistry.INSTANCE.lookup(ChatTokenRepository.class, new LiveChatTokenService());

    public LiveChatJwtTokenServiceImpl() {
        if (this.repository == null) {
            throw new IllegalArgumentException("Repository must not be null".toString());
        }
    }

    public static final String getClassName() {
        return className;
    }

    @Override
    public final Future<ChatTokenResponse> submitTokenRequest(ChatTokenRequest request, TokenListener listener) {
        // Only the request is checked; a null listener is allowed, and the callable then returns
        // null without fetching anything.
        DebugLog.checkParameterNotNull(request, "");
        ExecutorService parallelExecutorService = Concurrency.INSTANCE.getParallelExecutorService();
        // Copied to a local so the null check and the callable see the same reference even if the
        // field is reassigned.
        ChatTokenRepository repository = this.repository;
        DebugLog.checkNotNull(repository);
        return parallelExecutorService.submit((Callable) new TokenCallable(repository, request, listener));
    }

    static final class TokenCallable implements Callable {
        private final ChatTokenRepository repository;
        private final TokenListener listener;
        private final ChatTokenRequest request;
        /**
         * Cleared in fetchToken's finally block, so a second call() on the same callable finds no
         * listener and returns null.
         */
        private WeakReference<TokenListener> listenerRef;

        public TokenCallable(ChatTokenRepository chatTokenRepository, ChatTokenRequest request, TokenListener listener) {
            DebugLog.checkParameterNotNull(chatTokenRepository, "");
            DebugLog.checkParameterNotNull(request, "");
            this.repository = chatTokenRepository;
            this.request = request;
            this.listener = listener;
            this.listenerRef = new WeakReference<>(this.listener);
        }

        @Override
        public final Object call() throws RepositoryException, JSONException {
            return fetchToken();
        }

        private ChatTokenResponse fetchToken() throws RepositoryException, JSONException {
            ChatTokenResponse chatTokenResponse;
            // For example, with listener null the reference holds null, so this yields null and
            // the Future completes with null.
            TokenListener tokenListener = this.listenerRef.get();
            if (tokenListener != null) {
                try {
                    if (false) {
                        throw (RepositoryException) null;
                    }
                    chatTokenResponse = this.repository.fetchToken(this.request);
                    // The listener is notified on the executor thread before call() returns, so it
                    // sees the response before Future.get does.
                    tokenListener.onTokenReceived(chatTokenResponse);
                } catch (RepositoryException e) {
                    String tag = LiveChatJwtTokenServiceImpl.getClassName();
                    String message = e.toString();
                    // The logger is looked up lazily and cached in the shared static holder used
                    // by the other classes.
                    if (LoggerHolder.logger == null) {
                        LoggerHolder.logger = CommonsRegistry.INSTANCE.lookup(Logger.class);
                    }
                    LoggerHolder.logger.debug(tag, message);
                    throw e;
                } finally {
                    // Runs on success and failure alike, so each callable makes at most one fetch
                    // attempt.
                    this.listenerRef.clear();
                }
            } else {
                chatTokenResponse = null;
            }
            return chatTokenResponse;
        }
    }

    static {
        new StaticInitMarker((byte) 0);
    }

    public static final class StaticInitMarker {
        private StaticInitMarker() {
        }

        public StaticInitMarker(byte marker) {
            this();
        }
    }
}
