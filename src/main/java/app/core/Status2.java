package app.core;

/**
 * Base type for ResultHolder results; toString quotes only message.
 */
public class Status2 {
    public boolean status;
    String statusCode;
    String message;

    Status2() {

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
