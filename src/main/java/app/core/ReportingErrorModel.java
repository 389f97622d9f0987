package app.core;

import com.dorrifen.banking.commons.http.HttpHeaders;
import com.dorrifen.banking.commons.util.Version;
import com.dorrifen.banking.services.Environment;
import com.dorrifen.banking.session.stg.constant.LogonType;

import java.net.URI;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.Map;

import org.qualaro.bank.config.EnvironmentConfig;

/**
 * The banking (Compass) session: what a logon hands on to the requests after it. Its session id
 * is kept as bytes in {@link #charset}.
 */
public final class ReportingErrorModel extends AbstractRequestContext<ReportingErrorModel, AccessNumber, RequestOptions<ReportingErrorModel>> {

    public static final Charset charset = StandardCharsets.UTF_8;
    public static final Charset CHARSET = charset;

    public byte[] sessionId;
    /** The logon's authentication token, in {@link #charset}; null until a logon sets it. */
    public byte[] authBytes;
    /** The session's last request payload, in {@link #charset}. */
    public byte[] payload;
    public Map<String, String> headers;
    public AccessNumber accessNumber;
    public String deviceId;
    public LogonType logonType;
    public String quickZoneToken;
    public String actionType;
    public String onboardingTicket;
    /** The client API version the logon form sends. */
    public Version clientApiVersion;
    /** Further logon form fields, sent after the others. */
    public Map<String, String> extraParams;
    /** The headers of the logon's reply. */
    public HttpHeaders responseHeaders;
    /** The logon's reply asks for additional steps (registration) before the session is used. */
    public boolean addIStepsReqd;

    /** Drops what an earlier logon left: its session id, access number and device id. */
    public void clear() {
        this.sessionId = null;
        this.accessNumber = null;
        this.deviceId = null;
    }

    @Override
    public Environment getEnvironment() {
        return EnvironmentConfig.getCurrentEnvironment() == EnvironmentConfig.PROD ? Environment.PROD : Environment.SIT;
    }

    @Override
    public URI uri() {
        return URI.create(EnvironmentConfig.getHostURL(true));
    }

    @Override
    public boolean isSecure() {
        return "https".equals(uri().getScheme());
    }
}
