/*
 * Runs a paged onboarding flow: the step list and step count come from the launching Intent, and
 * the steps are shown in a pager whose swiping is turned off. The pager moves forward only when a
 * step reports a status through the listener handed to the adapter. Each status is stored by step
 * name over a default of "skipped", and each advance animates a fake drag to the next page and
 * updates a percentage progress bar. Reporting on the last page finishes with "done"; confirming
 * the save-and-exit screen (request code 107, opened from the toolbar button or Back) finishes
 * with "saved". Both cases return RESULT_OK with a JSON summary of every step's result.
 */
package org.qualaro.bank.onboarding.activity;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.dorrifen.banking.commons.CommonsRegistry;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.core.AnimationConstants;
import app.core.BackgroundExecutors;
import app.core.BaseAppCompatActivity;
import app.core.DebouncedClickListener2;
import androidx.fragment.app.FragmentPagerAdapter;
import app.core.Logger;
import app.core.LoggerHolder;
import app.core.OnboardingPagerAdapter;
import app.core.OnboardingStepListener;
import androidx.viewpager.widget.PagerAdapter;
import app.core.PagerScrollEndListener;
import app.core.PagerScrollUpdateListener;
import app.core.SimpleAnimatorListener;
import app.core.WebViewUtils;

import org.bom.bank.R;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.qualaro.bank.onboarding.fragments.OnBoardingStepFragment;
import org.qualaro.bank.onboarding.model.OnBoardingStep;
import org.qualaro.bank.onboarding.model.OnBoardingStepStatus;
import org.qualaro.bank.ui.view.EnableSwipeViewPager;

/**
 * This activity handles the presentation of the onboarding steps. Even though these steps are presented one at a time,
 * there is only one activity created. The use of fragments will enable each the change between the steps programatically.
 */
public class OnBoardingActivity
        extends BaseAppCompatActivity {

    static final String LOG_TAG = "OnBoardingActivity";


    /**
     * Step count read from the Intent and used as the progress divisor; when the extra is missing
     * it stays 0, and the progress bar is never updated.
     */
    private int totalSteps;

    /**
     * Latest status per step name, seeded with "skipped" for every named step and serialized into
     * the result JSON when the activity finishes.
     */
    private Map<String, OnBoardingStepStatus> stepStatuses;
    private List<OnBoardingStep> steps;

    /**
     * Swiping stays disabled except while a programmatic step transition is animating.
     */
    EnableSwipeViewPager pager;
    private ProgressBar progressBar;

    /**
     * Passed to the pager adapter; each call records the step's status and then either finishes
     * the flow or animates to the next page.
     */
    private OnboardingStepListener stepStatusListener = new OnboardingStepListener() {
        @Override
        public final void onStatusChanged(final OnBoardingStepStatus status) {
            // Built lazily here in case a status arrives while the map is still null.
            if (stepStatuses == null) {
                stepStatuses = buildStepStatuses();
            }
            // A later status for the same step name replaces the earlier one, including the
            // "skipped" default.
            stepStatuses.put(status.getStepName(), status);
            if (pager != null) {
                int currentItem = pager.getCurrentItem();
                try {
                    // Reaching the last page ends the flow instead of advancing, so a finished
                    // last step never scrolls past the end.
                    if (currentItem >= pager.getAdapter().getCount() - 1) {
                        finishWithStatus("done");
                        return;
                    }
                    // nextItem is always currentItem + 1, so pageDelta is 1, forward is true and
                    // the loop below adds exactly one page width.
                    int nextItem = currentItem + 1;
                    onContentViewChanged(nextItem);

                    // animate the pager to the next step by the width of the pages in between
                    EnableSwipeViewPager viewPager = pager;
                    long duration = AnimationConstants.PAGE_TRANSITION_DURATION;
                    int pageDelta = nextItem - currentItem;
                    boolean forward = pageDelta > 0;
                    int[] values = new int[2];
                    values[0] = 0;
                    int pageCount = Math.abs(pageDelta);
                    DisplayMetrics displayMetrics = viewPager.getContext().getResources().getDisplayMetrics();
                    int distance = 0;
                    // Distance is the sum of the adapter's page width fractions times the screen
                    // width, e.g. a width of 1.0 on a 1080 px screen gives 1080, so the animator
                    // runs from 0 to 1079.
                    for (int page = 0; page < pageCount; page++) {
                        distance = (int) (distance + viewPager.getAdapter().getPageWidth(currentItem + page) * displayMetrics.widthPixels);
                    }
                    values[1] = distance - 1;
                    ValueAnimator animator = ValueAnimator.ofInt(values);
                    animator.addListener(new PagerScrollEndListener(viewPager, nextItem));
                    animator.addUpdateListener(new PagerScrollUpdateListener(viewPager, forward));
                    animator.setInterpolator(new AccelerateDecelerateInterpolator());
                    animator.setDuration(duration);
                    // This linear interpolator replaces the accelerate-decelerate one set above,
                    // so the drag advances at a constant speed over the transition duration.
                    animator.setInterpolator(new LinearInterpolator());
                    // Paging is switched on only while the animation runs and off again when it
                    // ends, so user swipes stay locked between steps.
                    animator.addListener(new SimpleAnimatorListener() {
                        @Override
                        public final void onAnimationStart(Animator animation) {
                            pager.setPagingEnabled(true);
                        }

                        @Override
                        public final void onAnimationEnd(Animator animation) {
                            pager.setPagingEnabled(false);
                        }
                    });
                    // When pager.beginFakeDrag() is false no animation starts, and the page stays where it is
                    // while the status and progress are already updated.
                    if (pager.beginFakeDrag()) {
                        animator.start();
                    }
                } catch (NumberFormatException ex) {
                    // The logger is looked up from the registry once and cached in a static
                    // holder; the same lazy pattern recurs throughout.
                    if (LoggerHolder.logger == null) {
                        LoggerHolder.logger = CommonsRegistry.INSTANCE.lookup(Logger.class);
                    }
                    LoggerHolder.logger.error(LOG_TAG, ex);
                }
            }
        }
    };

    @Override
    public final void initContent(Bundle savedInstanceState) {
        setContentView(R.layout.activity_targeted_onboarding);

        applyLogoToolbar();

        // The optional toolbar button opens the same save-and-exit confirmation as Back, with
        // request code 107, which handleActivityResult turns into a "saved" finish.
        TextView saveBtn = findViewById(R.id.action_btn);
        if (saveBtn != null) {
            OnBoardingActivity that = this;
            saveBtn.setVisibility(View.VISIBLE);
            saveBtn.setTextColor(BackgroundExecutors.getColor(that, R.color.gel_primary_link));
            saveBtn.setText(getString(R.string.save_and_exit));
            saveBtn.setContentDescription(getString(R.string.accessibility_save_and_exit_btn));
            WebViewUtils.setOnClickListener(saveBtn, new DebouncedClickListener2() {
                @Override
                public void onDebouncedClick(View view) {
                    startActivityForResult(new Intent(that, SaveAndExitOnBoardingActivity.class), 107);
                }
            });
        }

        Intent intent = getIntent();
        if (intent != null) {
            pager = findViewById(R.id.viewpager);

            // Both extras may be absent: the count then defaults to 0 and the step list is null.
            totalSteps = intent.getIntExtra("key_total_no_of_on_boaridng_steps", 0);
            steps = intent.getParcelableArrayListExtra("key_on_boarding_steps_list");

            OnboardingPagerAdapter adapter = new OnboardingPagerAdapter(getSupportFragmentManager(), stepStatusListener, steps);
            if (pager != null) {
                pager.setAdapter(adapter);
                // disable swipe-and-drag
                pager.setPagingEnabled(false);

                final ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
                    /**
                     * This method will be invoked when the current page is scrolled, either as part
                     * of a programmatically initiated smooth scroll or a user initiated touch scroll.
                     *
                     * @param position             Position index of the first page currently being displayed.
                     *                             Page position+1 will be visible if positionOffset is nonzero.
                     * @param positionOffset       Value from [0, 1) indicating the offset from the page at position.
                     * @param positionOffsetPixels Value in pixels indicating the offset from position.
                     */
                    @Override
                    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                        if (LoggerHolder.logger == null) {
                            LoggerHolder.logger = CommonsRegistry.INSTANCE.lookup(Logger.class);
                        }
                        LoggerHolder.logger.info(LOG_TAG, "onPageScrolled()");
                    }

                    /**
                     * This method will be invoked when the new page becomes selected. Animation is not
                     * necessarily complete.
                     *
                     * @param position Position index of the new selected page.
                     */
                    @Override
                    public void onPageSelected(int position) {
                        PagerAdapter currentAdapter = pager.getAdapter();

                        // Only a FragmentPagerAdapter whose item is an OnBoardingStepFragment gets
                        // initialized; any other adapter or fragment type is ignored.
                        if (currentAdapter instanceof FragmentPagerAdapter) {
                            Fragment fragment = ((FragmentPagerAdapter) currentAdapter).getItem(position);

                            if (fragment instanceof OnBoardingStepFragment) {
                                ((OnBoardingStepFragment) fragment).initializeFragment();
                            }
                        }
                    }

                    /**
                     * Called when the scroll state changes. Useful for discovering when the user
                     * begins dragging, when the pager is automatically settling to the current page,
                     * or when it is fully stopped/idle.
                     *
                     * @param state The new scroll state.
                     */
                    @Override
                    public void onPageScrollStateChanged(int state) {
                        if (LoggerHolder.logger == null) {
                            LoggerHolder.logger = CommonsRegistry.INSTANCE.lookup(Logger.class);
                        }
                        LoggerHolder.logger.info(LOG_TAG, "onPageScrollStateChanged()");
                    }
                };

                // register the page change listener
                ViewPager listenerOwner = pager;
                listenerOwner.addOnPageChangeListener(pageChangeListener);

                // A listener added to a ViewPager is not told about the page already shown, so the
                // first step is initialized by this call, posted to run after 200 ms.
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        pageChangeListener.onPageSelected(0);
                    }
                }, 200);
            }

            progressBar = findViewById(R.id.on_boarding_progress_bar);
            // Sets the progress for the first step, e.g. 4 steps give (0 + 1) * 100 / 4 = 25.
            onContentViewChanged(0);
        } else {
            // Without an Intent, the pager, step list and progress bar stay unset, and the status
            // map below is built empty.
            if (LoggerHolder.logger == null) {
                LoggerHolder.logger = CommonsRegistry.INSTANCE.lookup(Logger.class);
            }
            LoggerHolder.logger.warn(LOG_TAG, "intent is null and in that case there be no information to present the on boarding steps");
        }

        // Rebuilt on every initContent, which resets any statuses recorded earlier back to
        // "skipped".
        stepStatuses = buildStepStatuses();
    }

    /**
     * Serializes all step statuses with the given overall status, returns them as RESULT_OK and
     * closes the activity.
     */
    final void finishWithStatus(String status) {
        String steps = buildStatusJson(status);

        Intent intent = new Intent();
        intent.putExtra("k_on_boarding_steps_status_list", steps);

        setResult(Activity.RESULT_OK, intent);
        finish();
    }


    public final void onContentViewChanged(int currentPosition) {
        if (totalSteps > 0) {
            // Integer division of the one-based position, e.g. 3 steps give 33, 66 and 100 for
            // positions 0, 1 and 2.
            int steps = (currentPosition + 1) * 100 / totalSteps;    // 'cos the postion starts with Zero (0-)
            if (progressBar != null) {
                progressBar.setProgress(steps);
            }
        }
    }

    /**
     * Null steps and steps with an empty name get no entry; a duplicate name keeps a single
     * "skipped" entry.
     */
    private Map<String, OnBoardingStepStatus> buildStepStatuses() {
        Map<String, OnBoardingStepStatus> statuses = new HashMap<String, OnBoardingStepStatus>();
        if (steps != null) {
            for (OnBoardingStep step : steps) {
                if (step != null) {
                    String stepName = step.getOnBoardingStepName();
                    if (!TextUtils.isEmpty(stepName)) {
                        OnBoardingStepStatus status = new OnBoardingStepStatus();
                        status.setStep(stepName);
                        status.setResult("skipped");
                        statuses.put(stepName, status);
                    }
                }
            }
        }

        return statuses;
    }

    /**
     * Produces {"status": ..., "steps": [{"step": ..., "result": ...}]}, with the steps in HashMap
     * iteration order rather than pager order; if a JSONException is thrown, whatever was built up
     * to that point is returned.
     */
    private String buildStatusJson(String finalStatus) {
        JSONObject statusObject = new JSONObject();
        try {
            // putOpt leaves the "status" key out entirely when finalStatus is null.
            statusObject.putOpt("status", finalStatus);

            JSONArray stepArray = new JSONArray();
            for (Map.Entry<String, OnBoardingStepStatus> entry : stepStatuses.entrySet()) {
                OnBoardingStepStatus stepStatus = entry.getValue();
                JSONObject stepObject = new JSONObject();
                stepObject.put("step", stepStatus.getStepName());
                stepObject.put("result", stepStatus.getResult());
                stepArray.put(stepObject);
            }
            statusObject.put("steps", stepArray);
        } catch (JSONException ex) {
            if (LoggerHolder.logger == null) {
                LoggerHolder.logger = CommonsRegistry.INSTANCE.lookup(Logger.class);
            }
            LoggerHolder.logger.error(LOG_TAG, "Unable to generate the on-boarding steps status list.", ex);
        }

        return statusObject.toString();
    }

    @Override
    public final boolean handleActivityResult(int requestCode, int resultCode, Intent data) {

        // Only a confirmed save-and-exit finishes the flow; a cancelled confirmation leaves the
        // current step on screen. The method returns true for every request code.
        if (requestCode == 107 && resultCode == Activity.RESULT_OK) {
            finishWithStatus("saved");
        }
        return true;
    }

    @Override
    public void onBackPressed() {
        // super is not called, so Back never closes the flow directly and always asks for
        // confirmation first.
        startActivityForResult(new Intent(OnBoardingActivity.this, SaveAndExitOnBoardingActivity.class), 107);
    }
}
