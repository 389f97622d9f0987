/*
 * Base for the quick-balance requests: holds the client API version, session, device, service and
 * application identifiers and turns them into a form-style post body. getPostBody writes the
 * common fields in a fixed order, then calls getAdditionalBody, which subclasses override to
 * append their own parameters. There are no setters; instances come from the self-typed Builder,
 * which Jackson also uses to deserialize.
 */
package com.dorrifen.banking.sbg.quickbalance.model;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.fasterxml.jackson.databind.annotation.JsonPOJOBuilder;

import java.io.Serializable;

@JsonDeserialize(builder = QBRequest.Builder.class)
public class QBRequest implements Serializable
{
	public String getClientApiVersion()
	{
		return clientApiVersion;
	}

	public String getSessionID()
	{
		return sessionID;
	}

	public String getDeviceID()
	{
		return deviceID;
	}

	public String getServiceName()
	{
		return serviceName;
	}

	public String getApplication()
	{
		return application;
	}

	private String clientApiVersion;
	private String sessionID;
	private String deviceID;
	private String serviceName;
	private String application;

	public QBRequest(Builder builder)
	{
		this.clientApiVersion = builder.clientApiVersion;
		this.sessionID = builder.sessionID;
		this.deviceID = builder.deviceID;
		this.serviceName = builder.serviceName;
		this.application = builder.application;
	}

	@JsonIgnore
	public String getPostBody()
	{
		// clientApiVersion comes first and is appended as given, so each later parameter can start
		// with '&'. Example: version 2, serviceName qb, deviceID a&b, no session and an empty
		// application give clientApiVersion=2&serviceName=qb&deviceID=a%26b.
		StringBuilder builder = new StringBuilder("clientApiVersion=");
		builder.append(clientApiVersion);
		addPostParam(builder, "serviceName", serviceName);
		addPostParam(builder, "deviceID", deviceID);
		addPostParam(builder, "sessionID", sessionID);
		addPostParam(builder, "application", application);

		return getAdditionalBody(builder).toString();
	}

	@JsonIgnore
	protected StringBuilder addPostParam(StringBuilder builder, String name, String value)
	{
		// Null or empty values add nothing, not even the name.
		boolean isEmpty = value == null || value.isEmpty();
		if (!isEmpty)
		{
			builder.append("&");
			builder.append(name);
			builder.append("=");
			builder.append(encode(value));
		}

		return builder;
	}

	/**
	 * Escapes the characters that would split or alter a form value: '%', '+', '&' and '='.
	 */
	protected static String encode(String value)
	{
		// '%' must be replaced first, or the '%' in the later escapes would be escaped again, e.g.
		// '+' would end up as %252B instead of %2B.
		return value.replace("%", "%25").replace("+", "%2B").replace("&", "%26").replace("=", "%3D");
	}

	@JsonIgnore
	protected StringBuilder getAdditionalBody(StringBuilder builder)
	{
		return builder;
	}

	@JsonPOJOBuilder(withPrefix = "", buildMethodName = "build")
	public static class Builder<T extends Builder>
	{
		private String clientApiVersion;
		private String sessionID;
		private String deviceID;
		private String serviceName;
		private String application;

		/**
		 * The unchecked cast to T returns the subclass builder, so common setters can be chained
		 * before subclass ones, as in deviceID(d).token(t).
		 */
		public T clientApiVersion(String clientApiVersion)
		{
			this.clientApiVersion = clientApiVersion;
			return (T) this;
		}

		public T sessionID(String sessionID)
		{
			this.sessionID = sessionID;
			return (T) this;
		}

		public T deviceID(String deviceID)
		{
			this.deviceID = deviceID;
			return (T) this;
		}

		public T serviceName(String serviceName)
		{
			this.serviceName = serviceName;
			return (T) this;
		}

		public T application(String application)
		{
			this.application = application;
			return (T) this;
		}

		public QBRequest build()
		{
			return new QBRequest(this);
		}
	}
}
