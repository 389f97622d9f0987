/*
 * Register response: adds just a token string to QBResponse's fields, exposed by a getter.
 */
package com.dorrifen.banking.sbg.quickbalance.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class QBRegisterResponse extends QBResponse
{
	public String getToken()
	{
		return token;
	}

	private String token;
}
