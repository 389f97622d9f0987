package org.qualaro.bank.whatsnew.ui.activity;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;

import app.core.DebouncedClickListener2;
import app.core.FragmentListPagerAdapter;
import app.core.WebViewUtils;

import org.bom.bank.R;
import org.qualaro.bank.whatsnew.constant.WhatsNewPage;
import org.qualaro.bank.whatsnew.ui.fragment.WhatsNewItemFragment;

/**
 * Explore features handler: hides the intro, builds the pager and dots, and reveals the Get
 * started area.
 */
final class WhatsNewActivity$4 extends DebouncedClickListener2 {

    private WhatsNewActivity activity;

    WhatsNewActivity$4(WhatsNewActivity activity) { super(); this.activity = activity; }

    @Override
    public final void onDebouncedClick(View view) {
        final int[] relativeLayoutViews = {R.id.whats_new_intro_layout};
        for (int relativeLayoutViewId : relativeLayoutViews) {
            View rlv = activity.findViewById(relativeLayoutViewId);
            if (rlv != null) rlv.setVisibility(View.GONE);
        }
        WhatsNewActivity whatsNewActivity2 = activity;
        // One fragment per WhatsNewPage, in enum order, so pager positions match constant
        // ordinals.
        ArrayList whatsNewItemList = new ArrayList<>();
        WhatsNewPage[] whatsNewPages = WhatsNewPage.values();
        for (WhatsNewPage whatsNewPage : whatsNewPages) {
            whatsNewItemList.add(WhatsNewItemFragment.newInstance(whatsNewPage));
        }
        // Always true while the enum has constants.
        if (!whatsNewItemList.isEmpty()) {
            FragmentListPagerAdapter adapter = new FragmentListPagerAdapter<>(whatsNewActivity2.getSupportFragmentManager(), whatsNewItemList);
            final int[] viewPagerViews = {R.id.whats_new_ViewPager};
            for (int vpVid : viewPagerViews) {
                View vpV = whatsNewActivity2.findViewById(vpVid);
                whatsNewActivity2.viewPager = (ViewPager) vpV;
                if (vpV != null) whatsNewActivity2.viewPager.setVisibility(View.VISIBLE);
            }
            whatsNewActivity2.viewPager.setAdapter(adapter);

            whatsNewActivity2.pageIndicator = (ViewGroup) whatsNewActivity2.findViewById(R.id.page_indicator);
            if (whatsNewActivity2.pageIndicator != null) {
                // Clearing first keeps repeat taps from adding extra dots.
                whatsNewActivity2.pageIndicator.removeAllViews();
                LayoutInflater inflater = whatsNewActivity2.getLayoutInflater();
                int pagesCount = WhatsNewPage.values().length;
                // One dot per page, so child indices line up with the positions passed to
                // updatePageIndicator.
                for (int i = 0; i < pagesCount; i++) {
                    View view2 = inflater.inflate(R.layout.view_pager_indicator_item, null);
                    if (view2 != null) whatsNewActivity2.pageIndicator.addView(view2);
                }
                whatsNewActivity2.updatePageIndicator(0);
            }
            // The listener is added after the first dot is highlighted.
            whatsNewActivity2.viewPager.addOnPageChangeListener(whatsNewActivity2.pageChangeListener);
            whatsNewActivity2.viewPager.setCurrentItem(0, true);
        }
        final int[] btnLayoutViews = {R.id.btn_layout};
        for (int btnLayoutViewId : btnLayoutViews) {
            View bLV = activity.findViewById(btnLayoutViewId);
            if (bLV != null) bLV.setVisibility(View.VISIBLE);
        }
        // Assigned last, so onPageSelected ignores page changes until this point.
        activity.getStartedButton = (Button) activity.findViewById(R.id.get_started_button);
        if (activity.getStartedButton != null) {
            WebViewUtils.setDebouncedClickListener(activity.getStartedButton, new WhatsNewActivity$5(activity));
        }
    }
}
