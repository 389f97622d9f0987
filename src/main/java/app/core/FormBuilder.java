package app.core;

final class FormBuilder
{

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
