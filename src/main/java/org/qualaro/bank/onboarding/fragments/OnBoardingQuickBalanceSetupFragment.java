package org.qualaro.bank.onboarding.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.Fragment;

import com.dorrifen.banking.android.commons.ui.snackbar.SnackbarMessage;
import com.dorrifen.banking.android.commons.util.NetworkCheck;
import com.dorrifen.banking.android.logon.model.SBGError;
import com.dorrifen.banking.commons.CommonsRegistry;
import com.dorrifen.banking.sbg.quickbalance.model.QBAccount;
import com.dorrifen.banking.sbg.quickbalance.model.QBAccountSettings;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.core.ActivityUtils;
import app.core.BaseAppCompatActivity;
import app.core.BaseFragment2;
import app.core.DebouncedClickListener2;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import app.core.Logger;
import app.core.LoggerHolder;
import app.core.OnPositionSelectedListener;
import app.core.OnboardingStepListener;
import app.core.PreferencesHolder;
import app.core.PreferencesStore;
import app.core.ProgressUpdater;
import app.core.QuickBalancePolicy;
import app.core.SimpleQuickBalanceListener;
import app.core.SnackbarHelper;
import app.core.WebViewUtils;

import org.bom.bank.R;
import org.qualaro.bank.analytic.AnalyticKey;
import org.qualaro.bank.logon.model.GenericError;
import org.qualaro.bank.logon.model.NextOption;
import org.qualaro.bank.onboarding.model.OnBoardingStepStatus;
import org.qualaro.bank.preference.SBGSecurePreferenceConstants;
import org.qualaro.bank.quickbalance.ui.fragment.QBSelectAccountsFragment;

/**
 * Onboarding step that loads quick-balance accounts, shows the account picker, saves settings on
 * Next and reports "completed" or "skipped" to the step listener.
 */
public class OnBoardingQuickBalanceSetupFragment extends OnBoardingStepFragment
                                                 implements OnPositionSelectedListener {

  // Widgets
  private Button nextButton;
  private Button skipButton;

  // Other Data
  ArrayList<String> accountNames = new ArrayList<String>();
  /**
   * onSave looks up every name in accountNames here, so each name must have an entry in this map.
   */
  HashMap<String, QBAccount> accountsByName = new HashMap<String, QBAccount>();

  // Listeners
  private DebouncedClickListener2 buttonClickListener
    = new DebouncedClickListener2() {
        @Override public void onDebouncedClick(View v) {
          switch (v.getId()) {

            case R.id.next_Button:
              Activity activity = getActivity();
              // If the fragment is no longer attached, the click is ignored.
              if (activity != null) {
                if (NetworkCheck.isNetworkAvailable(activity)) {
                  onSave();
                } else {
                  // The snackbar is anchored to the activity's coordinator_layout, not to this
                  // fragment's view.
                  CoordinatorLayout coordinatorLayout = activity.findViewById(R.id.coordinator_layout);
                  SnackbarMessage.Builder messageBuilder = new SnackbarMessage.Builder();
                  messageBuilder.messageResId = R.string.no_internet_connection;
                  SnackbarMessage snackBarMessage = messageBuilder.build();
                  SnackbarHelper.show(coordinatorLayout, snackBarMessage);
                }
              }
              break;

            case R.id.skip_this_Button:
              onSkip();
              break;

            default:
              // The logger is looked up from CommonsRegistry on first use and cached in
              // LoggerHolder.
              if (LoggerHolder.logger == null) {
                LoggerHolder.logger = CommonsRegistry.INSTANCE.lookup(Logger.class);
              }
              LoggerHolder.logger.debug("OnBoardingQuickBalanceSetupFragment",
                                        "Input source not handled.");
              break;

          }
        }
      };
  SimpleQuickBalanceListener accountsListener
    = new SimpleQuickBalanceListener() {

        // Methods
        @Override public void onReceivedAccounts(final List<QBAccount> accounts,
                                                  final boolean quickZoneFlag) {

          // We need to run this action on the UI thread.
          new Handler(Looper.getMainLooper()).post(new Runnable() {
            // By the time this runs the fragment may be detached; a null activity fails the
            // instanceof check and takes the logging branch.
            public void run() {

              // Cancel progress-dialog.
              Activity activity = getActivity();
              if (activity instanceof BaseAppCompatActivity) {
                BaseAppCompatActivity baseActivity = (BaseAppCompatActivity) activity;
                // Already on the main thread here, so runOnUiThread runs the updater at once.
                baseActivity.runOnUiThread(new ProgressUpdater(baseActivity, false, null));
              } else {
                if (LoggerHolder.logger == null) {
                  LoggerHolder.logger = CommonsRegistry.INSTANCE.lookup(Logger.class);
                }
                LoggerHolder.logger.debug(BaseFragment2.TAG,
                                          "BaseFragment should be attached on BaseAppCompatActivity");
              }

              // Show the next screen.
              Fragment fragment = QBSelectAccountsFragment
                .newInstance(accountsByName,
                             accountNames,
                             "MOBILE:ONBOARDING");
              ((QBSelectAccountsFragment) fragment).accounts = accounts;
              ((QBSelectAccountsFragment) fragment).selectionListener
                = OnBoardingQuickBalanceSetupFragment.this;
              // The picker is only added while the activity is valid; otherwise the loaded
              // accounts are dropped and no screen is shown.
              if (ActivityUtils.isActivityValid(getActivity())) {
                FragmentManager fragMan = getFragmentManager();
                FragmentTransaction transaction = fragMan.beginTransaction();
                // The tag lets the picker be found again by name.
                transaction.add(R.id.fragment_container,
                                    fragment,
                                    "SelectAccountsFragment");
                transaction.commit();
              }
            }
          });

        }
        // This path always reports success: complete is fixed to true, so analytics gets "setup
        // compelete" and the step gets "completed".
        @Override public void onReceivedBalance(List<QBAccount> accounts) {

          // We need to run this action on the UI thread.
          new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {

              // Cancel progress-dialog.
              Activity activity = getActivity();
              if (activity instanceof BaseAppCompatActivity) {
                BaseAppCompatActivity baseActivity = (BaseAppCompatActivity) activity;
                baseActivity.runOnUiThread(new ProgressUpdater(baseActivity, false, null));
              } else {
                if (LoggerHolder.logger == null) {
                  LoggerHolder.logger = CommonsRegistry.INSTANCE.lookup(Logger.class);
                }
                LoggerHolder.logger.debug(BaseFragment2.TAG,
                                          "BaseFragment should be attached on BaseAppCompatActivity");
              }

              // Analytics Screen Tracking.
              final String KEY_ACTION = "${kaction}";
              final String VALUE_ACTION_COMPLETE = "setup compelete";
              final String VALUE_ACTION_SKIP = "skip";
              boolean complete = true;
              Map<String, Object> dataMap = new HashMap<>();
              dataMap.put(KEY_ACTION, complete ? VALUE_ACTION_COMPLETE :
                                                 VALUE_ACTION_SKIP);
              AnalyticKey.trackAction(AnalyticKey.ON_BOARDING_QUICK_BALANCE_SETUP_ACTION,
                                      dataMap);

              // Update on-boarding step status.
              if (stepStateListener != null) {
                // Status is only reported when a listener was set and arguments exist; the step
                // name comes from newInstance.
                Bundle bundle = getArguments();
                if (bundle != null) {

                  // Construct a status object.
                  String stepName = bundle.getString("key_on_boarding_name");
                  OnBoardingStepStatus obStepStatus = new OnBoardingStepStatus();
                  String stepResult = complete ? "completed"
                                               : "skipped";
                  obStepStatus.setResult(stepResult);
                  obStepStatus.setStep(stepName);

                  // Pass the status object to the listener.
                  stepStateListener.onStatusChanged(obStepStatus);

                }
              }

            }
          });

        }
        @Override public void onProgressUpdate(final int progress) {

          // We need to run this action on the UI thread.
          new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {

              // Display the progress dialog.
              Activity activity = getActivity();
              String message = activity instanceof BaseAppCompatActivity ? activity.getString(progress) : null;
              if (activity instanceof BaseAppCompatActivity) {
                BaseAppCompatActivity baseActivity = (BaseAppCompatActivity) activity;
                baseActivity.runOnUiThread(new ProgressUpdater(baseActivity, true, message));
              } else {
                if (LoggerHolder.logger == null) {
                  LoggerHolder.logger = CommonsRegistry.INSTANCE.lookup(Logger.class);
                }
                LoggerHolder.logger.debug(BaseFragment2.TAG,
                                          "BaseFragment should be attached on BaseAppCompatActivity");
              }

            }
          });

        }
        // Reuses accountsListener, so the refresh results come back to this same object.
        @Override public void onRegistered() {

          // Refresh accounts.
          QuickBalancePolicy.refreshBalance("MOBILE:ONBOARDING",
                                            accountsListener, true
          );

        }
        // Errors hide the progress dialog before the message is shown.
        @Override public void onError(final SBGError error) {

          // We need to run this action on the UI thread.
          new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {

              // Cancel progress-dialog.
              Activity activity = getActivity();
              if (activity instanceof BaseAppCompatActivity) {
                BaseAppCompatActivity baseActivity = (BaseAppCompatActivity) activity;
                baseActivity.runOnUiThread(new ProgressUpdater(baseActivity, false, null));
              } else {
                if (LoggerHolder.logger == null) {
                  LoggerHolder.logger = CommonsRegistry.INSTANCE.lookup(Logger.class);
                }
                LoggerHolder.logger.debug(BaseFragment2.TAG,
                                          "BaseFragment should be attached on BaseAppCompatActivity");
              }

              // Redirect a finish option to the home screen.
              if (error instanceof GenericError &&
                  NextOption.FINISH.equals(((GenericError) error).getNextOption())) {
                ((GenericError) error).setNextOption(NextOption.HOME);
              }

              // Display a generic error message.
              showError(error, false);

            }
          });

        }
      };

  // Life Cycle
  public static OnBoardingQuickBalanceSetupFragment newInstance(String onBoardingName, String sessionId) {

    // Save the session-id.
    if (PreferencesHolder.store == null) {
      // The store is looked up on first use and cached in PreferencesHolder.
      PreferencesHolder.store = CommonsRegistry.INSTANCE.lookup(PreferencesStore.class);
    }
    // The session id goes to preferences, not to the arguments bundle, and is written every time
    // an instance is created.
    PreferencesHolder.store.putString(SBGSecurePreferenceConstants.KEY_MM_SESSION_ID, sessionId);

    // Create fragment.
    OnBoardingQuickBalanceSetupFragment fragment = new OnBoardingQuickBalanceSetupFragment();

    // Pass on data.
    Bundle bundle = new Bundle();
    // This key must match the reads in onReceivedBalance and onSkip.
    bundle.putString("key_on_boarding_name", onBoardingName);
    fragment.setArguments(bundle);
    // Not retained: after a configuration change the fragment is recreated and accountNames and
    // accountsByName start empty again.
    fragment.setRetainInstance(false);

    // Fragment is now ready.
    return fragment;

  }

  @Override public View onCreateView(LayoutInflater inflater,
                                     ViewGroup container,
                                     Bundle savedInstanceState) {
    // attachToRoot is false because the fragment manager attaches the view itself.
    View view = inflater.inflate(R.layout.fragment_on_boarding_quick_zone_setup,
                                 container,
                                 false);
    if (view != null) {
      nextButton = view.findViewById(R.id.next_Button);
      skipButton = view.findViewById(R.id.skip_this_Button);
      // Either button may be missing from the layout; a missing one simply gets no listener.
      if (nextButton != null) {
        WebViewUtils.setDebouncedClickListener(nextButton, buttonClickListener);
      }
      if (skipButton != null) {
        WebViewUtils.setDebouncedClickListener(skipButton, buttonClickListener);
      }
    }
    return view;
  }

  /**
   * The superclass step runs first and only logs; the accounts are then loaded and the result
   * arrives in onReceivedAccounts.
   */
  @Override
  public void initializeFragment() {

    // Handle the event first.
    super.initializeFragment();

    // Get account details.
    QuickBalancePolicy.loadAccounts("MOBILE:ONBOARDING",
                                    accountsListener);

  }

  /**
   * Must store the listener here; the base class only logs and would otherwise leave it null, so
   * no step status would be reported.
   */
  @Override public void setOnBoardingStepStateListener(OnboardingStepListener stepStateListener) {

    // Save the listener for later.
    this.stepStateListener = stepStateListener;

  }

  // Actions
  private void onSkip() {

    // Analytics Screen Tracking.
    final String KEY_ACTION = "${kaction}";
    final String VALUE_ACTION_COMPLETE = "setup compelete";
    final String VALUE_ACTION_SKIP = "skip";
    // Mirror of the block in onReceivedBalance with complete fixed to false, giving "skip" and
    // "skipped"; keep both copies in step.
    boolean complete = false;
    Map<String, Object> dataMap = new HashMap<>();
    dataMap.put(KEY_ACTION, complete ? VALUE_ACTION_COMPLETE :
                                       VALUE_ACTION_SKIP);
    AnalyticKey.trackAction(AnalyticKey.ON_BOARDING_QUICK_BALANCE_SETUP_ACTION,
                            dataMap);

    // Update on-boarding step status.
    if (stepStateListener != null) {
      Bundle bundle = getArguments();
      if (bundle != null) {

        // Construct a status object.
        String stepName = bundle.getString("key_on_boarding_name");
        OnBoardingStepStatus obStepStatus = new OnBoardingStepStatus();
        String stepResult = complete ? "completed"
                                     : "skipped";
        obStepStatus.setResult(stepResult);
        obStepStatus.setStep(stepName);

        // Pass the status object to the listener.
        stepStateListener.onStatusChanged(obStepStatus);

      }
    }

  }

  private void onSave() {

    // Build the settings for each selected account.
    ArrayList<QBAccountSettings> settingsList = new ArrayList<>();
    // With no names an empty settings list is still saved.
    if (accountNames != null && !accountNames.isEmpty()) {
      int size = accountNames.size();
      for (int i = 0; i < size; i++) {
        QBAccount account = accountsByName.get(accountNames.get(i));
        // A missing index becomes 0; a non-numeric one throws NumberFormatException. Example: "3"
        // gives 3.
        int accountIndex = account.getAccountIndex() != null
                           ? Integer.parseInt(account.getAccountIndex()) : 0;
        // Missing balances default to 0.0. Example: "50.5" gives 50.5.
        double lowBalance = account.getLowBalance() != null
                            ? Double.valueOf(account.getLowBalance()).doubleValue() : 0.0;
        double highBalance = account.getHighBalance() != null
                             ? Double.valueOf(account.getHighBalance()).doubleValue() : 0.0;
        // A missing account number is sent as an empty string, not null.
        String accountNumber = account.getAccountNumber() != null ? account.getAccountNumber() : "";
        settingsList.add(new QBAccountSettings(accountIndex, lowBalance, highBalance,
                                               true, true, false, accountNumber));
      }
    }

    // Save the settings.
    hideKeyboard();
    QuickBalancePolicy.savePreferences(settingsList, true, "MOBILE:ONBOARDING", accountsListener);

  }

  // Listeners
  @Override public void onPositionSelected(int positionSelected) {

    // Show either the next button or the skip button.
    if (positionSelected > 0) {

      // Make next button visible.
      View[] buttons = {nextButton};
      for (View button : buttons) {
        if (button != null) {
          button.setVisibility(View.VISIBLE);
        }
      }

      // Hide the skip button.
      buttons = new View[] {skipButton};
      for (View button : buttons) {
        if (button != null) {
          // GONE, not INVISIBLE, so the hidden button also gives up its layout space.
          button.setVisibility(View.GONE);
        }
      }

    } else {

      // Make skip button visible.
      View[] buttons = {skipButton};
      for (View button : buttons) {
        if (button != null) {
          button.setVisibility(View.VISIBLE);
        }
      }

      // Hide the next button.
      buttons = new View[] {nextButton};
      for (View button : buttons) {
        if (button != null) {
          button.setVisibility(View.GONE);
        }
      }

    }

  }

}
