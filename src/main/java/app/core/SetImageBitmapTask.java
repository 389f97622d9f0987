/*
 * Runnable that shows, in the image view, the preview bitmap stored on the callback's
 * BaseEnterMessage.
 */
package app.core;

import android.view.View;
import android.widget.ImageView;

import com.evdedex.infra.ui.view.uicomponents.BaseEnterMessage;

public final class SetImageBitmapTask implements Runnable
{
	private ImageView imageView;

	public SetImageBitmapTask(BaseEnterMessage.LinkPreviewCallback in, ImageView img)
	{
		owner = in;
		imageView = img;
	}

	@Override
	public final void run()
	{
		ImageView iv = imageView;

        // The bitmap is read when the task runs, so the view shows whatever LoadImageTask stored
        // last before this task ran.
        iv.setImageBitmap(BaseEnterMessage.getPreviewImage(owner.enterMessage));
        iv.setVisibility(View.VISIBLE);
	}

    private BaseEnterMessage.LinkPreviewCallback owner;
}
