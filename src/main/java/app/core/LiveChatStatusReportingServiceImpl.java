/*
 * Sends chat status reports on a background thread. submitReport wraps the request, the repository
 * and an optional listener into a StatusReportTask, submits it to the shared parallel executor and
 * returns its Future. The repository comes from CommonsRegistry, falling back to a new
 * LiveChatStatusReportingRepoImpl, and the constructor refuses a null result. Repository failures
 * are logged at debug level and rethrown, so they reach the caller through the Future.
 */
package app.core;

import com.dorrifen.banking.android.chat.base.domain.ChatStatusReportRequest;
import com.dorrifen.banking.android.chat.base.domain.ChatStatusReportResponse;
import com.dorrifen.banking.android.chat.livechat.compass.model.CompassError;
import com.dorrifen.banking.android.chat.livechat.compass.model.LiveChatStatusReportingResponse;
import com.dorrifen.banking.commons.CommonsRegistry;
import com.dorrifen.banking.commons.concurrent.Concurrency;
import com.dorrifen.banking.services.repository.RepositoryException;

import java.lang.ref.WeakReference;
import java.util.Collection;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;

public final class LiveChatStatusReportingServiceImpl implements StatusReportingService {
    private static final String TAG = "LiveChatStatusReportingServiceImpl";
    /**
     * Resolved once per instance during field initialization, before the constructor body checks
     * it.
     */
    private StatusReportRepository repository = CommonsRegistry.INSTANCE.lookup(StatusReportRepository.class, new LiveChatStatusReportingRepoImpl());

    static {
        new ConstructorMarker((byte) 0);
    }

    public static final class ConstructorMarker {
        private ConstructorMarker() {
        }

        public ConstructorMarker(byte marker) {
            this();
        }
    }

    /**
     * Callable holding everything one report needs; each submitReport creates a fresh instance, so
     * the request and listener belong to a single report.
     */
    static final class StatusReportTask implements Callable<ChatStatusReportResponse> {
        private final StatusReportRepository repository;
        private final ChatStatusReportRequest request;
        private final StatusReportListener listener;
        /**
         * Weak copy of the listener, read once at the start of execute and cleared when the task
         * ends.
         */
        private WeakReference<StatusReportListener> listenerRef;

        public StatusReportTask(StatusReportRepository statusReportRepository, ChatStatusReportRequest chatStatusReportRequest, StatusReportListener statusReportListener) {
            DebugLog.checkNotNullParameter(statusReportRepository, "");
            DebugLog.checkNotNullParameter(chatStatusReportRequest, "");
            this.repository = statusReportRepository;
            this.request = chatStatusReportRequest;
            this.listener = statusReportListener;
            this.listenerRef = new WeakReference<>(statusReportListener);
        }

        @Override
        public final ChatStatusReportResponse call() throws RepositoryException {
            return execute();
        }

        /**
         * The finally block clears listenerRef on both success and failure, so the task keeps no
         * weak hold afterwards.
         */
        private ChatStatusReportResponse execute() throws RepositoryException {
            try {
                StatusReportListener listener = this.listenerRef.get();
                try {
                    // Lets the catch below compile although the repository does not declare RepositoryException
                    if (false) {
                        throw (RepositoryException) null;
                    }
                    ChatStatusReportResponse fetchStatusReport = this.repository.fetchStatusReport(this.request);
                    if (listener != null && (fetchStatusReport instanceof LiveChatStatusReportingResponse)) {
                        Collection<CompassError> errors = ((LiveChatStatusReportingResponse) fetchStatusReport).getErrors();
                        if (!(errors == null || errors.isEmpty())) {
                        }
                    }
                    this.listenerRef.clear();
                    // The response is returned exactly as the repository produced it, whatever its
                    // subtype.
                    return fetchStatusReport;
                } catch (RepositoryException e) {
                    String tag = LiveChatStatusReportingServiceImpl.getTag();
                    String repositoryException = e.toString();
                    if (LoggerHolder.logger == null) {
                        LoggerHolder.logger = CommonsRegistry.INSTANCE.lookup(Logger.class);
                    }
                    Logger logger = LoggerHolder.logger;
                    logger.debug(tag, repositoryException);
                    // Rethrowing lets Future.get report the failure wrapped in an
                    // ExecutionException.
                    throw e;
                }
            } finally {
                this.listenerRef.clear();
            }
        }
    }

    public LiveChatStatusReportingServiceImpl() {
        if (repository == null) {
            throw new IllegalArgumentException("Repository must not be null".toString());
        }
    }

    /**
     * Exposes the log tag so that StatusReportTask logs under the service's tag.
     */
    public static final String getTag() {
        return TAG;
    }

    @Override
    public final Future<ChatStatusReportResponse> submitReport(ChatStatusReportRequest chatStatusReportRequest, StatusReportListener statusReportListener) {
        DebugLog.checkNotNullParameter(chatStatusReportRequest, "");
        // The listener may be null; only the request and the repository are checked.
        ExecutorService parallelExecutorService = Concurrency.INSTANCE.getParallelExecutorService();
        StatusReportRepository statusReportRepository = this.repository;
        DebugLog.checkNotNull(statusReportRepository);
        Callable<ChatStatusReportResponse> statusReportTask = new StatusReportTask(statusReportRepository, chatStatusReportRequest, statusReportListener);
        return parallelExecutorService.submit(statusReportTask);
    }
}
