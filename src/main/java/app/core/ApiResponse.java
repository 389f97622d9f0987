package app.core;

/**
 * Class encapsulating response body from Attestation service together with its status properties
 *
 * @param <T> type of the response body
 */
public final class ApiResponse<T> extends ResponseProperties {

    /**
     * Null when the call failed or the reply held no usable payload.
     */
    public T body;

}
