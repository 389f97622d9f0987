package app.core;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.FragmentTransaction;

import org.bom.bank.R;

/**
 * A secured form's address arrived (FormUpdateCallback): the form opens over the conversation,
 * the tool bar switches to the secured form's with the form's title.
 */
public final class FormUrlListener implements BroadcastRegistrar.BroadcastListener {
    private final ConversationFragment fragment;

    public FormUrlListener(ConversationFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onBroadcastReceived(Context context, Intent intent) {
        if (!fragment.isAdded()) {
            return;
        }
        SecuredFormFragment form = new SecuredFormFragment();
        Bundle arguments = new Bundle();
        arguments.putString("form_url", intent.getStringExtra("url"));
        form.setArguments(arguments);
        FragmentTransaction transaction = fragment.getChildFragmentManager().beginTransaction();
        transaction.add(R.id.lpui_fragment_child_container, form, "SecuredFormFragment");
        transaction.addToBackStack("SecuredFormFragment");
        transaction.commit();
        fragment.showFeedbackFragment(intent.getStringExtra("form_title"));
    }
}
