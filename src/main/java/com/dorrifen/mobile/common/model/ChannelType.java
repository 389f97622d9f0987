package com.dorrifen.mobile.common.model;

/**
 * Channel Type, ({Branch, Online, Contact Centre, ATM, Mobile, IVR Telephony,
 * Relationship Managed, External Broker, External EFA, External, Unknown,
 * Internal}) from the list.
 */
public enum ChannelType {
	
	/**
	 * value is only the label. The Oscar header sends name() instead, so renaming a constant
	 * changes what is sent.
	 */
	BRANCH("Branch"), ONLINE("Online"), CONTACCT_CENTRE("Contact Centre"), ATM(
			"ATM"), MOBILE("Mobile"), IVR_TELEPHONY("IVR Telephony"), RELATIONSHIP_MANAGED(
			"Relationship Managed"), EXTERNAL_BROKER("External Broker"), EXTERNAL_EFA(
			"External EFA"), EXTERNAL("External"), UNKNOWN("Unknown"), INTERNAL(
			"Internal");

	private final String value;

	ChannelType(String v) {
		value = v;
	}

	public final String getValue() {
		return value;
	}
}
