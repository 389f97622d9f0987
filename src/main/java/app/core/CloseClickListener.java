package app.core;

import android.view.View;

import com.evdedex.infra.ui.view.uicomponents.BaseEnterMessage;

public final class CloseClickListener implements View.OnClickListener
{
	public CloseClickListener(BaseEnterMessage.LinkPreviewCallback in)
	{
		owner = in;
	}

	@Override
	public final void onClick(View v)
	{
		BaseEnterMessage.LinkPreviewCallback callback = owner;
		// The owner's onPreviewClosed() is called first, then the view from BaseEnterMessage.getPreviewContainer is set GONE.
		callback.onPreviewClosed();
		BaseEnterMessage.getPreviewContainer(callback.enterMessage).setVisibility(View.GONE);
	}

    private BaseEnterMessage.LinkPreviewCallback owner;
}
