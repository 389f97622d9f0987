/*
 * Loads a link preview's image and applies the result to an image view by posting one of three
 * tasks to it, so the view changes run on the view's thread. An empty URL posts ClearImageTask.
 * Otherwise the image is downloaded at the view's current size and stored on the BaseEnterMessage.
 * SetImageBitmapTask is posted if a bitmap came back, and HideImageTask if it did not.
 */
package app.core;

import android.content.Context;
import android.widget.ImageView;

import com.evdedex.infra.ui.view.uicomponents.BaseEnterMessage;
import com.evdedex.infra.utils.ImageUtils;

public final class LoadImageTask implements Runnable
{
	private LinkPreview request;
	private ImageView imageView;

	public LoadImageTask(BaseEnterMessage.LinkPreviewCallback self, LinkPreview message, ImageView img)
	{
		owner = self;
		request = message;
		imageView = img;
	}

	@Override
	public final void run()
	{
		BaseEnterMessage.LinkPreviewCallback callback = owner;
		LinkPreview linkPreview = this.request;
		ImageView imageView = this.imageView;
		if (linkPreview.imageUrl.isEmpty())
		{
			String msg = "image isEmpty()";
			MessagingLog.debug("BaseEnterMessage", msg, null);
			imageView.post(new ClearImageTask(imageView));
		} else
		{
			Context context = callback.enterMessage.getContext();
            String url = linkPreview.imageUrl;
            BaseEnterMessage enterMessage = callback.enterMessage;
            // The size is read when the task runs; a view that has not been laid out yet reports 0
            // for both values.
            int width = imageView.getWidth();
            int height = imageView.getHeight();
            BaseEnterMessage.setPreviewImage(enterMessage, ImageUtils.downloadImage(context, url, width, height));
			if (BaseEnterMessage.getPreviewImage(enterMessage) != null)
			{
				String msg = "image mCurrentUrl != null";
				MessagingLog.debug("BaseEnterMessage", msg, null);
				imageView.post(new SetImageBitmapTask(callback, imageView));
			} else
			{
				String msg = "Exception in loading image ";
				MessagingLog.debug("BaseEnterMessage", msg, null);
				imageView.post(new HideImageTask(imageView));
			}
		}
	}
    private BaseEnterMessage.LinkPreviewCallback owner;
}
