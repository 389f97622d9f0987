package org.qualaro.bank.onboarding.fragments;

import com.dorrifen.banking.commons.CommonsRegistry;

import app.core.BaseFragment2;
import app.core.Logger;
import app.core.LoggerHolder;
import app.core.OnboardingStepListener;

/**
 * Base for onboarding steps; holds the listener that subclasses report step status to.
 */
public class OnBoardingStepFragment extends BaseFragment2 {

  // Data Members
  protected OnboardingStepListener stepStateListener;
  private static final String TAG = OnBoardingStepFragment.class.getSimpleName();

  // Life Cycle
  public void initializeFragment() {
    if (LoggerHolder.logger == null) {
      LoggerHolder.logger = CommonsRegistry.INSTANCE.lookup(Logger.class);
    }
    LoggerHolder.logger.info(TAG,"initializeFragment()");
  }

  /**
   * Only logs and never stores the listener; subclasses must override it to keep one.
   */
  public void setOnBoardingStepStateListener(OnboardingStepListener stepStateListener) {
    if (LoggerHolder.logger == null) {
      LoggerHolder.logger = CommonsRegistry.INSTANCE.lookup(Logger.class);
    }
    LoggerHolder.logger.info(TAG,"setOnBoardingStepStateListener");
  }

}
