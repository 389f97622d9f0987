/*
 * Logon response subtype with private API version, message and response-name fields.
 */
package com.dorrifen.banking.android.logon.compass.registration.model;

public class LogonDeregistrationResponse extends LogonResponse {

	private String apiVersion;
	private String message;
	private String respName;
}
