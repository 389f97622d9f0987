/*
 * Accessibility delegate for a quick-balance account row. When the row's node info is built, it
 * adds a labelled click action if the row was created with activities shown, and a labelled
 * long-click action if the stored quick-pay preference allows it. The preferences store is looked
 * up from the registry into a shared holder on first use.
 */
package app.core;

import android.view.View;
import android.view.accessibility.AccessibilityNodeInfo;
import android.view.accessibility.AccessibilityNodeInfo.AccessibilityAction;

import com.dorrifen.banking.commons.CommonsRegistry;

import org.bom.bank.R;
import org.qualaro.bank.preference.DefaultSharedPrefConstants;

final class AccessibilityHelper extends View.AccessibilityDelegate {

    private QuickBalanceAdapter adapter;
    private boolean showActivities;

    AccessibilityHelper(QuickBalanceAdapter a, boolean isShowActivities) {
        super();
        adapter = a;
        showActivities = isShowActivities;
    }

    @Override
    public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfo info) {
        super.onInitializeAccessibilityNodeInfo(host, info);
        // This only gives ACTION_CLICK a spoken label. The click itself is handled by the listener
        // that QuickBalanceAdapter sets on the row.
        if (showActivities) {
            final AccessibilityAction activityAction = new AccessibilityAction(
                    AccessibilityNodeInfo.ACTION_CLICK,
                    adapter.context.getString(R.string.accessibility_qb_account_click));
            info.addAction(activityAction);
        }
        // long click action only when quick pay is allowed
        if (PreferencesHolder.preferences == null) {
            PreferencesHolder.preferences = CommonsRegistry.INSTANCE.lookup(PreferencesStore.class);
        }
        // Here an unset quick-pay flag counts as allowed. ItemLongClickListener reads the same key
        // with false as its default.
        if (PreferencesHolder.preferences.getBoolean(DefaultSharedPrefConstants.KEY_IS_ALLOW_QUICK_PAY, true)) {
            final AccessibilityAction qtAction = new AccessibilityAction(
                    AccessibilityNodeInfo.ACTION_LONG_CLICK,
                    adapter.context.getString(R.string.accessibility_qb_account_long_click));
            info.addAction(qtAction);
        }
    }

}
