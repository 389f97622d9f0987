/*
 * Pager adapter that builds its fragment pages once, in the constructor, from a list of onboarding
 * steps. Only steps named "qz", in any letter case, become OnBoardingQuickBalanceSetupFragment
 * pages, and each page is wired to the given step listener. Null steps and other steps are
 * dropped, so page positions follow only the kept steps.
 */
package app.core;

import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.List;

import org.qualaro.bank.onboarding.fragments.OnBoardingQuickBalanceSetupFragment;
import org.qualaro.bank.onboarding.fragments.OnBoardingStepFragment;
import org.qualaro.bank.onboarding.model.OnBoardingStep;

public final class OnboardingPagerAdapter extends androidx.fragment.app.FragmentPagerAdapter {
    private List<Fragment> fragments;

    @Override
    public final androidx.fragment.app.Fragment getItem(int position) {
        // A position at or beyond the page count returns null instead of throwing.
        if (this.fragments != null && !this.fragments.isEmpty() && position < this.fragments.size()) {
            return this.fragments.get(position);
        }
        return null;
    }

    @Override
    public final int getCount() {
        // fragments stays null when the constructor received a null or empty list, and this reads
        // as zero pages.
        if (this.fragments == null) {
            return 0;
        }
        return this.fragments.size();
    }

    public OnboardingPagerAdapter(androidx.fragment.app.FragmentManager fm, OnboardingStepListener listener, List<OnBoardingStep> steps) {
        super(fm);
        if (steps != null && !steps.isEmpty()) {
            int stepCount = steps.size();
            this.fragments = new ArrayList<>();
            int stepNo = 0;
            while (stepNo < stepCount) {
                OnBoardingStep step = steps.get(stepNo);
                String stepCode;
                OnBoardingStepFragment fragment;
                // Only the quick balance step ("qz") has a page
                if (step != null && !TextUtils.isEmpty(stepCode = step.getOnBoardingStepName()) && stepCode.toLowerCase().equals("qz")) {
                    fragment = OnBoardingQuickBalanceSetupFragment.newInstance(stepCode, step.getOnBoardingStepValue());
                } else {
                    fragment = null;
                }
                if (fragment != null) {
                    fragment.setOnBoardingStepStateListener(listener);
                    this.fragments.add(fragment);
                }
                stepNo++;
            }
        }
    }
}
