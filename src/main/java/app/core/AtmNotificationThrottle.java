/*
 * Decides whether a notification for a key was already sent within the last week, using a
 * millisecond timestamp kept in the shared PreferencesStore, which is looked up lazily from
 * CommonsRegistry. An entry older than the window is deleted as a side effect, so the next call
 * finds no timestamp.
 */
package app.core;

import com.dorrifen.banking.commons.CommonsRegistry;
import com.dorrifen.banking.commons.store.Key;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.concurrent.TimeUnit;

public final class AtmNotificationThrottle {

    // true while the stored time for the key lies within 7 days of the given calendar; older entries are removed
    public static boolean isRecentlyNotified(final Calendar calendar, final Key key) {
        if (PreferencesHolder.provider == null) {
            PreferencesHolder.provider = CommonsRegistry.INSTANCE.lookup(PreferencesStore.class);
        }
        long longValue = PreferencesHolder.provider.getLong(key, 0L);
        // The default of 0 stands for "no notification recorded", so a missing key is never
        // throttled.
        if (longValue == 0L) {
            return false;
        } else {
            final Calendar instance = GregorianCalendar.getInstance();
            instance.setTimeInMillis(longValue);
            // DAYS.convert truncates, so a gap of 7 days 23 hours counts as 7 and passes while 8
            // days fails; Math.abs also accepts stamps later than the given calendar.
            final boolean b = TimeUnit.DAYS.convert(Math.abs(instance.getTimeInMillis() - calendar
                    .getTimeInMillis()), TimeUnit.MILLISECONDS) <= 7L;
            if (!b) {
                if (PreferencesHolder.provider == null) {
                    PreferencesHolder.provider = CommonsRegistry.INSTANCE.lookup(PreferencesStore.class);
                }
                PreferencesHolder.provider.remove(key);
            }
            return b;
        }
    }
}
