/*
 * Runnable that sets an image view to GONE and clears its drawable; LoadImageTask posts it when a
 * preview has no image URL.
 */
package app.core;

import android.view.View;
import android.widget.ImageView;

public final class ClearImageTask implements Runnable
{
	private ImageView imageView;

	public ClearImageTask(ImageView img)
	{
		imageView = img;
	}

	@Override
	public final void run()
	{
        ImageView iv = imageView;
	    iv.setVisibility(View.GONE);
	    iv.setImageDrawable(null);
	}
}
