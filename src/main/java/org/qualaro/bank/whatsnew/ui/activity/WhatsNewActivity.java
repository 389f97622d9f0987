/*
 * Runs the what's-new tour, which opens on an intro screen. The explore button hides the intro,
 * builds one pager fragment per WhatsNewPage, adds a matching dot for each page and reveals the
 * button area. The pager, dot container and get-started button fields stay null until that tap,
 * which is why the page listener and updatePageIndicator check them. Swiping moves the highlighted
 * dot, and on the last page the dots give way to the get-started button. Tapping it records that
 * the tour was shown and starts LaunchActivity.
 */
package org.qualaro.bank.whatsnew.ui.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityEvent;
import android.widget.Button;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewpager.widget.ViewPager;

import com.dorrifen.banking.commons.CommonsRegistry;

import java.util.ArrayList;

import app.core.BackgroundExecutors;
import app.core.BaseAppCompatActivity;
import app.core.DebouncedClickListener2;
import app.core.FragmentListPagerAdapter;
import app.core.PreferencesHolder;
import app.core.PreferencesStore;
import app.core.Tracker;
import app.core.TrackerHolder;
import app.core.WebViewUtils;

import org.bom.bank.R;
import org.qualaro.bank.launch.ui.activity.LaunchActivity;
import org.qualaro.bank.preference.DefaultSharedPrefConstants;
import org.qualaro.bank.preference.SBGSecurePreferenceConstants;
import org.qualaro.bank.whatsnew.constant.WhatsNewPage;
import org.qualaro.bank.whatsnew.ui.fragment.WhatsNewItemFragment;

/* Активность отображает фрагменты, хранящиеся в перечислении {@link WhatsNewPage}. */
public class WhatsNewActivity extends BaseAppCompatActivity {

    ViewPager viewPager = null;
    Button getStartedButton = null;
    ViewGroup pageIndicator = null;

    /**
     * With three pages, position 2 shows the get-started button and hides the dots. Positions 0
     * and 1 do the reverse and highlight the matching dot.
     */
    ViewPager.SimpleOnPageChangeListener pageChangeListener = new ViewPager.SimpleOnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            if (getStartedButton != null && pageIndicator != null) {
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
            // When a swipe settles and the tracker reports this activity as trackable,
            // accessibility focus moves back to the pager so assistive services pick up the
            // settled page.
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

        WebViewUtils.setDebouncedClickListener(findViewById(R.id.explore_features_button), new ExploreFeaturesClickListener(this));
    }

    /**
     * Colours the dot whose index equals position with the hero colour and every other dot
     * neutral. The content description is 1-based, so position 0 is described as page 1.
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

    static final class ExploreFeaturesClickListener extends DebouncedClickListener2 {

        private WhatsNewActivity activity;

        ExploreFeaturesClickListener(WhatsNewActivity activity) { super(); this.activity = activity; }

        @Override
        public final void onDebouncedClick(View view) {
            // Each id array holds a single entry. The intro layout is hidden only if the lookup
            // finds it.
            final int[] relativeLayoutViews = {R.id.whats_new_intro_layout};
            for (int relativeLayoutViewId : relativeLayoutViews) {
                View rlv = activity.findViewById(relativeLayoutViewId);
                if (rlv != null) rlv.setVisibility(View.GONE);
            }
            ArrayList whatsNewItemList = new ArrayList<>();
            WhatsNewPage[] whatsNewPages = WhatsNewPage.values();
            for (WhatsNewPage whatsNewPage : whatsNewPages) {
                whatsNewItemList.add(WhatsNewItemFragment.newInstance(whatsNewPage));
            }
            // The list is empty only if WhatsNewPage had no constants, in which case no pager or
            // dots are set up.
            if (!whatsNewItemList.isEmpty()) {
                FragmentListPagerAdapter adapter = new FragmentListPagerAdapter<>(activity.getSupportFragmentManager(), whatsNewItemList);
                final int[] viewPagerViews = {R.id.whats_new_ViewPager};
                for (int vpVid : viewPagerViews) {
                    View vpV = activity.findViewById(vpVid);
                    activity.viewPager = (ViewPager) vpV;
                    if (vpV != null) activity.viewPager.setVisibility(View.VISIBLE);
                }
                activity.viewPager.setAdapter(adapter);

                activity.pageIndicator = (ViewGroup) activity.findViewById(R.id.page_indicator);
                if (activity.pageIndicator != null) {
                    // Old dots are removed first so repeated taps do not stack extras. One dot is
                    // inflated per page, so dot indexes match pager positions.
                    activity.pageIndicator.removeAllViews();
                    LayoutInflater inflater = activity.getLayoutInflater();
                    int pagesCount = WhatsNewPage.values().length;
                    for (int i = 0; i < pagesCount; i++) {
                        View dot = inflater.inflate(R.layout.view_pager_indicator_item, null);
                        if (dot != null) activity.pageIndicator.addView(dot);
                    }
                    // The first dot is highlighted directly, since the page listener is only
                    // attached afterwards.
                    activity.updatePageIndicator(0);
                }
                activity.viewPager.addOnPageChangeListener(activity.pageChangeListener);
                activity.viewPager.setCurrentItem(0, true);
            }
            final int[] btnLayoutViews = {R.id.btn_layout};
            for (int btnLayoutViewId : btnLayoutViews) {
                View bLV = activity.findViewById(btnLayoutViewId);
                if (bLV != null) bLV.setVisibility(View.VISIBLE);
            }
            // Looked up only here, after the pager exists; until then the page listener's null
            // check skips its work.
            activity.getStartedButton = (Button) activity.findViewById(R.id.get_started_button);
            if (activity.getStartedButton != null) {
                WebViewUtils.setDebouncedClickListener(activity.getStartedButton, new GetStartedClickListener(activity));
            }
        }
    }

    static final class GetStartedClickListener extends DebouncedClickListener2 {

        private WhatsNewActivity activity;

        GetStartedClickListener(WhatsNewActivity activity) { super(); this.activity = activity; }

        @Override
        public final void onDebouncedClick(View view) {
            // Stores the shown flag under a default preferences key and the home tab flag under a
            // secure key, both through the same store, then hands over to LaunchActivity.
            DefaultSharedPrefConstants shownConstant = DefaultSharedPrefConstants.KEY_IS_WHATS_NEW_SHOWN_TO_USER;
            if (PreferencesHolder.store == null) {
                PreferencesHolder.store = CommonsRegistry.INSTANCE.lookup(PreferencesStore.class);
            }
            PreferencesHolder.store.setBoolean(shownConstant, true);

            SBGSecurePreferenceConstants homeTabConstant = SBGSecurePreferenceConstants.KEY_IS_SHOW_HOME_TAB;
            if (PreferencesHolder.store == null) {
                PreferencesHolder.store = CommonsRegistry.INSTANCE.lookup(PreferencesStore.class);
            }
            PreferencesHolder.store.setBoolean(homeTabConstant, true);
            LaunchActivity.start(activity);
        }
    }
}
