package com.evdedex.infra.messaging_ui.fragment;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

import app.core.BroadcastRegistrar;
import app.core.ConversationView;

import org.bom.bank.R;

/**
 * The bar over the conversation that tells how its connection stands: connecting, no network, or
 * a failed connection that a tap retries through the screen (conversationView). Once connected it says so and
 * goes away a moment later. The screen keeps its receiver (receiverRegistrar) while it is up.
 */
public class ConnectionStatusController extends AppCompatTextView {
    private static final long CONNECTED_SHOWN_MS = 1000L;

    public ConversationView conversationView;
    public BroadcastRegistrar receiverRegistrar;
    /** Hides the bar once "connected" has been shown. */
    public final Runnable hideRunnable = new Runnable() {
        @Override
        public void run() {
            setVisibility(View.GONE);
        }
    };
    /** Shows "connecting". */
    public final Runnable showConnectingRunnable = new Runnable() {
        @Override
        public void run() {
            show(R.string.lp_connection_status_connecting, false);
        }
    };

    public ConnectionStatusController(Context context) {
        super(context);
    }

    public ConnectionStatusController(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ConnectionStatusController(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Connected: a bar that is up says so and hides; a hidden one stays hidden.
     */
    public void showConnected() {
        removeCallbacks(showConnectingRunnable);
        removeCallbacks(hideRunnable);
        if (getVisibility() == View.VISIBLE) {
            show(R.string.lp_connection_status_connected, false);
            postDelayed(hideRunnable, CONNECTED_SHOWN_MS);
        }
    }

    /**
     * Not connected: "connecting" when showStatus, otherwise no bar.
     */
    public void showNotConnected(boolean showStatus) {
        removeCallbacks(hideRunnable);
        if (showStatus) {
            post(showConnectingRunnable);
        } else {
            removeCallbacks(showConnectingRunnable);
            setVisibility(View.GONE);
        }
    }

    /** No network: the bar says so until the connection comes back. */
    public void showNoNetwork() {
        removeCallbacks(showConnectingRunnable);
        removeCallbacks(hideRunnable);
        show(R.string.lp_no_network_toast_message, false);
    }

    /** The server could not be reached: a tap on the bar connects again. */
    public void showConnectionError() {
        removeCallbacks(showConnectingRunnable);
        removeCallbacks(hideRunnable);
        show(R.string.lp_connection_status_error, true);
    }

    private void show(int text, boolean retry) {
        setText(text);
        setOnClickListener(retry ? new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (conversationView != null) {
                    conversationView.reconnect();
                }
            }
        } : null);
        setClickable(retry);
        setVisibility(View.VISIBLE);
    }
}
