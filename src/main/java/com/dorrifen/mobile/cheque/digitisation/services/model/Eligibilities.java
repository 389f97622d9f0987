/*
 * Jackson-bound set of per-account eligibility flags, one boxed Boolean per action such as fund
 * transfer, BPay, card reissue or lost-card reporting. Each field is filled from the JSON key
 * named in its @JsonProperty and read back through a matching getter; nothing is computed.
 */
package com.dorrifen.mobile.cheque.digitisation.services.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * Keys not listed here are dropped silently, so a new flag sent by the service has no effect until
 * a field is added for it.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Eligibilities implements Serializable {

	/**
	 * Fields are Boolean rather than boolean, so a key missing from the payload leaves null, which
	 * is distinct from an explicit false.
	 */
	@JsonProperty("isEligibleForFundTransferFrom")
	private Boolean isEligibleForFundTransferFrom;

	@JsonProperty("isEligibleForFundTransferTo")
	private Boolean isEligibleForFundTransferTo;

	@JsonProperty("isEligibleForMakePayment")
	private Boolean isEligibleForMakePayment;

	@JsonProperty("isEligibleForPayAnyoneFrom")
	private Boolean isEligibleForPayAnyoneFrom;

	@JsonProperty("isEligibleForBPayFrom")
	private Boolean isEligibleForBPayFrom;

	@JsonProperty("isEligibleForStatement")
	private Boolean isEligibleForStatement;

	@JsonProperty("isEligibleForReissueCreditCard")
	private Boolean isEligibleForReissueCreditCard;

	@JsonProperty("isEligibleForReissueDebitCard")
	private Boolean isEligibleForReissueDebitCard;

	@JsonProperty("isEligibleForReissueHandycard")
	private Boolean isEligibleForReissueHandycard;

	@JsonProperty("isEligibleForAdviseGoingOverseas")
	private Boolean isEligibleForAdviseGoingOverseas;

	@JsonProperty("isEligibleForReportLostStolenCreditCard")
	private Boolean isEligibleForReportLostStolenCreditCard;

	@JsonProperty("isEligibleForReportLostStolenDebitCard")
	private Boolean isEligibleForReportLostStolenDebitCard;

	@JsonProperty("isEligibleForReportLostStolenHandyCard")
	private Boolean isEligibleForReportLostStolenHandyCard;

	@JsonProperty("isEligibleForAmendAtmDailyLimit")
	private Boolean isEligibleForAmendAtmDailyLimit;

	@JsonProperty("isEligibleForRedrawFacility")
	private Boolean isEligibleForRedrawFacility;

	/**
	 * The key string here, including its spelling, is what binds the field; the payload must use
	 * exactly this name for the flag to be set.
	 */
	@JsonProperty("isEligibileForTaxPaymentFrom")
	private Boolean isEligibileForTaxPaymentFrom;

	@JsonProperty("isEligibleForRecurringPayments")
	private Boolean isEligibleForRecurringPayments;

	@JsonProperty("isEligibleForNPayFrom")
	private Boolean isEligibleForNPayFrom;

	/**
	 * This key has a lowercase "for"; Jackson matches names case-sensitively by default, so the
	 * payload key needs the same casing.
	 */
	@JsonProperty("isEligibleforParentalControl")
	private Boolean isEligibleforParentalControl;

	/**
	 * Getters return the boxed value as stored, so unboxing one into a boolean, or using it
	 * directly in an if, throws NullPointerException when the flag was absent.
	 */
	public Boolean getIsEligibleForFundTransferFrom() {
		return isEligibleForFundTransferFrom;
	}

	public Boolean getIsEligibleForFundTransferTo() {
		return isEligibleForFundTransferTo;
	}

	public Boolean getIsEligibleForMakePayment() {
		return isEligibleForMakePayment;
	}

	public Boolean getIsEligibleForPayAnyoneFrom() {
		return isEligibleForPayAnyoneFrom;
	}

	public Boolean getIsEligibleForBPayFrom() {
		return isEligibleForBPayFrom;
	}

	public Boolean getIsEligibleForStatement() {
		return isEligibleForStatement;
	}

	public Boolean getIsEligibleForReissueCreditCard() {
		return isEligibleForReissueCreditCard;
	}

	public Boolean getIsEligibleForReissueDebitCard() {
		return isEligibleForReissueDebitCard;
	}

	public Boolean getIsEligibleForReissueHandycard() {
		return isEligibleForReissueHandycard;
	}

	public Boolean getIsEligibleForAdviseGoingOverseas() {
		return isEligibleForAdviseGoingOverseas;
	}

	public Boolean getIsEligibleForReportLostStolenCreditCard() {
		return isEligibleForReportLostStolenCreditCard;
	}

	public Boolean getIsEligibleForReportLostStolenDebitCard() {
		return isEligibleForReportLostStolenDebitCard;
	}

	public Boolean getIsEligibleForReportLostStolenHandyCard() {
		return isEligibleForReportLostStolenHandyCard;
	}

	public Boolean getIsEligibleForAmendAtmDailyLimit() {
		return isEligibleForAmendAtmDailyLimit;
	}

	public Boolean getIsEligibleForRedrawFacility() {
		return isEligibleForRedrawFacility;
	}

	/**
	 * The getter name follows the field's spelling, so callers must use
	 * getIsEligibileForTaxPaymentFrom.
	 */
	public Boolean getIsEligibileForTaxPaymentFrom() {
		return isEligibileForTaxPaymentFrom;
	}

	public Boolean getIsEligibleForRecurringPayments() {
		return isEligibleForRecurringPayments;
	}

	public Boolean getIsEligibleForNPayFrom() {
		return isEligibleForNPayFrom;
	}

	public Boolean getIsEligibleforParentalControl() {
		return isEligibleforParentalControl;
	}

}
