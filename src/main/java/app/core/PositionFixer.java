/*
 * The contract for something that is started with a Context and later stopped.
 */
package app.core;

import android.content.Context;

public abstract interface PositionFixer
{
  public abstract void start(Context context);

  public abstract void stop();
}
