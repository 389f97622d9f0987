package app.core;

import android.content.Context;

public abstract interface LocationTracker2
{
  public abstract void start(Context context);

  public abstract void stop();
}
