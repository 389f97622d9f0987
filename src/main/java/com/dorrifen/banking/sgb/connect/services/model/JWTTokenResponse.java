/*
 * Token reply whose token and version fields come from JSON and whose inherited error list decides
 * the result.
 */
package com.dorrifen.banking.sgb.connect.services.model;

import com.dorrifen.banking.commons.transaction.WBGError;

import java.util.ArrayList;

public class JWTTokenResponse extends ConnectResponse {

  private String apiVersion;
  private String respName;
  private String token;

  public JWTTokenResponse() {
    // For JSON parsing
  }

  @Override
  public String getApiVersion() {
    return apiVersion;
  }

  @Override
  public void setApiVersion(String apiVersion) {
    this.apiVersion = apiVersion;
  }

  @Override
  public String getRespName() {
    return respName;
  }

  @Override
  public void setRespName(String respName) {
    this.respName = respName;
  }

  /**
   * Read independently of getResult, which ignores the token, so check the result before using it.
   */
  public String getToken() {
    return token;
  }

  public void setToken(String token) {
    this.token = token;
  }

  /**
   * A null or empty error list gives SUCCESS; otherwise only the first error is checked, and code
   * 70000010 maps to SESSION_EXPIRED while any other code gives FAILURE.
   */
  public JWTTokenResult getResult() {
    ArrayList<WBGError> errors = getErrors();
    if (errors == null || errors.isEmpty()) {
      return JWTTokenResult.SUCCESS;
    }
    WBGError errorData = errors.get(0);
    if ("70000010".equals(errorData.getCode())) {
        return JWTTokenResult.SESSION_EXPIRED;
    }
    return JWTTokenResult.FAILURE;
  }
}
