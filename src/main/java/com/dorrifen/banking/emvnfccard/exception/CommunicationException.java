/*
 * Checked IOException subtype for communication failures, created with or without a message.
 */
package com.dorrifen.banking.emvnfccard.exception;

import java.io.IOException;

public class CommunicationException extends IOException{

	private static final long serialVersionUID = -7916924250407562185L;

	public CommunicationException(){
	}
	
	public CommunicationException(String message){
		super(message);
	}

}
