/*
 * Two-value marker for whether a tag is primitive or constructed.
 */
package com.dorrifen.banking.emvnfccard.enums;

public enum TagTypeEnum {
	PRIMITIVE, CONSTRUCTED;
}
