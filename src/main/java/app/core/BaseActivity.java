/*
 * Base for the app's activities: it fixes the creation order, tracks whether fragments may be
 * changed, and replays deferred work on resume. onCreate is final and calls initBundle before the
 * layout is set and afterCreate once the queues and close animations are ready. While visible is
 * false, DialogDisplayTask queues dialogs in pendingDialogs. onResumeFragments later commits
 * queued transactions, notifies dismissed dialogs and shows the queued ones. onResume and onPause
 * also drive the MobileCore lifecycle and flush queued analytics hits.
 */
package app.core;

import dagger.android.AndroidInjector;
import android.content.Intent;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.view.accessibility.AccessibilityEvent;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.adobe.marketing.mobile.Analytics;
import com.adobe.marketing.mobile.MobileCore;
import com.dorrifen.banking.android.commons.base.ApplicationBase;
import com.dorrifen.banking.android.commons.lifecycle.IntentStack;
import com.dorrifen.banking.commons.CommonsRegistry;

import dagger.android.DispatchingAndroidInjector;
import javax.inject.Inject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

public abstract class BaseActivity extends AppCompatActivity implements SupportInjectable {



  /**
   * Shared by every instance and overwritten in each onCreate, so it holds the simple name of the
   * most recently created activity.
   */
  static String TAG;

  /**
   * Set once when the class loads and written into every saved state, so onCreate can tell a
   * bundle from an earlier process.
   */
  private static long startTime = System.currentTimeMillis();
  private int closeExitAnimation;
  private int closeEnterAnimation;
  private String pendingTag = null;
  /**
   * True from onResumeFragments until the next onSaveInstanceState or onStop.
   */
  AtomicBoolean visible = new AtomicBoolean(false);
  private FragmentTransactionQueue transactions;
  List<PendingDialog> pendingDialogs; // Populated when dialog is queued & cleared in onResumeFragments
  private List<String> queuedDismissTags;

  @Inject
  public DispatchingAndroidInjector<Fragment> androidInjector;

  protected abstract int getLayoutResId();

  @Override
  public boolean dispatchPopulateAccessibilityEvent(final AccessibilityEvent event) {
    return super.dispatchPopulateAccessibilityEvent(event);
  }

  @Override
  public void finish() {
    super.finish();
    overridePendingTransition(closeEnterAnimation, closeExitAnimation);
  }

  @Override
  public void onBackPressed() {

    // The logger is fetched from the registry on first use and cached in LoggerHolder; each log
    // call repeats this guard.
    if (LoggerHolder.logger == null) {
      LoggerHolder.logger = CommonsRegistry.INSTANCE.lookup(Logger.class);
    }
    LoggerHolder.logger.debug(TAG, "onBackPressed");

    super.onBackPressed();
  }

  @Override
  public final void onCreate(final Bundle savedInstanceState) {

    TAG = getClass().getSimpleName();
    if (LoggerHolder.logger == null) {
      LoggerHolder.logger = CommonsRegistry.INSTANCE.lookup(Logger.class);
    }
    LoggerHolder.logger.debug(TAG, "onCreate");
    super.onCreate(savedInstanceState);

    // getLong returns 0 for a missing key, which differs from startTime, so a bundle without it
    // also counts as a restart; a bundle saved by this same process carries an equal value and
    // does not.
    boolean restart = (savedInstanceState != null)
        && (savedInstanceState.getLong("application_id") != startTime);

    if (restart) {
      // finish only marks the activity for closing, so the rest of onCreate still runs.
      overridePendingTransition(0, 0);
      if (isTaskRoot()) {
        finish();
      } else {
        finish();
      }
    }

    initBundle(savedInstanceState);
    setContentView(getLayoutResId());
    transactions = new FragmentTransactionQueue();
    pendingDialogs = new ArrayList<>();
    queuedDismissTags = new ArrayList<>();

    // set default activity close transitions
    TypedArray typedArray = getTheme().obtainStyledAttributes(new int[] {android.R.attr
          .windowAnimationStyle});
    int windowAnimationResource = typedArray.getResourceId(0, 0);
    typedArray.recycle();

    typedArray = getTheme().obtainStyledAttributes(windowAnimationResource, new int[] {android.R
        .attr
        .activityCloseEnterAnimation, android.R.attr
          .activityCloseExitAnimation});
    closeEnterAnimation = typedArray.getResourceId(0, 0);
    closeExitAnimation = typedArray.getResourceId(1, 0);
    typedArray.recycle();

    // Runs last so subclasses such as ToolbarActivity can find views in the inflated layout.
    afterCreate(savedInstanceState); // super hook
  }

  @Override
  public void onSaveInstanceState(Bundle outState) {
    if (LoggerHolder.logger == null) {
      LoggerHolder.logger = CommonsRegistry.INSTANCE.lookup(Logger.class);
    }
    LoggerHolder.logger.debug(TAG, "onSaveInstanceState called.");
    // Cleared before saving because the support library throws IllegalStateException for
    // transactions committed after state is saved; dialogs are queued instead.
    visible.set(false);
    outState.putLong("application_id", startTime);
    super.onSaveInstanceState(outState);
  }

  @Override
  public void onResumeFragments() {
    super.onResumeFragments();

    visible.set(true);

    // Replayed here because fragments have resumed and commits are allowed again.
    transactions.commitPending(this.getSupportFragmentManager());

    for (final String tag : queuedDismissTags) {
      if (LoggerHolder.logger == null) {
        LoggerHolder.logger = CommonsRegistry.INSTANCE.lookup(Logger.class);
      }
      LoggerHolder.logger.debug(TAG, ("Queued dialog with tag '" + tag + "' was dismissed."));
      final Fragment frag = this.getSupportFragmentManager().findFragmentByTag(tag);
      final ConfirmDialogFragment dialog = (frag != null && frag instanceof ConfirmDialogFragment)
          ? (ConfirmDialogFragment) frag : null;
      if (dialog != null) {
        dialog.onQueuedDismissed();
      }
    }
    queuedDismissTags.clear();

    for (final PendingDialog item : pendingDialogs) {
      final String tag = item.tag;
      if (LoggerHolder.logger == null) {
        LoggerHolder.logger = CommonsRegistry.INSTANCE.lookup(Logger.class);
      }
      LoggerHolder.logger.debug(TAG, "Queued dialog with tag '" + tag + "' was displayed.");
      final ConfirmDialogFragment dialog = item.fragment;
      final DialogOptions options = item.options;
      // Shows the queued dialogs in order; queueWhenHidden makes DialogDisplayTask drop a second
      // entry with the same tag.
      dialog.show(this.getSupportFragmentManager(), tag);
      if (options.showOnResume) {
      }
    }
    pendingDialogs.clear();
  }

  @Override
  public void onResume() {

    super.onResume();

    // Takes at most one intent per resume: it is started while the application reports itself in
    // the foreground, and otherwise handed back through addIntent.
    if (!IntentStack.INSTANCE.getStack().empty()) {
      final Intent intent = (Intent) IntentStack.INSTANCE.getStack().pop();
      if (((ApplicationBase) this.getApplication()).isInForeground) {
        this.startActivity(intent);
      } else {
        IntentStack.INSTANCE.addIntent(intent);
      }
    }

    MobileCore.setApplication(getApplication());
    MobileCore.lifecycleStart((Map) null);
    Analytics.sendQueuedHits();

  }

  @Override
  public void onPause() {

    super.onPause();

    MobileCore.lifecyclePause();
    Analytics.sendQueuedHits();

  }

  @Override
  public void onStop() {

    if (LoggerHolder.logger == null) {
      LoggerHolder.logger = CommonsRegistry.INSTANCE.lookup(Logger.class);
    }
    LoggerHolder.logger.debug(TAG, "onStop");

    visible.set(false);

    super.onStop();
  }

  @Override
  public void onDestroy() {

    super.onDestroy();

    if (LoggerHolder.logger == null) {
      LoggerHolder.logger = CommonsRegistry.INSTANCE.lookup(Logger.class);
    }
    LoggerHolder.logger.debug(TAG, "onDestroy. isFinishing: " + this.isFinishing());

  }

  /**
   * True only when a ConfirmDialogFragment with this tag exists and its Dialog exists and is
   * showing.
   */
  public final boolean isDialogShowing(final String tag) {
    final Fragment frag = this.getSupportFragmentManager().findFragmentByTag(tag);
    final ConfirmDialogFragment dialog = (frag != null && frag instanceof ConfirmDialogFragment)
        ? (ConfirmDialogFragment) frag : null;
    if (dialog != null) {
      if (dialog.getDialog() != null && dialog.getDialog().isShowing()) {
        return true;
      }

    }
    return false;
  }

  @Override
  public final AndroidInjector<Fragment> androidInjector() {
    return androidInjector;
  }

  public void initBundle(Bundle bundle) {
  }

  /**
   * Hook run at the end of onCreate, after the layout and queues exist; empty by default.
   */
  public void afterCreate(Bundle bundle) {
  }


  /**
   * A dialog waiting, with its tag and options, for onResumeFragments.
   */
  static final class PendingDialog {

    ConfirmDialogFragment fragment;
    String tag;
    DialogOptions options;

    PendingDialog(ConfirmDialogFragment fragment, String tag, DialogOptions options) {
      this.fragment = fragment;
      this.tag = tag;
      this.options = options;
    }

  }
}
