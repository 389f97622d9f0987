package app.core;

/**
 * Base type for ResultHolder results; toString quotes only message.
 */
public class VerifyAppsStatus {
    public boolean status;
    String statusCode;
    String message;

    VerifyAppsStatus() {

    }

    @Override
    public String toString() {
        return "Status{" +
                "status=" + status +
                ", statusCode=" + statusCode +
                ", message='" + message + '\'' +
                '}';
    }
}
