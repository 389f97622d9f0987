/*
 * Checked exception whose message must be non-null, checked after the superclass stores it.
 */
package com.meltatec.android.commonsdk.collection.exceptions;

import kotlin.jvm.internal.Intrinsics;

public final class CollectorNotFoundException extends Exception
{
	public CollectorNotFoundException(String s)
	{
        super(s);
        Intrinsics.checkNotNullParameter(s, "");
	}
}
