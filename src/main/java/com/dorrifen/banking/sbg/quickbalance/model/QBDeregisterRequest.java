/*
 * Deregister request: QBRequest's common form fields plus one token, set through the Builder that
 * Jackson also uses.
 */
package com.dorrifen.banking.sbg.quickbalance.model;

import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.fasterxml.jackson.databind.annotation.JsonPOJOBuilder;

@JsonDeserialize(builder = QBDeregisterRequest.Builder.class)
public class QBDeregisterRequest extends QBRequest
{
	public String getToken()
	{
		return token;
	}

	public QBDeregisterRequest(Builder builder)
	{
		super(builder);
		token = builder.token;
	}

	private String token;

	@Override
	protected StringBuilder getAdditionalBody(StringBuilder builder)
	{
		// Through addPostParam the token is escaped and left out entirely when null or empty, so
		// the body may then hold only the common fields.
		return addPostParam(builder, "token", token);
	}

	@JsonPOJOBuilder(withPrefix = "", buildMethodName = "build")
	public static class Builder extends QBRequest.Builder<QBDeregisterRequest.Builder>
	{
		private String token;

		public Builder token(String token)
		{
			this.token = token;
			return this;
		}

		@Override
		public QBDeregisterRequest build()
		{
			return new QBDeregisterRequest(this);
		}
	}
}
