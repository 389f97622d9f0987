/*
 * Screen shown after a call ends, with a done button and a go-to-banking button. Each button first
 * asks the KeepOnNextPause host, if any, to refresh. The done button then asks the
 * ConnectServicesView listener to show progress; the go-to-banking button asks it to show content.
 * Building the view also passes a null message to that listener.
 */
package org.qualaro.bank.felix.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import java.util.LinkedHashMap;
import java.util.Map;

import app.core.ConnectServicesView;
import app.core.DebouncedClickListener2;
import app.core.KeepOnNextPause;
import app.core.WebViewUtils;

import org.bom.bank.R;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Fragment to display when a call has Finished.
 */
public final class ConnectCallFinishedFragment extends AbstractConnectFragment {
    /**
     * Null when the host context is not a KeepOnNextPause; notifyFinished then does nothing.
     */
    private KeepOnNextPause finishListener;

    /** {@inheritDoc} */
    @Override
    public final void onAttach(@NotNull Context context) {
        // The superclass attach runs first, then this class keeps the host as a KeepOnNextPause
        // when it implements it.
        super.onAttach(context);

        if (context instanceof KeepOnNextPause) {
            this.finishListener = (KeepOnNextPause) context;
        }
    }

    /** {@inheritDoc} */
    @Override
    public final View onCreateView(@NotNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_connect_call_finished, container, false);

        // Both handlers call notifyFinished before touching listener, so the refresh is requested
        // even when no ConnectServicesView is attached.
        WebViewUtils.setOnClickListener(view.findViewById(R.id.done_button), new DebouncedClickListener2() {
            @Override
            public final void onDebouncedClick(@NotNull View clickedView) {
                ConnectCallFinishedFragment.notifyFinished(ConnectCallFinishedFragment.this);
                ConnectServicesView listener;
                if ((listener = ConnectCallFinishedFragment.this.listener) != null) {
                    listener.showProgress();
                }

            }
        });
        WebViewUtils.setOnClickListener(view.findViewById(R.id.go_to_banking_button), new DebouncedClickListener2() {
            @Override
            public final void onDebouncedClick(@NotNull View clickedView) {
                ConnectCallFinishedFragment.notifyFinished(ConnectCallFinishedFragment.this);
                ConnectServicesView listener;
                if ((listener = ConnectCallFinishedFragment.this.listener) != null) {
                    listener.showContent();
                }

            }
        });
        ConnectServicesView listener;
        if ((listener = this.listener) != null) {
            // A null message is sent each time the view is created; ConnectServicesFragment sends
            // the category heading in the same call.
            listener.showMessage((String) null);
        }

        return view;
    }

    /**
     * No-op when the host did not implement KeepOnNextPause.
     */
    public static void notifyFinished(ConnectCallFinishedFragment fragment) {
        // Reads the fragment's private finishListener; both button handlers call this with the
        // enclosing fragment.
        KeepOnNextPause finishListener = fragment.finishListener;
        if (finishListener != null) {
            finishListener.refresh();
        }
    }

    @NotNull
    public static Fragment newInstance() {
        // No arguments bundle is set, since this fragment reads no per-instance input.
        Fragment fragment = (Fragment)(new ConnectCallFinishedFragment());
        return fragment;
    }

    /**
     * This map is separate from the base class map, and the clearViews override below clears only
     * this one.
     */
    private Map<Integer, View> viewCache2 = new LinkedHashMap();

    @Override
    public final void onDestroyView() {
        // The superclass onDestroyView already calls clearViews, so this second call runs on an
        // already cleared map and changes nothing.
        super.onDestroyView();
        clearViews();
    }

    @Override
    public final void clearViews() {
        viewCache2.clear();
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(byte marker) {
            this();
        }
    }

    static {
        // Creates one Companion during class initialisation; the instance is not stored.
        new Companion((byte)0);
    }
}
