/*
 * Base fragment that guards the attach and resume callbacks so that exceptions from subclass hooks
 * are logged instead of thrown. It forwards progress, keyboard, error and web-page requests to its
 * host when that host is a BaseAppCompatActivity. When the host is any other type, or
 * getActivity() returns null because the fragment is detached, those requests are only logged. The
 * logger lives in the shared static LoggerHolder.logger, and each call site looks it up from
 * CommonsRegistry if it is not yet set. onSaveInstanceState writes the application id that
 * onCreateView later checks to decide whether to build a view at all.
 */
package app.core;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.dorrifen.banking.android.commons.util.NetworkCheck;
import com.dorrifen.banking.android.logon.model.SBGError;
import com.dorrifen.banking.commons.CommonsRegistry;

import java.util.Map;

import org.qualaro.bank.logon.model.GenericError;

public class BaseFragment2 extends Fragment implements OffersPageFragment {
    public static final String TAG = "BaseFragment";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // When ApplicationUtils.isStaleApplication judges the restored state stale, no view is
        // created; the id it checks is the one putApplicationId stores in onSaveInstanceState.
        if (ApplicationUtils.isStaleApplication(savedInstanceState)) {
            return null;
        } else {
            final View view = super.onCreateView(inflater, container, savedInstanceState);
            return view;
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // super.onAttach has already run, so a failing onViewAttach is logged with its message and
        // does not stop attachment.
        try {
            onViewAttach(context);
        } catch (Exception e) {
            // Lazy lookup: the shared logger may not be set yet, and later calls anywhere reuse
            // the one found here.
            if (LoggerHolder.logger == null) {
                LoggerHolder.logger = CommonsRegistry.INSTANCE.lookup(Logger.class);
            }
            LoggerHolder.logger.error(TAG, e.getMessage(), e);
        }
    }

    /**
     * Lifecycle callback to be invoked after fragment gets attached to the activity.
     *
     * @param context
     *         attached context to the fragment
     */
    protected void onViewAttach(Context context) {
        // The default hook only logs; subclasses override it to run work once the host context is
        // attached.
        if (LoggerHolder.logger == null) {
            LoggerHolder.logger = CommonsRegistry.INSTANCE.lookup(Logger.class);
        }
        LoggerHolder.logger.info(TAG, "onViewAttach()");
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            // Same guard as onAttach: the subclass hook runs after super.onResume, and its
            // exceptions are logged, not rethrown.
            onViewResume();
        } catch (Exception e) {
            if (LoggerHolder.logger == null) {
                LoggerHolder.logger = CommonsRegistry.INSTANCE.lookup(Logger.class);
            }
            LoggerHolder.logger.error(TAG, e.getMessage(), e);
        }
    }

    /**
     * Lifecycle callback to be called when fragment gets resumed
     */
    protected void onViewResume() {
        if (LoggerHolder.logger == null) {
            LoggerHolder.logger = CommonsRegistry.INSTANCE.lookup(Logger.class);
        }
        LoggerHolder.logger.info(TAG, "onViewResume()");
    }

    @Override
    public void onPause() {
        super.onPause();
        try {
            // Pause has no subclass hook; only the log call runs inside the guard.
            if (LoggerHolder.logger == null) {
                LoggerHolder.logger = CommonsRegistry.INSTANCE.lookup(Logger.class);
            }
            LoggerHolder.logger.info(TAG, "onViewPause()");
        } catch (Exception e) {
            if (LoggerHolder.logger == null) {
                LoggerHolder.logger = CommonsRegistry.INSTANCE.lookup(Logger.class);
            }
            LoggerHolder.logger.error(TAG, e.getMessage(), e);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        // Stores the application id in the bundle that a later onCreateView passes to
        // isStaleApplication.
        ApplicationUtils.putApplicationId(savedInstanceState);
        super.onSaveInstanceState(savedInstanceState);
    }

    /**
     * Hide progress dialog from host activity
     */
    public final void hideProgress() {
        final FragmentActivity activity = getActivity();
        // getActivity() is null once the fragment is detached, so this instanceof test also covers
        // that case and falls through to the debug log.
        if (activity instanceof BaseAppCompatActivity) {
            final BaseAppCompatActivity activityRef = (BaseAppCompatActivity) activity;
            // runOnUiThread lets this be called from a worker thread; on the UI thread the
            // ProgressUpdater runs at once. The flag false hides the progress and true shows it.
            activityRef.runOnUiThread(new BaseAppCompatActivity.ProgressUpdater(activityRef, false, null));
        } else {
            if (LoggerHolder.logger == null) {
                LoggerHolder.logger = CommonsRegistry.INSTANCE.lookup(Logger.class);
            }
            LoggerHolder.logger.debug(TAG, "BaseFragment should be attached on BaseAppCompatActivity");
        }
    }

    /**
     * Show progress dialog from host activity
     */
    public final void showProgress() {
        final FragmentActivity activity = getActivity();
        if (activity instanceof BaseAppCompatActivity) {
            final BaseAppCompatActivity activityRef = (BaseAppCompatActivity) activity;
            activityRef.runOnUiThread(new BaseAppCompatActivity.ProgressUpdater(activityRef, true, null));
        } else {
            if (LoggerHolder.logger == null) {
                LoggerHolder.logger = CommonsRegistry.INSTANCE.lookup(Logger.class);
            }
            LoggerHolder.logger.debug(TAG, "BaseFragment should be attached on BaseAppCompatActivity");
        }
    }

    /**
     * Hide keyboard from host activity
     */
    public final void hideKeyboard() {
        final FragmentActivity activity = getActivity();
        if (activity instanceof BaseAppCompatActivity) {
            final BaseAppCompatActivity activityRef = (BaseAppCompatActivity) activity;
            // getCurrentFocus may be null when no view has focus; ViewUtils receives it as is.
            ViewUtils.hideKeyboard(activityRef, activityRef.getCurrentFocus());
        } else {
            if (LoggerHolder.logger == null) {
                LoggerHolder.logger = CommonsRegistry.INSTANCE.lookup(Logger.class);
            }
            LoggerHolder.logger.debug(TAG, "BaseFragment should be attached on BaseAppCompatActivity");
        }
    }

    /**
     * Show error on host activity according to the {@link SBGError}
     *
     * @param error
     * @param clearLogout
     *         indicate to clear logout on proceed
     */
    public final void showError(SBGError error, boolean clearLogout) {
        FragmentActivity activity = getActivity();
        if (activity instanceof BaseAppCompatActivity) {
            final BaseAppCompatActivity activityRef = (BaseAppCompatActivity) activity;
            // clearLogout is passed through unchanged; the host decides how the error is shown.
            activityRef.handleErrorWith(error, clearLogout);
        } else {
            if (LoggerHolder.logger == null) {
                LoggerHolder.logger = CommonsRegistry.INSTANCE.lookup(Logger.class);
            }
            LoggerHolder.logger.debug(TAG, "BaseFragment should be attached on BaseAppCompatActivity");
        }
    }

    @Override
    public Map<String, Object> getAnalyticsData() {
        // Null by default; subclasses that report analytics data override this.
        return null;
    }

    /**
     * Opens the given url when connected, else shows the no internet connection error
     *
     * @param message url to be opened
     */
    public final void showMessage(String message) {
        FragmentActivity activity = getActivity();
        if (activity instanceof BaseAppCompatActivity) {
            final BaseAppCompatActivity activityRef = (BaseAppCompatActivity) activity;
            // Without a connection the page is not opened; the host shows NO_INTERNET_CONNECTION
            // with clearLogout false instead.
            if (NetworkCheck.isConnected(activityRef)) {
                AppLinks.openWebPage(activityRef, message);
            } else {
                activityRef.handleErrorWith(GenericError.NO_INTERNET_CONNECTION, false);
            }
        } else {
            if (LoggerHolder.logger == null) {
                LoggerHolder.logger = CommonsRegistry.INSTANCE.lookup(Logger.class);
            }
            // Unlike the other forwarders, a wrong host is logged at warn level here.
            LoggerHolder.logger.warn(TAG, "activity should be instance of the SBGBaseActivity");
        }
    }

    @Override
    public final String getPageName() {
        // Keyed by the runtime subclass's fully qualified name, so each subclass maps to its own
        // tracking key; the method is final, so subclasses cannot change it.
        return TrackingKeys.get(this.getClass().getName());
    }


    @Override
    public boolean isBackEnabled() {
        // Returns false unless a subclass overrides it.
        return false;
    }

    /** A biometric scan succeeded: the host shows progress while the logon goes on. */
    public void onBiometricSuccess() {
        showProgress();
    }
}
