/*
 * Checked exception built from a message, a cause, or both, with a fixed serialVersionUID so its
 * serialized form stays compatible.
 */
package com.dorrifen.banking.commons.http;

/* 	Simple error wrapper for HTTP client failures
 */
public class HttpClientException extends Exception
{
	private static final long	serialVersionUID	= -4142872374231696154L;

	public HttpClientException(String message, Throwable cause)
	{
		super(message, cause);
	}

	public HttpClientException(String message)
	{
		super(message);
	}

	public HttpClientException(Throwable cause)
	{
		super(cause);
	}

}
