/*
 * Empty abstract base for click listeners; subclasses supply onClick themselves.
 */
package app.core;

import android.view.View;

public abstract class BaseClickListener implements View.OnClickListener {
}
