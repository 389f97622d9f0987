/*
 * Implements the attestation calls over HttpApiClient. Each method checks its required arguments,
 * builds a JSON request body and headers, and sends them with retries. ResponseStatusParser then
 * sets the status fields, and the method reads the body fields out of the same reply. Any
 * exception, including one from its own argument checks, is printed and turned into a null return,
 * so callers see null rather than an exception.
 */
package app.core;

import com.rsa.mobilesdk.sdk.api.ApiConstants;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Implementation class to support attestation api's
 */
public final class DefaultAttestationApi implements AttestationApi {
    private HttpApiClient client;

    /**
     * Each instance owns its own HttpApiClient, and ApiTask creates a fresh one per task.
     */
    DefaultAttestationApi() {
        client = new HttpApiClient();
    }

    @Override
    public ApiResponse<Nonce> requestNonce(String url, String accessKey,
                                           String tenantId, String androidId,
                                           String packageName,
                                           List<String> apkCertificateDigests) {
        ApiResponse response = null;
        try {
            if (accessKey == null) {
                throw new IllegalArgumentException("AccessKey should not be null");
            }
            if (androidId == null) {
                throw new IllegalArgumentException("Android Id should not be null");
            }
            if (packageName == null) {
                throw new IllegalArgumentException("PackageName should not be null");
            }
            if (apkCertificateDigests == null) {
                throw new IllegalArgumentException("apkCertificateDigests should not be null");
            }

            // The request body holds androidId, apkPackageName and an apkCertificateDigests array;
            // an empty digest list is sent as an empty array.
            JSONObject json = new JSONObject();

            json.put("androidId", androidId);
            json.put("apkPackageName", packageName);
            JSONArray list = new JSONArray();
            for (String certificate : apkCertificateDigests) {
                list.put(certificate);
            }
            json.put("apkCertificateDigests", list);

            String req = json.toString();

            Map<String, String> headers = buildHeaders(accessKey, tenantId);
            String respJson = client.requestWithRetry(url,
                    ApiConstants.ApiMethods.GET_NONCE,
                    headers, req);
            response = new ApiResponse<Nonce>();
            ResponseStatusParser.applyStatus(response, respJson);
            // The nonce is read only when the parsed status is true; otherwise the response keeps
            // the parser's status fields and a null body.
            if (response.status) {
                json = new JSONObject(respJson);

                // getString reads a JSON null back as the text "null", so it is treated like a
                // missing key and the response becomes a NONCE_NOT_AVAILABLE failure.
                if ((!json.has("nonce")) || json.getString("nonce") == null
                        || json.getString("nonce").equals("null")) {
                    ApiConstants.InternalMessages constant = ApiConstants.InternalMessages.NONCE_NOT_AVAILABLE;
                    response.status = false;
                    response.statusCode = constant.getCode();
                    response.statusDescription = constant.getMessage();
                } else {
                    response.body = new Nonce(json.getString("nonce"));
                }
            }
            return response;
        } catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
    }

    @Override
    public ApiResponse<ValidateSafetynetResponse> validateSafetynet(String url,
                                                                    String accessKey,
                                                                    String tenantId,
                                                                    String androidId,
                                                                    String jwsResponse) {
        ApiResponse response = null;
        try {
            if (accessKey == null) {
                throw new IllegalArgumentException("AccessKey should not be null");
            }
            if (androidId == null) {
                throw new IllegalArgumentException("Android Id should not be null");
            }
            if (jwsResponse == null) {
                throw new IllegalArgumentException("JWS response should not be null");
            }

            JSONObject json = new JSONObject();

            json.put("androidId", androidId);
            json.put("jwsResponse", jwsResponse);

            String req = json.toString();

            Map<String, String> headers = buildHeaders(accessKey, tenantId);

            String resp = client.requestWithRetry(url,
                    ApiConstants.ApiMethods.VALIDATE_SAFETYNET_RESPONSE,
                    headers, req);

            response = new ApiResponse<ValidateSafetynetResponse>();
            ResponseStatusParser.applyStatus(response, resp);

            // Unlike requestNonce, this builds the body whatever the status is. A reply that is
            // not a JSON object makes this parse throw, so the method returns null instead of the
            // failed-status response.
            json = new JSONObject(resp);

            // Missing keys fall back to -1 and empty strings. A responseValidation that is present
            // but not numeric throws JSONException, which also yields null.
            int responseValidation = json.has("responseValidation") ? json.getInt("responseValidation") : -1;
            String ctsProfileMatch = json.has("ctsProfileMatch") ? json.getString("ctsProfileMatch") : "";
            String basicIntegrity = json.has("basicIntegrity") ? json.getString("basicIntegrity") : "";

            response.body = new ValidateSafetynetResponse(responseValidation, ctsProfileMatch, basicIntegrity);

            return response;
        } catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
    }

    /**
     * TenantId is optional and a null tenantId omits that header. A null accessKey never gets here
     * because both callers reject it first.
     */
    private static Map<String, String> buildHeaders(String accessKey, String tenantId) {
        Map<String, String> headers = new HashMap<String, String>();
        headers.put("Content-Type", "application/json");
        headers.put("AccessKey", accessKey);
        if (tenantId != null) {
            headers.put("TenantId", tenantId);
        }

        return headers;
    }
}
