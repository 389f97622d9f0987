/*
 * Contract for enums that expose an integer key via getKey.
 */
package com.dorrifen.banking.emvnfccard.model.enums;

public interface IKeyEnum {
	
	public int getKey();

}
