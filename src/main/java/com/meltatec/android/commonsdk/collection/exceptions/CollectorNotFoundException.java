package com.meltatec.android.commonsdk.collection.exceptions;

import app.core.aVu;

/**
 * A checked exception, so every throwing method must declare or catch it.
 */
public final class CollectorNotFoundException extends Exception
{
	public CollectorNotFoundException(String s)
	{
        super(s);
        aVu.e(s, "");
	}
}
