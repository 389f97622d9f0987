package app.core;

import android.view.View;

import com.evdedex.infra.ui.view.uicomponents.BaseEnterMessage;
import com.evdedex.infra.ui.view.uicomponents.BaseEnterMessage$4;

public final class CloseClickListener implements View.OnClickListener
{
	public CloseClickListener(BaseEnterMessage$4 in)
	{
		owner = in;
	}

	@Override
	public final void onClick(View v)
	{
		BaseEnterMessage$4 callback = owner;
		// The owner's d() is called first, then the view from BaseEnterMessage.g is set GONE.
		callback.d();
		BaseEnterMessage.g(callback.this$0).setVisibility(View.GONE);
	}

    private BaseEnterMessage$4 owner;
}
