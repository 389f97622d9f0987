/*
 * Mutable holder for the five inputs of validateSafetynet, which ValidateSafetynetTask passes
 * through unchanged. DefaultAttestationApi requires accessKey, androidId and jwsResponse to be
 * non-null, while tenantId may be null.
 */
package app.core;

/**
 * Class encapsulating request body for validate jws response service
 */
public final class ValidateSafetynetRequest {

    public String url;
    public String accessKey;
    public String tenantId;
    public String androidId;
    public String jwsResponse;


    /**
     * Stores the references as given; nothing is checked until the task runs.
     */
    public ValidateSafetynetRequest(String url, String accessKey, String tenantId, String androidId, String jwsResponse) {
        this.url = url;
        this.accessKey = accessKey;
        this.tenantId = tenantId;
        this.androidId = androidId;
        this.jwsResponse = jwsResponse;
    }

    @Override
    public String toString() {
        return "ValidateSafetynetRequest{" +
                "url='" + url + '\'' +
                ", accessKey='" + accessKey + '\'' +
                ", androidId='" + androidId + '\'' +
                ", jwsResponse='" + jwsResponse + '\'' +
                ", tenantID='" + tenantId + '\'' +
                '}';
    }
}
