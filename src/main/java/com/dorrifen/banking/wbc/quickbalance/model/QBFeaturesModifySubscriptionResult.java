/*
 * Response to a subscription change. It stands alone rather than extending QuickZoneResult, so it
 * carries its own success flag, status code, API version and errors. These sit next to a payload
 * of updated subscriptions.
 */
package com.dorrifen.banking.wbc.quickbalance.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.dorrifen.banking.quickzone.model.Error;

@JsonIgnoreProperties(ignoreUnknown = true)
public class QBFeaturesModifySubscriptionResult {
  /** Data */
  protected QBFeaturesModifySubscriptionResultData data;

  /**
   * Bound from the JSON key isSuccessful through setIsSuccessful, and false when absent.
   */
  protected boolean isSuccessful;

  /** Status */
  protected int status;

  /** API version */
  protected String apiVersion;

  /** Errors */
  protected Error[] errors;

  //region Getter and Setter
  public QBFeaturesModifySubscriptionResultData getData() {
    return data;
  }

  public void setData(QBFeaturesModifySubscriptionResultData data) {
    this.data = data;
  }

  public boolean isSuccessful()
  {
    return isSuccessful;
  }

  public void setIsSuccessful(boolean isSuccessful)
  {
    this.isSuccessful = isSuccessful;
  }

  /**
   * A primitive int, so it reads 0 when the JSON has no status.
   */
  public int getStatus() {
    return status;
  }

  public void setStatus(int status) {
    this.status = status;
  }

  public String getApiVersion() {
    return apiVersion;
  }

  public void setApiVersion(String apiVersion) {
    this.apiVersion = apiVersion;
  }

  public Error[] getErrors()
  {
    return errors;
  }

  public void setErrors(Error[] errors)
  {
    this.errors = errors;
  }
  //endregion
}
