/*
 * Builds the contact-us tab screen with two debounced actions: a button that starts a CONNECT
 * logon, and a text link that opens a bottom sheet of help actions for users who cannot log on.
 * Both click handlers return early when the fragment has no activity, so a tap that arrives after
 * detach does nothing.
 */
package org.qualaro.bank.launch.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.dorrifen.banking.android.commons.ui.bottomsheet.BaseAdapterItem;
import com.dorrifen.banking.session.stg.constant.LogonType;

import java.util.Arrays;

import app.core.BottomSheetFactory;
import app.core.DebouncedClickListener2;
import app.core.IntentActionItem;
import app.core.LogonPolicy;
import app.core.UrlActionItem;
import app.core.WebViewUtils;

import androidx.fragment.app.FragmentActivity;

import org.bom.bank.R;
import org.qualaro.bank.config.EnvironmentConfig;
import org.qualaro.bank.felix.activity.BankContactNumbersActivity;
import org.qualaro.bank.logon.model.LogonRequestData;

public class ContactUsFragment extends BaseTabFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_contact_us, container, false);

        WebViewUtils.setClickListener((Button) view.findViewById(R.id.logon_to_contact_us), new DebouncedClickListener2() {
            @Override
            public final void onDebouncedClick(View v) {
                Activity context = getActivity();
                if (context == null) {
                    return;
                }
                // The data URI of the intent that launched the activity, if there is one, is
                // passed on as the deep link so the logon can continue to it. With no URI the deep
                // link is null.
                Uri uri = context.getIntent().getData();
                LogonRequestData data = new LogonRequestData.Builder().logonType(LogonType.CONNECT)
                        .logonBtnTextRes(R.string.logon_to_connect)
                        .deepLinkUri(uri != null ? uri.toString() : null).build();
                LogonPolicy.startLogon(context, data);
            }
        });

        TextView cantLogonText = view.findViewById(R.id.tv_cant_logon);
        WebViewUtils.setClickListener(cantLogonText, new DebouncedClickListener2() {
            @Override
            public final void onDebouncedClick(View v) {
                FragmentActivity context = getActivity();
                if (context == null) {
                    return;
                }
                // The sheet is titled with cant_logon and lists four actions in this order: three
                // web links whose URLs come from EnvironmentConfig keys, then an intent that opens
                // the bank contact numbers screen. It is shown through the parent fragment
                // manager.
                BottomSheetFactory.showWithResId(getParentFragmentManager(), R.string.cant_logon, Arrays.<BaseAdapterItem>asList(
                        new UrlActionItem(R.string.forgot_can_title, EnvironmentConfig.getURL("kFForgottenCANURL")),
                        new UrlActionItem(R.string.forgot_internet_pwd, EnvironmentConfig.getURL("kFForgottenPwdURL")),
                        new UrlActionItem(R.string.forgot_security_number_title, EnvironmentConfig.getURL("kFForgottenPwdURL")),
                        new IntentActionItem(new Intent(getContext(), BankContactNumbersActivity.class))));

            }
        });


        return view;
    }

}
