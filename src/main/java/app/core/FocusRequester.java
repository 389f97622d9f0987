package app.core;

import android.view.View;

import kotlin.jvm.internal.Intrinsics;

public final class FocusRequester implements Runnable
{
	private View view;

	@Override
	public final void run()
	{
		Intrinsics.checkParameterIsNotNull(view, "");
		// Focus moves first and is then announced: 32768 is TYPE_VIEW_ACCESSIBILITY_FOCUSED and 8
		// is TYPE_VIEW_FOCUSED.
		view.requestFocus();
		view.sendAccessibilityEvent(32768);
		view.sendAccessibilityEvent(8);
	}

	public FocusRequester(View view)
	{
		this.view = view;
	}
}
