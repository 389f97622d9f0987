package com.dorrifen.banking.emvnfccard.enums;

/**
 * Says how a tag's value bytes are read; DOL and TEMPLATE values hold tag data, not a plain value.
 */
public enum TagValueTypeEnum {
	BINARY, 
	NUMERIC, 
	TEXT, 
	MIXED,
	
	DOL, //Data Object List
	TEMPLATE;
}
