/*
 * Runs the parent toolbar setup first, since it fills the fields needed to show the up arrow and
 * hide the action text.
 */
package app.core;

import android.os.Bundle;

public abstract class ToolbarSetupActivity extends ToolbarActivity {

  public ToolbarSetupActivity() {
    super();
  }

  @Override
  public void afterCreate(final Bundle savedInstanceState) {
    super.afterCreate(savedInstanceState);
    this.enableHomeButton();
    this.hideActionText();
  }

}
