/*
 * Runnable that sets the given view clickable when it runs, and fails fast if the view is null.
 */
package app.core;

import android.view.View;

import kotlin.jvm.internal.Intrinsics;

public final class ClickableEnabler implements Runnable
{
	private View view;

	@Override
	public final void run()
	{
		Intrinsics.checkParameterIsNotNull(view, "");
		view.setClickable(true);
	}

	public ClickableEnabler(View view)
	{
		this.view = view;
	}
}
