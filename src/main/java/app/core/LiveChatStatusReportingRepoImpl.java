/*
 * Sends a chat status report through a proxy and parses the HTTP body into a
 * LiveChatStatusReportingResponse, which is returned as the ChatStatusReportResponse. An exception
 * thrown while sending, parsing or casting is logged and turned into a
 * ChatStatusReportingErrorResponse holding one CompassError with code "70000000", so those
 * failures reach the caller as a value, not an exception. The response body is closed in the
 * finally block whether or not parsing succeeded.
 */
package app.core;

import com.dorrifen.banking.android.chat.base.domain.ChatStatusReportRequest;
import com.dorrifen.banking.android.chat.base.domain.ChatStatusReportResponse;
import com.dorrifen.banking.android.chat.livechat.compass.model.ChatStatusReportingErrorResponse;
import com.dorrifen.banking.android.chat.livechat.compass.model.CompassError;
import com.dorrifen.banking.android.chat.livechat.compass.model.LiveChatStatusReportingResponse;
import com.dorrifen.banking.commons.CommonsRegistry;

import java.io.Closeable;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public final class LiveChatStatusReportingRepoImpl implements StatusReportRepository {
    private static final String tag = "LiveChatStatusReportingRepoImpl";
    /**
     * Resolved once per instance from the registry, with a StatusReportingRequestHandler instance
     * passed to the lookup; a null result is rejected by the constructor.
     */
    private StatusReportProxy proxy = CommonsRegistry.INSTANCE.lookup(StatusReportProxy.class, new StatusReportingRequestHandler());

    public LiveChatStatusReportingRepoImpl() {
        if (this.proxy == null) {
            throw new IllegalArgumentException("Proxy must not be null".toString());
        }
    }

    @Override
    public final ChatStatusReportResponse fetchStatusReport(ChatStatusReportRequest request) {
        DebugLog.checkParameterNotNull(request, "");
        Parser parser = new DefaultParserConfig().getParser();
        // Starts as null so the finally block can tell whether a body was ever obtained.
        HttpResponseBody response = null;
        ChatStatusReportResponse result;
        try {
            StatusReportProxy proxy = this.proxy;
            if (proxy != null) {
                // StatusReportingRequestHandler returns null for requests that are not
                // LiveChatStatusReportingRequest, so such a request produces no body to parse.
                response = proxy.sendStatusReport(request);
            }
            DebugLog.checkNotNull(response);
            LiveChatStatusReportingResponse reportingResponse = parser.parse(response.openStream(), LiveChatStatusReportingResponse.class);
            String message = reportingResponse.toString();
            if (LoggerHolder.logger == null) {
                LoggerHolder.logger = CommonsRegistry.INSTANCE.lookup(Logger.class);
            }
            LoggerHolder.logger.info(tag, message);
            // The cast assumes the parsed model is a ChatStatusReportResponse; a
            // ClassCastException here is caught below and yields the error response.
            result = (ChatStatusReportResponse) reportingResponse;
        } catch (Exception e) {
            String message = new StringBuilder().append("Error while reporting the chat status. ex: ")
                    .append(e.getLocalizedMessage()).toString();
            if (LoggerHolder.logger == null) {
                LoggerHolder.logger = CommonsRegistry.INSTANCE.lookup(Logger.class);
            }
            LoggerHolder.logger.info(tag, message);
            // The error response carries a list with exactly one error entry.
            List list = new ArrayList<>();
            list.add(new CompassError("70000000"));
            result = (ChatStatusReportResponse) new ChatStatusReportingErrorResponse(list);
        } finally {
            // Closing happens on both the success and error paths; a failed close is only logged
            // under the stream utility's tag and does not change the result.
            Closeable closeable = (Closeable) response;
            if (closeable != null) {
                try {
                    closeable.close();
                } catch (IOException e) {
                    String streamTag = StreamUtils.TAG;
                    if (LoggerHolder.logger == null) {
                        LoggerHolder.logger = CommonsRegistry.INSTANCE.lookup(Logger.class);
                    }
                    LoggerHolder.logger.error(streamTag, e);
                }
            }
        }
        return result;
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
