/*
 * RelativeLayout that scales its whole drawing around its centre and fades its content image by
 * the same factor. It also swaps that image between two drawables.
 */
package com.dorrifen.banking.android.commons.ui.carousel;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import org.bom.bank.R;

public class MyLinearLayout extends RelativeLayout {

    private float scale = 1f;

    private Drawable addCardDrawable;
    private Drawable removeCardDrawable;

    private ImageView contentImage;

    public MyLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Children are normally added after the constructor runs during inflation, so this can be
        // null; both setters repeat the lookup when it is.
        contentImage = findViewById(R.id.content);
    }

    /*
    * 0f : hide image
    * 1f : show image
     */
    public void setScaleBoth(float scale) {
        this.scale = scale;
        if (contentImage == null) {
            contentImage = findViewById(R.id.content);
        }
        // One value drives both the image alpha and the draw scale applied in onDraw, and
        // invalidate makes the new scale take effect.
        contentImage.setAlpha(scale);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int width = getWidth() ;
        int height = getHeight() ;
        // The pivot uses integer halves, so a 201 by 100 view scales about (100, 50).
        canvas.scale(scale, scale, width / 2, height / 2 );
        super.onDraw(canvas);
    }

    /**
     * set final image to be displayed
     * @param showAddCard true to show "Add Card"
     */
    public void setAddCardImage(boolean showAddCard) {
        if (contentImage == null) {
            contentImage = findViewById(R.id.content);
        }
        if (showAddCard) {
            contentImage.setImageDrawable(addCardDrawable);
        }
        else {
            contentImage.setImageDrawable(removeCardDrawable);
        }
    }
}
