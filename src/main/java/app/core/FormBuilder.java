package app.core;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

import okhttp3.MediaType;
import okio.Buffer;

public final class FormBuilder
{
	public static final MediaType MEDIA_TYPE = MediaType.parse("application/x-www-form-urlencoded");

	/** The form so far, URL-encoded: {@code name=value&name=value}. */
	public final Buffer content = new Buffer();

	/** Adds one field in order; null is sent as "null", as appendParam does. */
	public FormBuilder add(String name, String value)
	{
		if (content.size() > 0)
		{
			content.writeByte('&');
		}
		content.writeUtf8(URLEncoder.encode(name, StandardCharsets.UTF_8));
		content.writeByte('=');
		content.writeUtf8(URLEncoder.encode(String.valueOf(value), StandardCharsets.UTF_8));
		return this;
	}

	/**
	 * '&' is added only when the builder already holds text. Name and value go in unencoded, and
	 * null becomes "null".
	 */
	static void appendParam(StringBuilder builder, String param_name, String param_value)
	{
		if (!builder.toString().isEmpty())
		{
			builder.append('&');
		}
		builder.append(param_name);
		builder.append('=');
		builder.append(param_value);
	}
	
}
