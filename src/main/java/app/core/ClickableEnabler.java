package app.core;

import android.view.View;

/**
 * Runnable that makes the held view clickable again when it runs.
 */
public final class ClickableEnabler implements Runnable
{
	private View view;

	@Override
	public final void run()
	{
		Kotlin.checkParameterIsNotNull(view, "");
		view.setClickable(true);
	}

	public ClickableEnabler(View view)
	{
		this.view = view;
	}
}
