/*
 * Screen that hosts the notification fragments in a single container. On first creation it picks
 * the history or the setup fragment, depending on whether a simplified logon token exists.
 * showFragment later swaps the fragment shown. The screen also registers a receiver whose
 * notification closes it.
 */
package org.qualaro.bank.notification.ui.activity;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.dorrifen.banking.commons.CommonsRegistry;

import app.core.BaseAppCompatActivity;
import app.core.BaseFragment2;
import app.core.Logger;
import app.core.LoggerHolder;
import app.core.Notifiable;
import app.core.SsiApi;

import org.bom.bank.R;
import org.qualaro.bank.notification.ui.fragment.NotificationsHistoryFragment;
import org.qualaro.bank.notification.ui.fragment.NotificationsSetupFragment;

public class NotificationsActivity extends BaseAppCompatActivity {
    private static final String logTag = "NotificationsActivity";

    @Override
    public final void configureToolbar(boolean showUp) {
        super.configureToolbar(true);
        setTitle(R.string.notifications);
    }

    @Override
    public final void initContent(Bundle savedInstanceState) {
        setContentView(R.layout.activity_notifications);
        // With a simplified logon token the history is shown directly. Without one, the setup
        // screen comes first. A recreated screen keeps the fragment it restores.
        if (savedInstanceState == null) {
            showFragment(SsiApi.hasSimplifiedLogonToken() ? NotificationsHistoryFragment.class : NotificationsSetupFragment.class, false);
        }
        // The receiver is registered on every creation, including recreation. Its callback
        // finishes this activity.
        registerAkamaiReceiver(new Notifiable() {
            @Override
            public final void notifyListeners() {
                NotificationsActivity.this.finish();
            }
        });
    }

    public final void showFragment(Class<? extends BaseFragment2> fragmentClass, boolean isPromptForNotificationSettings) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        try {
            Bundle arguments = new Bundle();
            // When the flag is false the key is left out, so the fragment receives an empty
            // Bundle.
            if (isPromptForNotificationSettings) {
                arguments.putBoolean("isPromptForNotificationSettings", true);
            }
            // Fragment.instantiate needs a public no-argument constructor. A failure here or in
            // commit is caught and logged, and the current fragment stays in place.
            Fragment fragment = Fragment.instantiate(this, fragmentClass.getName());
            fragment.setArguments(arguments);
            // operation 2 replaces whatever is in the container
            fragmentTransaction.replace(R.id.content_view, fragment, null);
            // commit only schedules the transaction, so the new fragment appears after the pending
            // transaction runs.
            fragmentTransaction.commit();
        } catch (Exception e) {
            if (LoggerHolder.logger == null) {
                LoggerHolder.logger = CommonsRegistry.INSTANCE.lookup(Logger.class);
            }
            LoggerHolder.logger.warn(logTag, e);
        }
    }
}
