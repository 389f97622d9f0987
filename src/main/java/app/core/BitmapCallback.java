/*
 * Adapts Picasso's Target to three simpler callbacks. Each final Target method forwards to its
 * shorter form and drops the load source or the drawable, so subclasses implement only the
 * abstract forms.
 */
package app.core;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

/**
 * Picasso Target whose callbacks drop the load source and the placeholder/error drawables.
 */
public abstract class BitmapCallback implements Target {

    /**
     * Gets the loaded bitmap. Picasso calls the two-argument form, which forwards here.
     */
    public abstract void onBitmapLoaded(Bitmap bitmap);

    public abstract void onBitmapFailed();

    public abstract void onPrepareLoad();

    @Override
    public final void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
        onBitmapLoaded(bitmap);
    }

    @Override
    public final void onBitmapFailed(Drawable errorDrawable) {
        onBitmapFailed();
    }

    @Override
    public final void onPrepareLoad(Drawable placeHolderDrawable) {
        onPrepareLoad();
    }
}
