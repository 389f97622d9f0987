package org.qualaro.bank.launch.ui.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.dorrifen.banking.commons.CommonsRegistry;

import app.core.Logger;
import app.core.LoggerHolder;

/**
 * Holds the chosen destination until every splash prerequisite is done, then opens it on the main
 * thread.
 */
final class SplashActivity$2 implements Runnable
{
    final SplashActivity activity;

    @Override
    public final void run()
    {
        try
        {
            // Blocks until the latch is released, which is why this runs off the main thread.
            activity.prerequisites.await();
            final SplashActivity$2 t = this;
            Runnable r = new Runnable()
            {
                @Override
                public final void run()
                {
                    if (t.intent != null)
                    {
                        t.activity.startActivity(t.intent);
                        t.activity.overridePendingTransition(0, 0);
                        // Finishing removes the splash screen from the back stack.
                        t.activity.finish();
                    }
                }
            };

            Handler handler = new Handler(Looper.getMainLooper());
            handler.post(r);
            return;
        }
        catch (InterruptedException e)
        {
            if (LoggerHolder.logger == null) {
                LoggerHolder.logger = CommonsRegistry.INSTANCE.lookup(Logger.class);
            }
            LoggerHolder.logger.warn(SplashActivity.TAG, e);
            return;
        }
    }

    private final Intent intent;

    SplashActivity$2(SplashActivity activity, Intent intent)
    {
        this.activity = activity;
        this.intent = intent;

    }
}
