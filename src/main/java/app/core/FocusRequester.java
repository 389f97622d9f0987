/*
 * Runnable that checks the view for null, moves input focus to it, and then sends
 * accessibility-focused and focused events for it so that assistive services announce the view.
 */
package app.core;

import android.view.View;
import android.view.accessibility.AccessibilityEvent;

import kotlin.jvm.internal.Intrinsics;

public final class FocusRequester implements Runnable
{
	private View view;

	@Override
	public final void run()
	{
		Intrinsics.checkParameterIsNotNull(view, "");
		// Focus moves first and is then announced.
		view.requestFocus();
		view.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_ACCESSIBILITY_FOCUSED);
		view.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED);
	}

	public FocusRequester(View view)
	{
		this.view = view;
	}
}
