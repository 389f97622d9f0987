/*
 * Shows the user's push alert history in a scrolling list, with a floating button that leads to a
 * contextual logon for managing alerts. When the view is created it reads notification extras from
 * the host activity's intent and starts an asynchronous history fetch. The fetch callbacks fill
 * the list, show an empty state, show an error, or switch the host to the setup fragment. After
 * that, and only once per launching intent, the fragment clears the tapped tray notification and
 * runs the notification's app action. The once-only flag survives recreation through the saved
 * instance state.
 */
package org.qualaro.bank.notification.ui.fragment;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.dorrifen.banking.android.logon.model.SBGError;
import com.dorrifen.banking.commons.CommonsRegistry;
import com.dorrifen.banking.pushnotification.services.model.PushAlert;
import com.dorrifen.banking.session.stg.constant.LogonType;

import java.util.List;

import app.core.BaseAppCompatActivity;
import app.core.BaseFragment2;
import app.core.DebouncedClickListener2;
import androidx.interpolator.view.animation.FastOutSlowInInterpolator;
import app.core.LogonPolicy;
import app.core.Logger;
import app.core.LoggerHolder;
import androidx.core.app.NotificationManagerCompat;
import app.core.NotificationsPolicy;
import app.core.PreferencesHolder;
import app.core.PreferencesStore;
import app.core.ProgressUpdater;
import app.core.PushAlertAdapter;
import app.core.SimpleDialogButtonListener;
import app.core.SimpleNotificationsListener;
import app.core.WebViewUtils;

import org.bom.bank.R;
import org.qualaro.bank.logon.model.LogonRequestData;
import org.qualaro.bank.notification.ui.activity.NotificationsActivity;
import org.qualaro.bank.preference.DefaultSharedPrefConstants;

public class NotificationsHistoryFragment extends BaseFragment2 {

    /**
     * Log tag used only for the failure to parse the tray notification id.
     */
    private static final String TAG8 = "NotificationsHistoryFragment";

    RecyclerView notificationsList;

    FloatingActionButton manageNotificationsFab;

    RelativeLayout noAlertLayout;

    /**
     * Id of the tapped notification from the intent; it is handed to the list adapter and to the
     * notification's app action.
     */
    String notificationId;

    private String appAction;

    private String internalNotificationId;

    /**
     * Bundle key under which notificationActionHandled is saved and restored across recreation.
     */
    private static final String KEY_NOTIFICATION_ACTION_HANDLED = "k_notif_action_handled";

    /**
     * Becomes true at the end of the first onCreateView and stays true, so later view creations
     * skip the tray cancel and the app action.
     */
    private boolean notificationActionHandled;

    /**
     * Pixel margin added to the button height so that a downward scroll moves the button fully
     * past the screen edge.
     */
    int fabMargin;



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_notifications_history, container, false);

        notificationsList = (RecyclerView) view.findViewById(R.id.rv_notifications);

        manageNotificationsFab = (FloatingActionButton) view.findViewById(R.id.btn_manage_notifications);
        noAlertLayout = (RelativeLayout) view.findViewById(R.id.no_alert_history_layout);

        // The margin is read once per view creation and reused by the scroll listener below.
        fabMargin = getResources().getDimensionPixelSize(R.dimen.fab_margin);


        // All three extras come from the host activity's intent, so any of them may be null.
        // They are re-read each time the view is created, but the tray cancel and the app
        // action below run only once for the launching intent.
        if (savedInstanceState != null) {
            // The saved flag must be restored before the checks at the end of this method, or a
            // rotation would run the app action again.
            notificationActionHandled = savedInstanceState.getBoolean(KEY_NOTIFICATION_ACTION_HANDLED, false);
        }
        Intent intent = getActivity().getIntent();
        if(intent != null){
            internalNotificationId = intent.getStringExtra("k_internal_usage_notif_id");
            appAction = intent.getStringExtra("k_notif_app_action");
            notificationId = intent.getStringExtra("k_notif_id");
        }


        // Fixed size lets the RecyclerView skip relayout when adapter contents change.
        notificationsList.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        notificationsList.setLayoutManager(layoutManager);

        notificationsList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Any downward scroll (dy > 0) hides the button, and anything else, including dy
                // == 0, brings it back. Example: a 56px button with a 16px margin slides down
                // 72px.
                if (dy > 0)
                    // Scroll Down
                    manageNotificationsFab.animate().translationY(manageNotificationsFab.getHeight() + fabMargin).setInterpolator(new FastOutSlowInInterpolator()).setDuration(300).start();

                else
                    // Scroll Up
                    manageNotificationsFab.animate().translationY(0).setInterpolator(new FastOutSlowInInterpolator()).setDuration(300).start();
            }
        });

        final Activity activity = getActivity();
        final Animation scaleAnimation = AnimationUtils.loadAnimation(activity, R.anim.fab_anim_grow);

        // Reveals the button with the grow animation 700 ms after the view is built.
        manageNotificationsFab.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (manageNotificationsFab != null) {
                    manageNotificationsFab.setVisibility(View.VISIBLE);
                }
                manageNotificationsFab.startAnimation(scaleAnimation);

            }
        }, 700);

        WebViewUtils.setDebouncedClickListener(manageNotificationsFab, new DebouncedClickListener2() {

            @Override
            public void onDebouncedClick(View view) {
                // If the system has notifications turned off for the app, the user is first
                // offered the app's settings page. Declining still goes on to the logon.
                if(!NotificationManagerCompat.from(activity).areNotificationsEnabled()){
                    NotificationsPolicy.showEnableNotificationsDialog(activity, new SimpleDialogButtonListener() {
                        @Override
                        public void onPositiveButtonClick() {
                            // Opens the system's application details screen for this package,
                            // where notifications can be switched back on.
                            activity.startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", activity.getPackageName(), null)));
                        }

                        @Override
                        public void onNegativeButtonClick() {
                            startContextualLogon();
                        }
                    });
                } else {
                    startContextualLogon();
                }
            }

        });


        // Progress stays visible until one of the three fetch callbacks hides it.
        showProgress();

        // Every callback first hides the progress indicator on the UI thread. This only happens
        // when the host is a BaseAppCompatActivity; any other host just logs a message.
        NotificationsPolicy.fetchAlertHistory(new SimpleNotificationsListener() {
            @Override
            public void onError(SBGError error) {
                Activity current = getActivity();
                if (current instanceof BaseAppCompatActivity) {
                    BaseAppCompatActivity baseActivity = (BaseAppCompatActivity) current;
                    baseActivity.runOnUiThread(new ProgressUpdater(baseActivity, false, null));
                } else {
                    if (LoggerHolder.logger == null) {
                        LoggerHolder.logger = CommonsRegistry.INSTANCE.lookup(Logger.class);
                    }
                    LoggerHolder.logger.debug(BaseFragment2.TAG, "BaseFragment should be attached on BaseAppCompatActivity");
                }
                // The error is shown after progress is hidden; the list and the empty layout are
                // left unchanged.
                showError(error, true);
            }

            @Override
            public void onFallBackToSetup() {
                Activity current = getActivity();
                if (current instanceof BaseAppCompatActivity) {
                    BaseAppCompatActivity baseActivity = (BaseAppCompatActivity) current;
                    baseActivity.runOnUiThread(new ProgressUpdater(baseActivity, false, null));
                } else {
                    if (LoggerHolder.logger == null) {
                        LoggerHolder.logger = CommonsRegistry.INSTANCE.lookup(Logger.class);
                    }
                    LoggerHolder.logger.debug(BaseFragment2.TAG, "BaseFragment should be attached on BaseAppCompatActivity");
                }
                // Re-checks the host type because only NotificationsActivity can swap in the setup
                // fragment; under any other host nothing is shown.
                if(getActivity() instanceof NotificationsActivity) {
                    //when the user has no push alert configured, we need to
                    //navigate them to the setup screen
                    NotificationsActivity notificationsActivity = (NotificationsActivity) getActivity();
                    notificationsActivity.showFragment(NotificationsSetupFragment.class, true);
                }
            }

            @Override
            public void onReceiveAlertHistory(List<PushAlert> alertList) {
                Activity current = getActivity();
                if (current instanceof BaseAppCompatActivity) {
                    BaseAppCompatActivity baseActivity = (BaseAppCompatActivity) current;
                    baseActivity.runOnUiThread(new ProgressUpdater(baseActivity, false, null));
                } else {
                    if (LoggerHolder.logger == null) {
                        LoggerHolder.logger = CommonsRegistry.INSTANCE.lookup(Logger.class);
                    }
                    LoggerHolder.logger.debug(BaseFragment2.TAG, "BaseFragment should be attached on BaseAppCompatActivity");
                }
                if (PreferencesHolder.store == null) {
                    PreferencesHolder.store = CommonsRegistry.INSTANCE.lookup(PreferencesStore.class);
                }
                // The new-notification marker is cleared only after history is actually received,
                // not on error or fallback.
                PreferencesHolder.store.remove(DefaultSharedPrefConstants.KEY_NEW_NOTIFICATION_ARRIVED);

                // A null or empty list shows the no-alert layout and leaves the RecyclerView
                // without an adapter.
                if(alertList == null || alertList.isEmpty()){
                    if (noAlertLayout != null) {
                        noAlertLayout.setVisibility(View.VISIBLE);
                    }

                } else {
                    PushAlertAdapter adapter = new PushAlertAdapter(getActivity(), alertList, notificationId);
                    notificationsList.setAdapter(adapter);
                    // Removing the item animator stops change animations when the whole list is
                    // set at once.
                    notificationsList.setItemAnimator(null);
                    adapter.notifyDataSetChanged();
                }

            }
        });

        // Runs only for the launching intent and only when an internal id is present. Example:
        // "42" cancels tray notification 42, while "abc" or a value past int range throws
        // NumberFormatException, which is logged and ignored.
        if(!notificationActionHandled && internalNotificationId != null && !internalNotificationId.isEmpty()){
            try{
                int id = Integer.parseInt(internalNotificationId);
                NotificationManager manager = (NotificationManager) getActivity().getSystemService(Context.NOTIFICATION_SERVICE);
                // getSystemService can return null, in which case nothing is cancelled.
                if(manager != null) {
                    manager.cancel(id);
                }
            } catch (NumberFormatException ex){
                if (LoggerHolder.logger == null) {
                    LoggerHolder.logger = CommonsRegistry.INSTANCE.lookup(Logger.class);
                }
                LoggerHolder.logger.error(TAG8, "Exception while clearing the clicked push message from device notification space. ", ex);
            }
        }

        // Perform the app action carried by the notification, if any
        if(!notificationActionHandled && appAction != null && !appAction.isEmpty()){
            // The tapped notification's id and action go to the policy's contextual logon. This is
            // separate from the fixed action the button uses.
            NotificationsPolicy.startContextualLogon(getActivity(), notificationId, appAction);
        }
        // Set even when neither extra was present, so recreated views never act on the original
        // intent.
        notificationActionHandled = true;

        return view;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Persists the once-only flag so onCreateView can restore it after configuration change or
        // process recreation.
        outState.putBoolean(KEY_NOTIFICATION_ACTION_HANDLED, notificationActionHandled);
    }

    /**
     * Starts a contextual logon with the fixed app action "smsEmailAlert" and a button label for
     * setting up notifications. Both the button and the settings dialog's negative button lead
     * here.
     */
    private void startContextualLogon() {
        LogonPolicy.startLogon(getActivity(), new LogonRequestData.Builder()
                .logonBtnTextRes(R.string.logon_to_setup_notifications)
                .appAction("smsEmailAlert")
                .logonType(LogonType.CONTEXTUAL)
                .build());
    }
}
