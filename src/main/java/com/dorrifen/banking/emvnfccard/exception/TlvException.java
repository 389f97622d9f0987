/*
 * Unchecked exception that can only be built with a message string.
 */
package com.dorrifen.banking.emvnfccard.exception;

public class TlvException extends RuntimeException{

	private static final long serialVersionUID = -970100072282593424L;

	public TlvException( String message){
		super(message);
	}

}
