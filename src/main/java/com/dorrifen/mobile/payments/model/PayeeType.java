package com.dorrifen.mobile.payments.model;

/**
 * This is an <code>enum</code> that defines the different types of payee.
 *
 */
public enum PayeeType {
	
	/**
	 * Labels differ from constant names, e.g. BPAY versus "BPay", so name() and getLabel() are not
	 * interchangeable.
	 */
	BPAY("BPay"),
	
	ANYONE("Anyone");

	/** Human readable label for the payee type. */
	private String label;

	/**
	 * Constructor, sets label.
	 *
	 * @param label -
	 *            label value.
	 */
	PayeeType(final String label) {
		this.label = label;
	}

	/**
	 * Get human readable label.
	 *
	 * @return a String which represents the enum.
	 */
	public final String getLabel() {
		return label;
	}
	
	

}
