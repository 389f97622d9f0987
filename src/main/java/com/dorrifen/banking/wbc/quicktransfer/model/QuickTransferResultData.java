/*
 * Binds the data part of a transfer response: the amount as a nested object, the batch and payment
 * identifiers, both account strings, the date as text, a receipt number and two lists of errors.
 * Unknown keys are ignored, absent numeric keys stay zero, and absent objects and lists stay null,
 * so callers checking errors must test for null before reading the size. The status and type are
 * plain ints passed through without interpretation.
 */
package com.dorrifen.banking.wbc.quicktransfer.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.dorrifen.banking.quickzone.model.QuickZoneResult;

import java.util.List;

import com.dorrifen.mobile.cheque.digitisation.services.model.Amount;

@JsonIgnoreProperties(ignoreUnknown = true)
public class QuickTransferResultData implements QuickZoneResult.QuickZoneResultData {

    @JsonProperty("amount")
    private Amount amount;
    @JsonProperty("batchId")
    private long batchId;
    @JsonProperty("date")
    private String date;
    @JsonProperty("depositReceiptNumber")
    private String depositReceiptNumber;
    /**
     * errorCodes and errors are bound separately, and nothing here ties their lengths or order
     * together.
     */
    @JsonProperty("errorCodes")
    private List<String> errorCodes;
    @JsonProperty("errors")
    private List<String> errors;
    @JsonProperty("fromAccount")
    private String fromAccount;
    @JsonProperty("paymentGuid")
    private String paymentGuid;
    @JsonProperty("paymentStatus")
    private int paymentStatus;
    @JsonProperty("paymentType")
    private int paymentType;
    @JsonProperty("toAccount")
    private String toAccount;

    public List<String> getErrorCodes() {
        return errorCodes;
    }

    public List<String> getErrors() {
        return errors;
    }

    public String getPaymentGuid() {
        return paymentGuid;
    }

    public Amount getAmount() {
        return amount;
    }

    public long getBatchId() {
        return batchId;
    }

    public String getDate() {
        return date;
    }

    public String getFromAccount() {
        return fromAccount;
    }

    public String getToAccount() {
        return toAccount;
    }

    public int getPaymentStatus() {
        return paymentStatus;
    }

    public int getPaymentType() {
        return paymentType;
    }

    public String getDepositReceiptNumber()

    {
        return depositReceiptNumber;
    }
}
