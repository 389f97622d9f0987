/*
 * Decides whether a service is open at the current server time, given a schedule string of one or
 * more time-and-day windows. isAvailableNow reads the last response-header time from preferences,
 * turns it into a calendar through parseServerDate, and checks each window one field at a time
 * with matchesWindow. It answers true for a null or blank schedule, true as soon as one window
 * matches all three fields, and false otherwise.
 */
package app.core;

import com.dorrifen.banking.commons.CommonsRegistry;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.qualaro.bank.preference.DefaultSharedPrefConstants;

public final class FelixAvailability {
    private static final String logTag = "FelixAvailability";

    public static boolean isAvailableNow(String serviceAvailability) {
        if (PreferencesHolder.store == null) {
            PreferencesHolder.store = CommonsRegistry.INSTANCE.lookup(PreferencesStore.class);
        }
        // The time comes from the stored response header, not the device clock, and is parsed with
        // a fixed HTTP-date pattern using US day and month names.
        Calendar serverDate = parseServerDate(PreferencesHolder.store.getStringValueOrDefault(DefaultSharedPrefConstants.KEY_LAST_LOGIN_TIME_FROM_RESPONSE_HEADER, null));
        boolean returnVal = true;
        if(serviceAvailability!=null && !serviceAvailability.trim().isEmpty()) {
            // Each window reads "H:MM-H:MM,D" or "H:MM-H:MM,D-D", days 1 (Monday) to 7 (Sunday)
            Pattern timePat = Pattern.compile("(\\d{1,2}:\\d{2})-(\\d{1,2}:\\d{2}),(\\d-\\d|\\d)");
            Matcher availSched = timePat.matcher(serviceAvailability);
            boolean hourFound = false;
            // Worked example: for "9:00-17:00,1-5" on a Wednesday at 10:30, the start check passes
            // (10 > 9) and the end check passes (10 < 17). The day check also passes, because
            // Wednesday maps to 3, which lies inside 1..5. True is returned at once.
            while (availSched.find()) {

                String hourString = availSched.group();
                Matcher timeMatcher = timePat.matcher(hourString);
                if (timeMatcher.matches()) {
                    // Reset for each window so that a failure in an earlier window does not count
                    // against this one. Any failed field of this window makes it false.
                    returnVal = true;
                    for (int i = 1; i < timeMatcher.groupCount() + 1; i++) {
                        hourFound = matchesWindow(serverDate, i, timeMatcher.group(i));

                        if (!hourFound) {
                            returnVal = false;
                        }
                    }

                    if (returnVal) {
                        return returnVal;
                    }
                }
            }
            // A non-empty schedule with no fully matching window, or with text the pattern never
            // finds, means unavailable.
            returnVal = false;
        } else {
            returnVal = true;
        }

        return returnVal;
    }

    // field 1 is the start time, 2 the end time, 3 the day or day range
    private static boolean matchesWindow(Calendar serverDate, int field, String timeString) {
        int hours;
        int minutes;
        boolean ret = false;
        switch (field) {
            case 1:
                String[] begintime = timeString.split(":");
                hours = 0;
                minutes = 0;
                try {
                    hours = Integer.parseInt(begintime[0]);
                    minutes = Integer.parseInt(begintime[1]);
                } catch (Exception ex) {
                    if (LoggerHolder.logger == null) {
                        LoggerHolder.logger = CommonsRegistry.INSTANCE.lookup(Logger.class);
                    }
                    LoggerHolder.logger.error(logTag, ex);
                }
                // The start is inclusive: at 9:00 with a 9:00 start, 9 >= 9 and 0 >= 0 passes,
                // while at 8:45 both hour tests fail. A start that fails to parse stays at 0:00,
                // which every time passes.
                if ((serverDate.get(Calendar.HOUR_OF_DAY) > hours) || (serverDate.get(Calendar.HOUR_OF_DAY) >= hours && (serverDate.get(Calendar.MINUTE) >= minutes))) {
                    ret = true;
                }
                break;
            case 2:
                String[] endtime = timeString.split(":");
                hours = 0;
                minutes = 0;
                try {
                    hours = Integer.parseInt(endtime[0]);
                    minutes = Integer.parseInt(endtime[1]);
                } catch (Exception ex) {
                    if (LoggerHolder.logger == null) {
                        LoggerHolder.logger = CommonsRegistry.INSTANCE.lookup(Logger.class);
                    }
                    LoggerHolder.logger.error(logTag, ex);
                }
                // The end is inclusive to the minute: with a 17:00 end, 17:00 passes but 17:30
                // fails because 30 > 0. A window whose end is before its start, such as
                // 22:00-2:00, can never pass both checks.
                if ((serverDate.get(Calendar.HOUR_OF_DAY) < hours) || (serverDate.get(Calendar.HOUR_OF_DAY) <= hours && (serverDate.get(Calendar.MINUTE) <= minutes))) {
                    ret = true;
                }
                break;
            case 3:
                int dayOfWeek = serverDate.get(Calendar.DAY_OF_WEEK);
                // Calendar counts Sunday as 1 and Saturday as 7. This shifts the numbering to
                // Monday 1 through Sunday 7, so Sunday becomes 7 and Monday becomes 1.
                dayOfWeek = (dayOfWeek == 1) ? 7 : (dayOfWeek - 1);
                String[] days = timeString.split("-");
                // A range like "1-5" is inclusive at both ends, and a single digit is compared
                // directly. A reversed range such as "6-2" matches no day.
                if (days!=null && days.length > 1) {
                    int beginDay = 0;
                    int endDay = 0;
                    try {
                        beginDay = Integer.parseInt(days[0]);
                        endDay = Integer.parseInt(days[1]);
                    } catch (Exception ex) {
                        if (LoggerHolder.logger == null) {
                            LoggerHolder.logger = CommonsRegistry.INSTANCE.lookup(Logger.class);
                        }
                        LoggerHolder.logger.error(logTag, ex);
                    }
                    if (dayOfWeek >= beginDay && dayOfWeek <= endDay) {
                        ret = true;
                        break;
                    }

                } else if (timeString.length() == 1) {
                    int dayMatch = 0;
                    try {
                        dayMatch = Integer.parseInt(timeString);
                    } catch (Exception ex) {
                        if (LoggerHolder.logger == null) {
                            LoggerHolder.logger = CommonsRegistry.INSTANCE.lookup(Logger.class);
                        }
                        LoggerHolder.logger.error(logTag, ex);
                    }
                    if (dayOfWeek == dayMatch) {
                        ret = true;
                        break;
                    }
                }
                break;
        }
        return ret;
    }

    private static Calendar parseServerDate(String dateString) {
        DateFormat df = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss zzz"
                ,Locale.US);
        Date date = null;
        try {
            date = df.parse(dateString);
        } catch (Exception ex) {
            if (LoggerHolder.logger == null) {
                LoggerHolder.logger = CommonsRegistry.INSTANCE.lookup(Logger.class);
            }
            LoggerHolder.logger.error(logTag, ex);
            // On a parse failure, the legacy Date(String) constructor is tried on the same text.
            date = new Date(dateString);
        }
        // Hour, minute and weekday are then read in the Australia/NSW zone, whatever zone the
        // header named.
        TimeZone timeZone = TimeZone.getTimeZone("Australia/NSW");
        GregorianCalendar gc = new GregorianCalendar();
        gc.setTimeZone(timeZone);
        gc.setTime(date);
        return gc;
    }

}
