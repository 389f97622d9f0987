/*
 * Checked exception carrying a ValidationStatus that states which credential was missing or
 * invalid. The message equals the constant's name, so NO_PASSWORD yields the message NO_PASSWORD.
 */
package com.dorrifen.banking.exception;

public class CredentialsValidationException extends Exception {

	
	private static final long serialVersionUID = 4240330882898415224L;

	private ValidationStatus status;
	
	public enum ValidationStatus {
		NO_CUSTOMER_ID_OR_PASSWORD,
		
		NO_CUSTOMER_ID,
		
		NO_PASSWORD,
		
		INVALID_CUSTOMER_ID_OR_PASSWORD,
		
		INVALID_CUSTOMER_ID,
		
		INVALID_PASSWORD;
	}



	public CredentialsValidationException(ValidationStatus status){
		super(status.name());
		this.status = status;
	}

	public ValidationStatus getValidationStatus() {
		return this.status;
	}

}
