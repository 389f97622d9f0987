/*
 * Reads two account aliases and a transfer response from the intent, then fills in the amount, the
 * accounts, the timestamp and the receipt number, and gives the account and receipt views spoken
 * descriptions. Text views whose value is null or empty are hidden instead of left blank. Leaving
 * by the Done button or by back both mark quick balance as needing setup before the screen
 * finishes.
 */
package org.qualaro.bank.quicktransfer.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.dorrifen.banking.sbg.quicktransfer.model.QuickTransferResponse;

import app.core.BaseAppCompatActivity;
import app.core.DebouncedClickListener2;
import app.core.QuickBalancePolicy;
import app.core.ViewUtils;
import app.core.WebViewUtils;

import org.bom.bank.R;

/**
 * Provides UI to inform user on result of quick transfer transaction.
 */
public class QuickTransferReceiptActivity extends BaseAppCompatActivity
{

  @Override
  public final void initContent(Bundle savedInstanceState)
  {
    setContentView(R.layout.activity_quick_transfer_receipt);

    // Parse data from intent
    final Intent intent = getIntent();
    if (intent != null)
    {
      final String fromAccount = intent.getStringExtra("fromAccount");
      final String toAccount = intent.getStringExtra("toAccount");
      final QuickTransferResponse response = (QuickTransferResponse) intent.getSerializableExtra("QuickTransferResponse");

      // Without a response nothing is filled in, and the layout's own text stays as it is.
      if (response != null)
      {
        setTextOrHide(R.id.transferred_amount_TV, ViewUtils.formatCurrency(response.getAmt(), false));
        // The leading space makes the text non-empty, so setTextOrHide never hides the two account
        // rows.
        setTextOrHide(R.id.from_account_name_TV, " " + fromAccount);
        setViewDescription(R.id.from_account_View, getString(R.string.qb_accessibility_from_account, fromAccount));
        setTextOrHide(R.id.to_account_name_TV, " " + toAccount);
        setViewDescription(R.id.to_account_View, getString(R.string.qb_accessibility_to_account, toAccount));
        setTextOrHide(R.id.transfer_date_timestamp_TV, ViewUtils.formatDateTime(response.getTranDateTime()));
        final String receiptNo = response.getReceiptNumber();
        setTextOrHide(R.id.receipt_number_TV, receiptNo);
        // replace("", " ") puts a space around every character and trim drops the outer ones, so
        // "A12" becomes "A 1 2" and is spoken one character at a time.
        setViewDescription(R.id.receipt_number_View, receiptNo == null ? null : getString(R.string.qb_accessibility_receipt_number, receiptNo.replace(""," ").trim()));
      }
    }

    // Set up "Done" button
    Button doneBtn = (Button) findViewById(R.id.done_Button);
    // The Done button gets its listener only if the layout contains it.
    if (doneBtn != null)
    {
      WebViewUtils.setClickListener(doneBtn, new DebouncedClickListener2()
      {
        @Override
        public void onDebouncedClick(View v)
        {
          // Done and back both set the flag before finishing, so either way out leaves quick
          // balance marked as needing setup.
          QuickBalancePolicy.setNeedsSetup(true);
          QuickTransferReceiptActivity.this.finish();
        }
      });
    }
  }

  private void setViewDescription(int viewId, String desc)
  {
    final View view = findViewById(viewId);
    // A null or empty description leaves the view's existing content description unchanged.
    if(view != null && desc != null && !desc.isEmpty())
    {
      view.setContentDescription(desc);
    }
  }

  @Override
  public final void configureToolbar(boolean isHome)
  {
    // Unlike the transfer screen, this passes false to the base toolbar setup.
    super.configureToolbar(false);
    setTitle(R.string.quick_transfer);
  }

  private void setTextOrHide(int viewId, String text)
  {
    TextView tv = (TextView) findViewById(viewId);
    if (tv != null)
    {
      // Hiding is one-way here: nothing in this method makes the view visible again.
      if (text == null || text.isEmpty())
      {
        tv.setVisibility(View.GONE);
      }
      else
      {
        tv.setText(text);
      }
    }
  }

  @Override
  public final boolean onBackHandled()
  {
    QuickBalancePolicy.setNeedsSetup(true);
    finish();
    // finish() has already run, so this returns the base activity's result only after the screen
    // is closing.
    return super.onBackHandled();
  }
}
