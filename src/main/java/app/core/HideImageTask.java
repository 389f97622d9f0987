/*
 * Runnable that sets an image view to GONE and clears its drawable; LoadImageTask posts it when
 * the download returns no image.
 */
package app.core;

import android.view.View;
import android.widget.ImageView;

public final class HideImageTask implements Runnable
{
	private ImageView imageView;

	public HideImageTask(ImageView img)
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
