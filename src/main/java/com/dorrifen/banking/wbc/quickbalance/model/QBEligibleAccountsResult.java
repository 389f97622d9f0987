/*
 * Response wrapper for the eligible-accounts request, which narrows getData to
 * QBEligibleAccountsResultData.
 */
package com.dorrifen.banking.wbc.quickbalance.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.dorrifen.banking.quickzone.model.QuickZoneResult;

@JsonIgnoreProperties(ignoreUnknown = true)
public class QBEligibleAccountsResult extends QuickZoneResult {

  protected QBEligibleAccountsResultData data;

  /**
   * Returns this class's own typed field for the eligible-accounts payload.
   */
  @Override
  public QBEligibleAccountsResultData getData() {
      return data;
  }

  public void setData(QBEligibleAccountsResultData data) {
      this.data = data;
  }
}
