/*
 * Checked exception with a message and an optional cause, plus a mask-driven constructor for
 * defaulted arguments.
 */
package com.meltatec.android.commonsdk.contract.exceptions;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class InvalidOperationException extends Exception
{
	public InvalidOperationException(String message, Throwable tr)
	{
        super(message, tr);
	}

	public InvalidOperationException(String message, Throwable tr, int defaultsMask, DefaultConstructorMarker marker)
	{
		// Bit 2 marks the cause as defaulted, so mask 2 yields a null cause while mask 0 keeps tr.
		this(message, (defaultsMask & 2) != 0 ? null : tr);
	}
}
