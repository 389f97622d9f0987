/*
 * Payload listing the accounts eligible for quick balance. Alongside them it carries
 * DataAttributes with device action values and a settings URL, and the largest number of accounts
 * that may be selected. The wrapper's getData returns it through the QuickZone result data
 * interface.
 */
package com.dorrifen.banking.wbc.quickbalance.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.dorrifen.banking.quickzone.model.QuickZoneResult;

@JsonIgnoreProperties(ignoreUnknown = true)
public class QBEligibleAccountsResultData implements QuickZoneResult.QuickZoneResultData {

  private QBAccount[] quickBalanceAccounts;
  private DataAttributes dataAttributes;
  /**
   * A primitive int, so it is 0 when the JSON omits it, not null.
   */
  private int maxSelectedAccounts;

  /** quickBalance Eligible Accounts */
  public QBAccount[] getQuickBalanceAccounts() {
    return quickBalanceAccounts;
  }

  public void setQuickBalanceAccounts(QBAccount[] quickBalanceAccounts) {
    this.quickBalanceAccounts = quickBalanceAccounts;
  }

  public DataAttributes getDataAttributes() {
    return dataAttributes;
  }

  public void setDataAttributes(DataAttributes dataAttributes) {
    this.dataAttributes = dataAttributes;
  }

  public int getMaxSelectedAccounts() {
    return maxSelectedAccounts;
  }

  public void setMaxSelectedAccounts(int maxSelectedAccounts ) {
    this.maxSelectedAccounts = maxSelectedAccounts;
  }
}
