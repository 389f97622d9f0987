/*
 * Click listener that calls sendText on its BaseEnterMessage for every click, whichever view was
 * clicked.
 */
package app.core;

import android.view.View;

import com.evdedex.infra.ui.view.uicomponents.BaseEnterMessage;

public final class ViewClickListener implements View.OnClickListener
{
	private BaseEnterMessage owner;

	public ViewClickListener(BaseEnterMessage in)
	{
		owner = in;
	}

	@Override
	public final void onClick(View v)
	{
		BaseEnterMessage enterMessage = owner;
		enterMessage.sendText();
	}
}
