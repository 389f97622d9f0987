/*
 * Supplies the views that a ViewSwitcher switches between; each makeView call builds a new
 * ImageView in the BaseEnterMessage's context.
 */
package app.core;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ViewSwitcher;

import com.evdedex.infra.ui.view.uicomponents.BaseEnterMessage;

public final class ImageViewFactory implements ViewSwitcher.ViewFactory
{
	private BaseEnterMessage owner;

	public ImageViewFactory(BaseEnterMessage in)
	{
		owner = in;
	}

	@Override
	public final View makeView()
	{
		BaseEnterMessage enterMessage = owner;
		ImageView imageView = new ImageView(enterMessage.getContext());
		imageView.setScaleType(ImageView.ScaleType.CENTER);
		// Filling the parent in both directions with CENTER scaling shows the image unscaled and
		// centered, cropped when it is larger than the frame.
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		imageView.setLayoutParams(params);
		return imageView;
	}
}
