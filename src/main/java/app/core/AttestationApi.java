/*
 * Declares the two attestation service calls, each returning an ApiResponse whose status
 * properties and typed body come from the service reply.
 */
package app.core;

import java.util.List;

/**
 * Interface to support attestation api's
 */
public interface AttestationApi {
    /**
     * Asks the service at url for a nonce bound to this device id, package name and signing
     * certificate digests.
     */
    ApiResponse<Nonce> requestNonce(String url,
                                    String accessKey,
                                    String tenantId,
                                    String androidId,
                                    String packageName,
                                    List<String> apkCertificateDigests);


    ApiResponse<ValidateSafetynetResponse> validateSafetynet(String url,
                                                             String accessKey,
                                                             String tenantId,
                                                             String androidId,
                                                             String jwsResponse);
}
