package com.meltatec.android.commonsdk.collection.exceptions;

import app.core.aVu;

/**
 * A checked exception, so every throwing method must declare or catch it.
 */
public final class MissingStaticFieldNameException extends Exception
{
	public MissingStaticFieldNameException(String s)
	{
        super(s);
        aVu.e(s, "");
	}
}
