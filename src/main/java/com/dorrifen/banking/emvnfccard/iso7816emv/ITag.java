/*
 * Tag contract exposing raw bytes, plus a four-value Class enum.
 */
package com.dorrifen.banking.emvnfccard.iso7816emv;

public interface ITag {
	enum Class {
		UNIVERSAL, APPLICATION, CONTEXT_SPECIFIC, PRIVATE;

	}
	
	public byte[] getBytes();
}
