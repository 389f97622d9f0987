package com.evdedex.infra.messaging_ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RatingBar;

import androidx.fragment.app.Fragment;

import app.core.ChatContext;
import app.core.ConversationCallbacks;

import org.bom.bank.R;

/**
 * The satisfaction survey over a closed conversation: a rating of 1 to 5 and an optional comment.
 * Submitting hands both to the conversation fragment and shows the thanks. The tool bar's Skip
 * (showFeedback) goes straight to the thanks, its Done (hideFeedback) closes the survey. Submit
 * waits for a rating and a connection (setConnected).
 */
public class FeedbackFragment extends Fragment implements ChatContext {
    private View form;
    private View thanks;
    private RatingBar ratingBar;
    private EditText comment;
    private Button submit;
    private boolean connected;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.lpmessaging_ui_feedback_layout, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        form = view.findViewById(R.id.lpui_feedback_form);
        thanks = view.findViewById(R.id.lpui_feedback_thanks);
        ratingBar = view.findViewById(R.id.lpui_feedback_rating);
        comment = view.findViewById(R.id.lpui_feedback_comment);
        submit = view.findViewById(R.id.lpui_feedback_submit);
        ratingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar bar, float rating, boolean fromUser) {
                updateSubmit();
            }
        });
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getParentFragment() instanceof ConversationCallbacks) {
                    ((ConversationCallbacks) getParentFragment()).submitFeedback(comment.getText().toString(), Math.round(ratingBar.getRating()));
                }
                showFeedback();
            }
        });
        updateSubmit();
    }

    /**
     * The conversation's connection came or went: submit only while connected.
     */
    public void setConnected(boolean connected) {
        this.connected = connected;
        updateSubmit();
    }

    private void updateSubmit() {
        if (submit != null) {
            submit.setEnabled(connected && ratingBar.getRating() > 0);
        }
    }

    @Override
    public void showFeedback() {
        form.setVisibility(View.GONE);
        thanks.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideFeedback() {
        closeSurvey();
    }

    /**
     * Closes the survey (the conversation fragment slides it out); false when it was not up.
     */
    public boolean closeSurvey() {
        if (!isAdded() || !(getParentFragment() instanceof ConversationCallbacks)) {
            return false;
        }
        ((ConversationCallbacks) getParentFragment()).slideOutFragment();
        return true;
    }
}
