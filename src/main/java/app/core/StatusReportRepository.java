package app.core;

import com.dorrifen.banking.android.chat.base.domain.ChatStatusReportRequest;
import com.dorrifen.banking.android.chat.base.domain.ChatStatusReportResponse;
import com.dorrifen.banking.services.repository.Repository;

/**
 * Repository that turns a ChatStatusReportRequest into a ChatStatusReportResponse;
 * LiveChatStatusReportingServiceImpl calls it from a background task.
 */
public interface StatusReportRepository extends Repository {
    ChatStatusReportResponse fetchStatusReport(ChatStatusReportRequest chatStatusReportRequest);
}
