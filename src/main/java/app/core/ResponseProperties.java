/*
 * Status fields shared by responses, starting as success with code 200 until ResponseStatusParser
 * or a body check overwrites them.
 */
package app.core;

public class ResponseProperties {
    public boolean status = true;
    int statusCode = 200;
    String statusDescription;

    @Override
    public String toString() {
        return "ResponseProperties{" +
                "status=" + status +
                ", statusCode=" + statusCode +
                ", statusDescription='" + statusDescription + '\'' +
                '}';
    }
}
