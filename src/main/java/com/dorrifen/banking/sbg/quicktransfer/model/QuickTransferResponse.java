/*
 * Holds a quick transfer reply on top of what WBGResponse carries: response type, receipt number,
 * transaction time, amount, and the warning override and message. Fields have getters only, and
 * unknown JSON properties are skipped instead of failing deserialization.
 */
package com.dorrifen.banking.sbg.quicktransfer.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.dorrifen.banking.commons.transaction.WBGResponse;

import java.io.Serializable;

@JsonIgnoreProperties(ignoreUnknown = true)
public class QuickTransferResponse extends WBGResponse implements Serializable {

    private String respType;
    private String receiptNumber;
    private String tranDateTime;
    private String amt;
    private String warnOverride;
    private String warnMessage;

    public String getRespType() {
        return respType;
    }

    public String getReceiptNumber() {
        return receiptNumber;
    }

    public String getTranDateTime() {
        return tranDateTime;
    }

    public String getAmt() {
        return amt;
    }

    public String getWarnOverride() {
        return warnOverride;
    }

    public String getWarnMessage() {
        return warnMessage;
    }
}
