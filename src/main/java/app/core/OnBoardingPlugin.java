/*
 * Starts the on-boarding pager from an "onboarding" app action whose appAction query value lists
 * the steps. doHandle parses the colon-separated value into OnBoardingStep objects and passes
 * them, with the total from getTotalSteps, to OnBoardingActivity for a result. A url containing
 * OnboardingConstants.doneKey instead records on-boarding as not shown. OnBoardingPrefs holds the
 * shown flag, and the logger is fetched on first use.
 */
package app.core;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.WebView;

import com.dorrifen.banking.commons.CommonsRegistry;

import java.util.ArrayList;

import org.qualaro.bank.onboarding.activity.OnBoardingActivity;
import org.qualaro.bank.onboarding.model.OnBoardingStep;

public final class OnBoardingPlugin extends AppActionPlugin
{
    public OnBoardingPlugin(final Context context)
    {
        super(context);
    }

    @Override
    public boolean doHandle(final WebView view, final String url)
    {
        // A null view, a null context, an empty url, or a url that yields no steps returns false.
        if (view == null) return false;

        Context context = view.getContext();

        if (context == null) return false;

        if (!TextUtils.isEmpty(url))
        {
            // The test runs against the lowercased url. This branch sets the shown flag to false
            // and returns true without starting any activity.
            if (url.toLowerCase().contains(OnboardingConstants.doneKey))
            {
                OnBoardingPrefs.setOnBoardingShown(false);
                return true;
            }

            ArrayList<OnBoardingStep> onBoardingStepList = new ArrayList<>();
            final Uri uri = Uri.parse(url);
            final String conditions = uri.getQueryParameter("appAction");
            // Example: the appAction value "onboarding:3:tip-home:tip-cards:intro" splits into
            // five parts. Parts 2 to 4 become the steps (tip, home), (tip, cards) and (intro,
            // null), and getTotalSteps returns 3.
            final String[] onBoardingStepsSpecs = conditions != null ? conditions.split("\\:") : null;

            if (onBoardingStepsSpecs != null)
            {
                if (LoggerHolder.logger == null)
                {
                    LoggerHolder.logger = CommonsRegistry.INSTANCE.lookup(Logger.class);
                }
                LoggerHolder.logger.info(TAG, "Number of the on boarding steps --> " + onBoardingStepsSpecs.length);
                // The first two parts are the action name and the total step count
                for (int index = 2; index < onBoardingStepsSpecs.length; index++)
                {
                    String stepSpecs = onBoardingStepsSpecs[index];
                    OnBoardingStep onBoardingStep = null;

                    // An empty spec, as in "onboarding:3::intro", leaves onBoardingStep null, and
                    // so does a spec like "-" whose dash split yields no parts. The null is still
                    // added, so the list can hold nulls.
                    if (!TextUtils.isEmpty(stepSpecs))
                    {
                        String[] onboardingStepSpecsParts = stepSpecs.split("\\-");

                        if (onboardingStepSpecsParts.length > 0)
                        {
                            String type = onboardingStepSpecsParts[0];
                            // Text after the first dash becomes the context tag; any further
                            // dash-separated parts are dropped.
                            String contextTag = onboardingStepSpecsParts.length > 1 ? onboardingStepSpecsParts[1] : null;
                            onBoardingStep = new OnBoardingStep(type, contextTag);
                        }
                    }

                    onBoardingStepList.add(onBoardingStep);
                }
            }

            if (!onBoardingStepList.isEmpty())
            {
                Intent onBoardingPagerIntent = new Intent(context, OnBoardingActivity.class);
                onBoardingPagerIntent.putParcelableArrayListExtra("key_on_boarding_steps_list", onBoardingStepList);
                onBoardingPagerIntent.putExtra("key_total_no_of_on_boaridng_steps", getTotalSteps(url));
                // Only an Activity can start for a result. For any other context nothing is
                // started and the shown flag is not set, yet true is still returned.
                if (context instanceof Activity)
                {
                    OnBoardingPrefs.setOnBoardingShown(true);
                    ((Activity) context).startActivityForResult(onBoardingPagerIntent, 105);
                }
                return true;
            }
        }

        return false;

    }

    /**
     * Reads the second colon-separated part of the appAction value as the total step count. A
     * missing part gives 0; a part that is not an integer also gives 0, after the error is logged.
     */
    private static int getTotalSteps(String action)
    {
        final Uri uri = Uri.parse(action);
        final String actionStr = uri.getQueryParameter("appAction");
        final String[] stepParts = actionStr != null ? actionStr.split("\\:") : null;
        int value = 0;
        if (stepParts != null && stepParts.length > 1)
        {
            try
            {
                value = Integer.parseInt(stepParts[1]);
            }
            catch (NumberFormatException e)
            {
                if (LoggerHolder.logger == null)
                {
                    LoggerHolder.logger = CommonsRegistry.INSTANCE.lookup(Logger.class);
                }
                LoggerHolder.logger.error(TAG, e);
            }
        }
        return value;
    }

    @Override
    public String getAction()
    {
        return "onboarding";
    }

    private static final String TAG = OnBoardingPlugin.class.getSimpleName();
}
