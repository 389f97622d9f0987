package org.qualaro.bank.whatsnew.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityEvent;
import android.widget.Button;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewpager.widget.ViewPager;

import com.dorrifen.banking.commons.CommonsRegistry;

import app.core.BackgroundExecutors;
import app.core.BaseAppCompatActivity;
import app.core.Tracker;
import app.core.TrackerHolder;
import app.core.WebViewUtils;

import org.bom.bank.R;
import org.qualaro.bank.whatsnew.constant.WhatsNewPage;

/* Активность отображает фрагменты, хранящиеся в перечислении {@link WhatsNewPage}. */
public class WhatsNewActivity extends BaseAppCompatActivity {

    ViewPager viewPager = null;
    Button getStartedButton = null;
    ViewGroup pageIndicator = null;

    ViewPager.SimpleOnPageChangeListener pageChangeListener = new ViewPager.SimpleOnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            // Ignores page events until the button and indicator exist.
            if (getStartedButton != null && pageIndicator != null) {
                // The last page swaps the dots for Get started. Only the other pages refresh the
                // dots.
                if (position == WhatsNewPage.values().length - 1) {
                    getStartedButton.setVisibility(View.VISIBLE);
                    pageIndicator.setVisibility(View.GONE);
                }
                else {
                    getStartedButton.setVisibility(View.GONE);
                    pageIndicator.setVisibility(View.VISIBLE);
                    updatePageIndicator(position);
                }
            }
        }

        @Override
        public void onPageScrollStateChanged(int i) {
            super.onPageScrollStateChanged(i);
            if (TrackerHolder.tracker == null) {
                TrackerHolder.tracker = CommonsRegistry.INSTANCE.lookup(Tracker.class);
            }
            // Once a swipe settles, accessibility focus moves to the pager so the new page is
            // announced, if the tracker allows it.
            if (
                    TrackerHolder.tracker.isTrackable(WhatsNewActivity.this)
                    && i == ViewPager.SCROLL_STATE_IDLE
            ){
                viewPager.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_ACCESSIBILITY_FOCUSED);
            }
        }
    };

    @Override
    public final void initContent(Bundle bundle) {
        setContentView(R.layout.activity_whats_new);

        WebViewUtils.setDebouncedClickListener(findViewById(R.id.explore_features_button), new WhatsNewActivity$4(this));
    }

    /**
     * Tints the dot at position with gel_hero and all other dots with gel_neutral. The description
     * is 1-based, so position 0 is announced as 1.
     */
    final void updatePageIndicator(int position) {
        if (pageIndicator != null) {
            int size = pageIndicator.getChildCount();
            for (int i = 0; i < size; i++) {
                View view = pageIndicator.getChildAt(i);
                if (view != null) {
                    AppCompatImageView imageView = (AppCompatImageView) view.findViewById(R.id.pager_indicator_icon);
                    if (imageView != null) {
                        if (i == position) {
                            imageView.setColorFilter(BackgroundExecutors.getColor(this, R.color.gel_hero));
                        } else {
                            imageView.setColorFilter(BackgroundExecutors.getColor(this, R.color.gel_neutral));
                        }
                    }
                }
            }
            pageIndicator.setContentDescription(getString(R.string.accessibility_indicator, position + 1));
        }
    }
}
