package app.core;

import com.dorrifen.banking.android.chat.base.domain.ChatStatusReportRequest;
import com.dorrifen.banking.services.proxy.ProxyException;

/**
 * Service proxy that sends a ChatStatusReportRequest and returns the raw HTTP response body, or
 * throws ProxyException.
 */
public interface StatusReportProxy extends ServiceProxy {
    HttpResponseBody sendStatusReport(ChatStatusReportRequest chatStatusReportRequest) throws ProxyException;
}
