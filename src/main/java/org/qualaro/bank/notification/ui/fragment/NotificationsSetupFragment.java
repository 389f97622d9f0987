/*
 * Shows the push notification setup screen: a list of info rows built from a string array and a
 * setup button. A tap on the button either starts push setup or prompts for notification settings,
 * depending on whether a simplified logon token exists and on the fragment arguments. Without the
 * token, a dialog instead offers to open quick logon settings first.
 */
package org.qualaro.bank.notification.ui.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import app.core.BaseFragment2;
import app.core.DebouncedClickListener2;
import app.core.NativeDialog;
import app.core.NotificationsPolicy;
import app.core.SimpleDialogButtonListener;
import app.core.SsiApi;
import app.core.WebViewUtils;

import org.bom.bank.R;
import org.qualaro.bank.logon.activity.QuickLogonSettingsActivity;

public class NotificationsSetupFragment extends BaseFragment2 {

    /**
     * Debounced so repeated taps don't start several setup flows. It does nothing if the fragment
     * is no longer attached to an activity.
     */
    private DebouncedClickListener2 setupClickListener = new DebouncedClickListener2() {

        @Override
        public void onDebouncedClick(View v) {
            Activity activity = getActivity();
            if (activity != null) {
                // Push setup needs a simplified logon token, so without one the user is steered to
                // set up quick logon instead.
                if (SsiApi.hasSimplifiedLogonToken()) {
                    // Prompt for notification settings first when the arguments ask for it
                    Bundle args = getArguments();
                    // Missing arguments or a missing key both default to false, which goes
                    // straight to the push setup logon.
                    if (args != null && args.getBoolean("isPromptForNotificationSettings", false)) {
                        NotificationsPolicy.promptEnableNotifications(activity);
                    } else {
                        NotificationsPolicy.startPushSetupLogon(activity);
                    }
                } else {
                    // Only the positive button acts; the negative button just closes the dialog.
                    new NativeDialog(getActivity(), new SimpleDialogButtonListener() {
                        @Override
                        public void onPositiveButtonClick() {
                            QuickLogonSettingsActivity.start(getActivity(), false);
                        }
                    })
                            .setTitleRes(R.string.setup_quick_logon)
                            .setMessageRes(R.string.setup_quick_logon_message)
                            .setPositiveRes(R.string.set_up_now)
                            .setNegativeRes(R.string.not_now)
                            .build()
                            .show();
                }
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_notifications_setup, container, false);

        // Each view lookup is null-checked so a layout without the button or the container still
        // inflates without error.
        if (view != null) {
            Button setupButton = (Button) view.findViewById(R.id.setup_pn_button);
            if (setupButton != null) {
                WebViewUtils.setDebouncedClickListener(setupButton, setupClickListener);
            }

            ViewGroup messagesListContainer = (ViewGroup)view.findViewById(R.id.pn_setup_messages_list_container);
            if (messagesListContainer != null) {
                // Clearing first keeps rows from being added twice if the container already holds
                // children.
                messagesListContainer.removeAllViews();
                String[] messages = getResources().getStringArray(R.array.notification_setup_messages);

                // One row per array entry, in array order; an empty array leaves the container
                // empty.
                for (String msg : messages) {
                    // Inflated with no parent, so the row's root layout_* attributes are not
                    // applied and addView falls back to the container's default layout params.
                    View messageView = inflater.inflate(R.layout.notification_setup_page_layout_info_item, null);
                    TextView textView = (TextView)messageView.findViewById(R.id.message_textview);
                    textView.setText(msg);
                    messagesListContainer.addView(messageView);
                }
            }
        }

        return view;
    }
}
