/*
 * Request for an account's activities: adds a token and an account index to QBRequest's common
 * form fields, built through its own Builder.
 */
package com.dorrifen.banking.sbg.quickbalance.model;

import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.fasterxml.jackson.databind.annotation.JsonPOJOBuilder;

@JsonDeserialize(builder = QBGetActivitiesRequest.Builder.class)
public class QBGetActivitiesRequest extends QBRequest
{
	public String getToken()
	{
		return token;
	}

	public int getAccountIndex()
	{
		return accountIndex;
	}

	public QBGetActivitiesRequest(Builder builder)
	{
		super(builder);
		accountIndex = builder.accountIndex;
		token = builder.token;
	}

	private int accountIndex;
	private String token;

	@Override
	protected StringBuilder getAdditionalBody(StringBuilder builder)
	{
		// Unlike addPostParam, both parameters are always written, and an accountIndex never set
		// on the builder goes out as 0. Example: token t=1 and index 3 append
		// &token=t%3D1&accountIndex=3.
		builder.append("&token");
		builder.append("=");
		builder.append(token != null ? encode(token) : null);
		builder.append("&accountIndex");
		builder.append("=");
		builder.append(accountIndex);
		return builder;
	}

	@JsonPOJOBuilder(withPrefix = "", buildMethodName = "build")
	public static class Builder extends QBRequest.Builder<QBGetActivitiesRequest.Builder>
	{
		private int accountIndex;
		private String token;

		public Builder token(String token)
		{
			this.token = token;
			return this;
		}

		public Builder accountIndex(int accountIndex)
		{
			this.accountIndex = accountIndex;
			return this;
		}

		@Override
		public QBGetActivitiesRequest build()
		{
			return new QBGetActivitiesRequest(this);
		}
	}
}
