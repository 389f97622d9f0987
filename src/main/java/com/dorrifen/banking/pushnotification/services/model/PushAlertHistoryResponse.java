/*
 * Response carrying the list of past push alerts on top of the base PushResponse fields.
 */
package com.dorrifen.banking.pushnotification.services.model;

import java.util.List;

@SuppressWarnings("javadoc")
public class PushAlertHistoryResponse extends PushResponse {
  private List<PushAlert> alertList;

  public List<PushAlert> getAlertList() {
    return this.alertList;
  }

  public void setAlertList(List<PushAlert> alertList) {
    this.alertList = alertList;
  }
}
