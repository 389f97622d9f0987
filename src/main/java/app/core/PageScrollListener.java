/*
 * Turns paging of the bubble host off while the first page is dragged away from rest and back on
 * once it rests there again, logging every scroll callback.
 */
package app.core;

import androidx.viewpager.widget.ViewPager;

public final class PageScrollListener extends ViewPager.SimpleOnPageChangeListener {

    private static String TAG = "ViewPaperPageListener";
    private StructuredContentBubble.BubbleHost callback;

    public PageScrollListener(StructuredContentBubble.BubbleHost callback) {
        this.callback = callback;
    }

    @Override
    public final void onPageScrolled(int position, float offset, int offsetPixels) {
        super.onPageScrolled(position, offset, offsetPixels);

        String message = "onPageScrolled: position=" + position + ", offset=" + offset +
                ", offsetPixels=" + offsetPixels;

        MessagingLog.instance.log(TAG, message, null);

        // Only page 0 changes anything: offsetPixels 40 disables paging and 0 enables it, while
        // any later position leaves the setting as it was.
        if (position == 0 && offsetPixels > 0) {
            callback.setPagingEnabled(false);
        } else if (position == 0 && offsetPixels == 0) {
            callback.setPagingEnabled(true);
        }
    }
}
