package app.core;

import com.dorrifen.banking.android.chat.base.domain.ChatStatusReportRequest;
import com.dorrifen.banking.android.chat.base.domain.ChatStatusReportResponse;

import java.util.concurrent.Future;

/**
 * Submits a chat status report for asynchronous processing and returns a Future of the response;
 * the shown implementation accepts a null listener.
 */
public interface StatusReportingService {
    Future<ChatStatusReportResponse> submitReport(ChatStatusReportRequest chatStatusReportRequest, StatusReportListener statusReportListener);
}
