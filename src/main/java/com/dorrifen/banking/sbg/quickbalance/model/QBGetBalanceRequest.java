/*
 * Balance request: adds a token and an optional showBalance switch to QBRequest's common form
 * fields.
 */
package com.dorrifen.banking.sbg.quickbalance.model;

import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.fasterxml.jackson.databind.annotation.JsonPOJOBuilder;

@JsonDeserialize(builder = QBGetBalanceRequest.Builder.class)
public class QBGetBalanceRequest extends QBRequest
{
	public String getToken()
	{
		return token;
	}

	public boolean isShowBalance()
	{
		return showBalance;
	}

	public QBGetBalanceRequest(Builder builder)
	{
		super(builder);
		token = builder.token;
		showBalance = builder.showBalance;
	}

	private String token;
	private boolean showBalance;

	@Override
	protected StringBuilder getAdditionalBody(StringBuilder builder)
	{
		// showBalance is sent only when true and goes before the token; false omits the parameter
		// rather than sending false. Example: true with token abc appends
		// &showBalance=true&token=abc.
		if (showBalance)
		{
			builder.append("&showBalance=true");
		}

		// An empty or null token adds nothing.
		return addPostParam(builder, "token", token);
	}

	@JsonPOJOBuilder(withPrefix = "", buildMethodName = "build")
	public static class Builder extends QBRequest.Builder<Builder>
	{
		private String token;
		private boolean showBalance;

		public Builder token(String token)
		{
			this.token = token;
			return this;
		}

		public Builder showBalance(boolean showBalance)
		{
			this.showBalance = showBalance;
			return this;
		}

		@Override
		public QBGetBalanceRequest build()
		{
			return new QBGetBalanceRequest(this);
		}
	}
}
