/*
 * Reads the from and to accounts from the intent, shows their aliases and balances, and collects a
 * transfer amount. Transfer first checks connectivity, then checks that the amount is positive,
 * then starts a quick-pay logon that carries a stored token under request code 189. Only an OK
 * result for that code submits the transfer. One callback receives the outcome: success opens a
 * receipt, a warn-override response asks for confirmation and resubmits with the override value,
 * and errors become dialogs or go to the base error handling. Success and error outcomes record a
 * completion analytic, and the amount is read from the field again at submission time.
 */
package org.qualaro.bank.quicktransfer.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.accessibility.AccessibilityEvent;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.snackbar.Snackbar;
import com.dorrifen.banking.android.commons.util.NetworkCheck;
import com.dorrifen.banking.android.logon.model.SBGError;
import com.dorrifen.banking.commons.CommonsRegistry;
import com.dorrifen.banking.sbg.quickbalance.model.QBAccount;
import com.dorrifen.banking.sbg.quicktransfer.model.QuickTransferResponse;
import com.dorrifen.banking.session.stg.constant.LogonType;

import java.util.HashMap;
import java.util.Map;

import app.core.AppInfoUtils;
import app.core.BaseAppCompatActivity;
import app.core.CurrencyTextWatcher;
import app.core.DebouncedClickListener2;
import app.core.DecimalInputFilter;
import app.core.LogonPolicy;
import app.core.NativeDialog;
import app.core.PreferencesHolder;
import app.core.PreferencesStore;
import app.core.ProgressUpdater;
import app.core.QuickTransferCallback;
import app.core.QuickTransferErrorDialog;
import app.core.QuickTransferLauncher;
import app.core.RetryAction;
import app.core.RetryCallback;
import app.core.SimpleDialogButtonListener;
import app.core.Tracker;
import app.core.TrackerHolder;
import app.core.ViewUtils;
import app.core.WebViewUtils;

import org.bom.bank.R;
import org.qualaro.bank.analytic.AnalyticKey;
import org.qualaro.bank.analytic.ViewTrackHelper;
import org.qualaro.bank.logon.model.CompassAuthError;
import org.qualaro.bank.logon.model.GenericError;
import org.qualaro.bank.logon.model.LogonRequestData;
import org.qualaro.bank.preference.SBGSecurePreferenceConstants;

/**
 * Provides UI to perform a quick transfer.
 */
public class QuickTransferActivity extends BaseAppCompatActivity
{
  /**
   * Both come from the intent; their tags identify the accounts to submitTransfer and their
   * aliases are passed to the receipt.
   */
  private QBAccount fromAccount;
  private QBAccount toAccount;
  /**
   * Stays null when the accounts are not both available, which is why onResumeSetup, isRetrying
   * and the clear callback check it before use.
   */
  EditText amountInput;
  /**
   * Holds the last invalid-amount message so dispatchTouchEvent can dismiss it when the user
   * touches elsewhere.
   */
  Snackbar snackbar;
  CoordinatorLayout coordinatorLayout;

  @Override
  public final void initContent(Bundle savedInstanceState)
  {
    setContentView(R.layout.activity_quick_transfer);

    coordinatorLayout = (CoordinatorLayout) findViewById(R.id.coordinator_layout);

    // Parse accounts from Intent
    final Intent intent = getIntent();
    if (intent != null)
    {
      // Both extras are dereferenced on the next line, so the intent must carry both keys.
      fromAccount = (QBAccount) intent.getSerializableExtra("fromAccount");
      toAccount = (QBAccount) intent.getSerializableExtra("toAccount");

      // If either account cannot be used, the screen goes straight to the generic error and the
      // form is never built.
      if (!fromAccount.isAvailable() || !toAccount.isAvailable())
      {
        // Fallback to error
        handleErrorWith(GenericError.GENERIC_COMPASS, true);
      }
      else
      {
        // Textviews
        ((TextView) findViewById(R.id.from_account_name)).setText(fromAccount.getAccountAlias());
        ((TextView) findViewById(R.id.from_account_balance)).setText(
            getString(R.string.quick_balance_available, AppInfoUtils.formatCurrency(ViewUtils.getDisplayBalance(fromAccount))));

        ((TextView) findViewById(R.id.to_account_name)).setText(toAccount.getAccountAlias());
        ((TextView) findViewById(R.id.to_account_balance)).setText(
            getString(R.string.quick_balance_available, AppInfoUtils.formatCurrency(ViewUtils.getDisplayBalance(toAccount))));

        // Elements
        Button transferButton = (Button) findViewById(R.id.transfer_button);
        // The button starts disabled and is handed to the currency watcher attached to the amount
        // field.
        ViewUtils.setViewsEnabled(false, transferButton);

        amountInput = (EditText) findViewById(R.id.et_transfer_amount);
        amountInput.addTextChangedListener(new CurrencyTextWatcher(amountInput, transferButton));
        amountInput.setFilters(new InputFilter[] { new DecimalInputFilter(7) });

        // Set up click listeners.
        WebViewUtils.setClickListener(transferButton, new DebouncedClickListener2()
        {
          @Override
          public void onDebouncedClick(View v)
          {
            // Connectivity is checked before the amount, so an offline user sees the network error
            // even if the amount is invalid.
            if (!NetworkCheck.isConnected(QuickTransferActivity.this))
            {
              handleError(GenericError.NO_INTERNET_CONNECTION);
              return;
            }

            final String amount = isRetrying();
            // Worked cases: an empty field gives "-1.0" and a missing field gives "0.0", and both
            // fail the greater-than-zero test and show the snackbar; "12.50" parses to 12.5 and
            // goes on to logon.
            if (amount == null || amount.isEmpty() || !(ViewUtils.parseDoubleOrNull(amount).doubleValue() > 0D))
            {
              snackbar = Snackbar.make(coordinatorLayout, R.string.invalid_transfer_amount, Snackbar.LENGTH_LONG);
              final View snackbarView = snackbar.getView();
              // The snackbar starts hidden from accessibility; when the tracker reports the
              // context as trackable, it is made important and given focus 400 ms later so its
              // text gets announced.
              snackbarView.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
              snackbar.show();

              Context context = snackbarView.getContext();
              if (TrackerHolder.tracker == null)
              {
                TrackerHolder.tracker = CommonsRegistry.INSTANCE.lookup(Tracker.class);
              }
              if (TrackerHolder.tracker.isTrackable(context))
              {
                snackbarView.postDelayed(new Runnable()
                {
                  @Override
                  public void run()
                  {
                    snackbarView.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
                    snackbarView.requestFocus();
                    snackbarView.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED);
                    snackbarView.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_ACCESSIBILITY_FOCUSED);
                  }
                }, 400L);
              }
            }
            else
            {
              // The logon carries the quick-balance token from secure preferences, and its result
              // comes back to handleActivityResult under request code 189.
              LogonRequestData.Builder builder = new LogonRequestData.Builder().logonType(LogonType.QUICK_PAY);
              if (PreferencesHolder.store == null)
              {
                PreferencesHolder.store = CommonsRegistry.INSTANCE.lookup(PreferencesStore.class);
              }
              LogonPolicy.launchLogonActivity(QuickTransferActivity.this, builder
                      .quickBalanceToken(PreferencesHolder.store.getString(SBGSecurePreferenceConstants.KEY_MM_TOKEN_SECURE))
                      .logonBtnTextRes(R.string.logon_to_confirm_transfer).build(), Boolean.TRUE, 189);
            }
          }
        });
      }
    }

    // Runs whether or not the intent was present or the accounts were usable.
    ViewTrackHelper.INSTANCE.track(this);
  }

  @Override
  public final void configureToolbar(boolean isHome)
  {
    // Ignores the isHome argument and always passes true.
    super.configureToolbar(true);
    setTitle(R.string.quick_transfer);
  }

  @Override
  public final boolean isTrustCheckSkipped()
  {
    return true;
  }

  @Override
  public final void onResumeSetup()
  {
    // Focus and the soft keyboard are forced only when the field exists and is empty, so resuming
    // with an amount already typed leaves the keyboard alone.
    if (amountInput != null && TextUtils.isEmpty(amountInput.getText()))
    {
      final EditText et = amountInput;

      et.requestFocus();
      final InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
      imm.showSoftInput(et, 0);

      getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }
  }

  /**
   * Returns the cleaned amount text rather than a flag: "0.0" when there is no field, "-1.0" when
   * the field is empty, and otherwise the text with every character except digits, '?', '!' and
   * '.' removed, so "$1,234.50" becomes "1234.50".
   */
  private String isRetrying()
  {
    if (amountInput != null)
    {
      final String text = amountInput.getText().toString();
      if (text != null && !text.isEmpty())
      {
        // Keep only digits and the decimal point
        return text.replaceAll("[^0-9?!\\.]", "");
      }
      return "-1.0";
    }
    return "0.0";
  }

  @Override
  public boolean dispatchTouchEvent(MotionEvent event)
  {
    // Acts only on ACTION_DOWN while a snackbar is showing; a touch inside the snackbar leaves it
    // up, and super always runs so the touch still reaches the views below.
    if (event.getAction() == MotionEvent.ACTION_DOWN && snackbar != null && snackbar.isShown())
    {
      // Check if the snackbar was touched
      android.graphics.Rect outRect = new android.graphics.Rect();
      snackbar.getView().getHitRect(outRect);
      if (!outRect.contains((int) event.getX(), (int) event.getY()))
      {
        // dismiss snackbar on touch outside
        snackbar.dismiss();
      }
    }
    return super.dispatchTouchEvent(event);
  }

  @Override
  public final boolean handleActivityResult(int requestCode, int resultCode, Intent data)
  {
    // Only an OK result for request code 189 submits, with no warn override; any other result
    // returns false and is left to the base activity.
    if (189 == requestCode && RESULT_OK == resultCode)
    {
      performTransfer(null);
      return true;
    }
    return false;
  }

  private void performTransfer(String warnOverride)
  {
    // Progress is shown before the request, and each callback method hides it first.
    runOnUiThread(new ProgressUpdater(QuickTransferActivity.this, true, null));

    // The amount is taken from the field again here rather than saved from the click, so the
    // submitted value is whatever the field holds when logon returns.
    QuickTransferLauncher.submitTransfer(fromAccount.getTag(), toAccount.getTag(), isRetrying(),
            warnOverride, transferCallback);
  }

  private QuickTransferCallback transferCallback = new QuickTransferCallback()
  {
    @Override
    public void onSuccess(QuickTransferResponse response)
    {
      runOnUiThread(new ProgressUpdater(QuickTransferActivity.this, false, null));
      QuickTransferLauncher.openReceipt(QuickTransferActivity.this, fromAccount.getAccountAlias(),
              toAccount.getAccountAlias(), response);

      trackTransferComplete(true);
    }

    @Override
    public void onWarnOverride(final QuickTransferResponse response)
    {
      runOnUiThread(new ProgressUpdater(QuickTransferActivity.this, false, null));

      // Yes resubmits with the server's override value, which sends the response through this same
      // callback again; No closes the screen without recording an analytic.
      final String msg = response.getWarnMessage();
      final String warnOverride = response.getWarnOverride();
      new NativeDialog(QuickTransferActivity.this, new SimpleDialogButtonListener()
      {
        @Override
        public void onPositiveButtonClick()
        {
          performTransfer(warnOverride);
        }

        @Override
        public void onNegativeButtonClick()
        {
          QuickTransferActivity.this.finish();
        }
      }).setTitleRes(R.string.are_you_sure).setMessage(msg)
              .setPositiveRes(R.string.transfer).setNegativeRes(R.string.cancel)
              .build().show();
    }

    @Override
    public void onError(SBGError error)
    {
      runOnUiThread(new ProgressUpdater(QuickTransferActivity.this, false, null));

      // Default dialog setup: an OK button, no cancel label (-1) unless a case assigns one, and a
      // retry action that clears the amount field.
      if (error instanceof CompassAuthError)
      {
        // Set up retry dialog
        int btnTxt = R.string.btn_ok;
        int cancelBtnTxt = -1;

        RetryAction callback = clearInputCallback;
        CompassAuthError compassError = (CompassAuthError)error;
        String msg = compassError.getMessage();

        switch (compassError)
        {
          // @formatter:off
          case SAFI_DENY_ERROR:
            // Both checks for this kind of error use their own error dialog and return early, so
            // the retry dialog below is skipped.
            QuickTransferErrorDialog.showError(QuickTransferActivity.this, msg, R.string.btn_ok, -1);
            trackTransferComplete(false);
            return;

          case SAFI_CHALLENGE_ERROR:
            QuickTransferErrorDialog.showError(QuickTransferActivity.this, msg, R.string.transfer_safi_challenge_button, R.string.Cancel);
            trackTransferComplete(false);
            return;

          // Token problems only relabel the single button to start over.
          case QB_INVALID_QUICK_PAY_TOKEN:
          case QB_QUICK_PAY_TOKEN_EXPIRED:
            btnTxt = R.string.start_over;
            break;

          case QB_INVALID_AMOUNT:
            // Replaces the server message with the local invalid-amount text, then falls through
            // to share the try-again and cancel buttons. For example, QB_INSUFFICIENT_FUNDS keeps
            // the server message and gets try_again plus Cancel.
            msg = getString(R.string.invalid_transfer_amount);
            // no break intentionally
          case QB_INSUFFICIENT_FUNDS:
          case QB_DAILY_LIMIT_EXCEEDED:
            btnTxt = R.string.try_again;
            cancelBtnTxt = R.string.Cancel;
            break;

          case QB_GENERIC_ERROR:
          case QB_WITHDRAWAL_NOT_AVAILABLE:
          case QB_DEBIT_NOT_AVAILABLE:
          case QB_ACCOUNTS_NOT_COMPATIBLE:
          case QB_EHUB_ERRORS:
            // plain dialog
            break;
          // @formatter:on

          default:
            // Any other code becomes a custom generic error carrying the server message when there
            // is one; otherwise the plain generic error is used.
            GenericError theError = GenericError.GENERIC_COMPASS;
            if (msg != null && !msg.isEmpty())
            {
              theError = GenericError.CUSTOM_GENERIC_ERROR;
              theError.setMessage(msg);
            }
            handleErrorWith(theError, false);

            trackTransferComplete(false);
            return;
        }

        // Launch dialog
        RetryCallback retryCallback = new RetryCallback(btnTxt, callback, QuickTransferActivity.this);

        new NativeDialog(QuickTransferActivity.this, retryCallback)
                .setTitleRes(R.string.transfer_unsuccessful).setMessage(msg).setPositiveRes(btnTxt)
                .setNegativeRes(cancelBtnTxt)
                .build().show();
      }
      else
      {
        // Errors that are not CompassAuthError go to the base activity's error handling without a
        // dialog here.
        handleErrorWith(error, false);
      }

      trackTransferComplete(false);
    }
  };

  /**
   * Records the outcome as "success" or "failed" under the quick-transfer completion key.
   */
  private static void trackTransferComplete(boolean success)
  {
    Map<String, Object> params = new HashMap<>();
    params.put("${kstatus}", success ? "success" : "failed");
    AnalyticKey.trackAction(AnalyticKey.QUICK_TRANSFER_COMPLETE, params);
  }

  // Empties the amount input.
  final RetryAction clearInputCallback = new RetryAction()
  {
    @Override
    public void retry()
    {
      // Clear the input
      if (amountInput != null)
      {
        amountInput.setText("");
      }
    }
  };
}
