/*
 * Shares one property-key string constant for the quick-balance transaction count.
 */
package com.dorrifen.banking.quickzone.model;

public interface QuickZoneConstants
{
	String NUM_OF_TRANSACTIONS_TO_LOAD = "quickbalance.number_of_last_transactions_to_load";
}
