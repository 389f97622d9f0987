/*
 * ViewPager adapter that shows one StructuredContentBubble page per element state. Each page
 * builds a new bubble with a no-op host, lets the element state visit the bubble, and adds the
 * bubble's container view to the pager. That view is also the page key, so isViewFromObject
 * compares identity and destroyItem removes it. Page width comes from a fraction resource combined
 * with the real host's padding.
 */
package app.core;

import android.content.Context;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import java.util.List;

import org.bom.bank.R;

/**
 * Pager adapter that renders each of its elements in its own {@link StructuredContentBubble} page.
 */
public final class StructuredContentPagerAdapter extends PagerAdapter {

    private List<BubbleElementState> elements;

    private Context context;

    private LayoutInflater inflater;

    /**
     * A no-op host handed to every page bubble, so pages report zero padding and ignore
     * interactivity, paging and render callbacks; the real listener is read only for padding in
     * getPageWidth.
     */
    private StructuredContentBubble.BubbleHost placeholderListener = new StructuredContentBubble.BubbleHost() {

        @Override
        public void setInteractive(boolean interactive) {
        }

        @Override
        public void setPagingEnabled(boolean enabled) {
        }

        @Override
        public int getPagePadding() {
            return 0;
        }

        @Override
        public void beginRender() {
        }
    };

    private String brandId;

    private StructuredContentBubble.BubbleHost listener;

    /**
     * The container's data handler.
     */
    private BubbleConfig dataHandler;

    public StructuredContentPagerAdapter(Context context, String brandId, List<BubbleElementState> elements, StructuredContentBubble.BubbleHost listener, BubbleConfig dataHandler) {
        this.context = context;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.elements = elements;
        this.brandId = brandId;
        this.listener = listener;
        this.dataHandler = dataHandler;
    }

    @Override
    public int getCount() {
        return elements.size();
    }

    @Override
    public float getPageWidth(int position) {
        TypedValue outValue = new TypedValue();
        context.getResources().getValue(R.dimen.structured_content_width_percent, outValue, true);
        float percent;
        // Reads structured_content_width_percent as a fraction of 1; for any other resource type
        // the percent is 0, so every page is 0.1 of the pager width.
        percent = outValue.type == TypedValue.TYPE_FRACTION
                ? outValue.getFraction(1, 1) : 0;

        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        int width = displayMetrics.widthPixels + listener.getPagePadding();
        // Example: width 1000 px, padding 40 and percent 0.8 give 1040 * 0.8 / 1000 + 0.1 = 0.932
        // of the pager width per page.
        return (((float) width * percent) / displayMetrics.widthPixels) + 0.1f;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // A fresh bubble is built per page, and accept fills its container, which becomes this
        // page's key.
        StructuredContentBubble bubble = new StructuredContentBubble(context, brandId, dataHandler, placeholderListener);
        BubbleElementState item = elements.get(position);
        item.accept(bubble);
        container.addView(bubble.container);

        return bubble.container;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

}
