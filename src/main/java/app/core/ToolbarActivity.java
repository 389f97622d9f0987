/*
 * Activity base that, once the layout is inflated, installs the new_toolbar view as the support
 * action bar. It keeps that action bar and the optional toolbar_action text view for subclasses.
 * The home item closes the activity through BaseActivity.finish, so the theme's close animation
 * plays.
 */
package app.core;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;

import org.bom.bank.R;

public abstract class ToolbarActivity extends AppActivity {


  private Toolbar toolbar;
  private ActionBar actionBar;
  private TextView actionText;

  public ToolbarActivity() {
    super();
    this.toolbar = null;
    this.actionBar = null;
    this.actionText = null;
  }

  @Override
  public void afterCreate(final Bundle savedInstanceState) {
    super.afterCreate(savedInstanceState);
    // Runs in afterCreate because findViewById needs the layout set by BaseActivity.onCreate.
    this.toolbar = (Toolbar) this.findViewById(R.id.new_toolbar);
    this.setSupportActionBar(this.toolbar);
    this.actionBar = this.getSupportActionBar();
    this.actionText = (TextView) this.findViewById(R.id.toolbar_action);

    if (this.actionText != null) {
      WebViewUtils.setClickListener(this.actionText, new View.OnClickListener() {
        @Override
        public final void onClick(final View v) {
        }
      });
    }
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    switch (item.getItemId()) {
      case android.R.id.home:
        this.finish();
        return true;
      default:
        return super.onOptionsItemSelected(item);
    }

  }

  /**
   * Both helpers do nothing when the view or action bar is missing, including before afterCreate
   * has run.
   */
  protected final void enableHomeButton() {
    if (this.actionBar != null) {
      this.actionBar.setDisplayHomeAsUpEnabled(true);
    }
  }

  protected final void hideActionText() {
    if (this.actionText != null) {
      this.actionText.setVisibility(View.GONE);
    }
  }

}
