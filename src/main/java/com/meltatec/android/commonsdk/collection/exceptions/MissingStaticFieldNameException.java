/*
 * Checked exception whose message must be non-null; the runtime null check runs after super.
 */
package com.meltatec.android.commonsdk.collection.exceptions;

import kotlin.jvm.internal.Intrinsics;

public final class MissingStaticFieldNameException extends Exception
{
	public MissingStaticFieldNameException(String s)
	{
        super(s);
        Intrinsics.checkNotNullParameter(s, "");
	}
}
