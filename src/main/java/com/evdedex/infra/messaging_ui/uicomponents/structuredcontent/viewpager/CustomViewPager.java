/*
 * A ViewPager that sizes its height to its tallest page when the parent does not fix the height.
 * For UNSPECIFIED or AT_MOST height modes it first measures normally, then measures each child at
 * its adapter page-width share with unbounded height. It then measures again with the largest
 * child height as an exact spec.
 */
package com.evdedex.infra.messaging_ui.uicomponents.structuredcontent.viewpager;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

public class CustomViewPager extends ViewPager {
    public CustomViewPager(Context context) {
        super(context);
    }

    public CustomViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // getting current heightMeasureSpec mode
        int mode = MeasureSpec.getMode(heightMeasureSpec);
        // An EXACTLY height is used as given; only open-ended modes are wrapped to the content.
        if (
                mode == MeasureSpec.UNSPECIFIED ||
                        mode == MeasureSpec.AT_MOST
        ) {
            // first measure standard size
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            // set new height spec
            int maxHeight = 0;
            for (int i = 0; i < getChildCount(); i++) {
                View view = getChildAt(i);

                // The child width is the padded content width times the page's width ratio: 1000
                // px measured width with 20 px padding on each side and a ratio of 0.5 gives 480
                // px.
                float ratio = getAdapter().getPageWidth(i);
                view.measure(
                        MeasureSpec.makeMeasureSpec((int) ((getMeasuredWidth() - getPaddingLeft() - getPaddingRight()) * ratio), MeasureSpec.getMode(widthMeasureSpec)),
                        MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED)
                );

                int height = view.getMeasuredHeight();
                if (height > maxHeight) maxHeight = height;
            }
            // The tallest page becomes a fixed height, so every page gets the same height.
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(
                    maxHeight,
                    MeasureSpec.EXACTLY
            );
        }
        // as super process new measure spec
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
