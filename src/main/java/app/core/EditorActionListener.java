/*
 * Editor-action listener that sends the BaseEnterMessage's text when the keyboard's send action
 * fires.
 */
package app.core;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.evdedex.infra.ui.view.uicomponents.BaseEnterMessage;

public final class EditorActionListener implements TextView.OnEditorActionListener
{
	private BaseEnterMessage view;

	public EditorActionListener(BaseEnterMessage v)
	{
		view = v;
	}

	@Override
	public final boolean onEditorAction(TextView v, int actionId, KeyEvent event)
	{
		BaseEnterMessage enterMessage = view;
		boolean handled = false;
		if (actionId == EditorInfo.IME_ACTION_SEND) {
			enterMessage.sendText();
			handled = true;
		}
		// Returning false for every other action leaves the TextView to apply its default
		// handling, such as moving focus.
		return handled;
	}
}
