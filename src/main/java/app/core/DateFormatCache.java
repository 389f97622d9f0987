/*
 * Caches Format objects built by a subclass's createFormat, keyed by pattern, time zone and
 * locale, so that each combination is built about once per cache instance and then shared. The
 * style-based getters first turn a date style, a time style or both into a locale pattern string,
 * held in a static map, and then go through getFormat. A null time zone or locale means the JVM
 * default at call time.
 */
package app.core;

import java.text.DateFormat;
import java.text.Format;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Locale;
import java.util.Objects;
import java.util.TimeZone;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

public abstract class DateFormatCache<F extends Format>
{
    private final ConcurrentMap<CacheKey, F> formatCache = new ConcurrentHashMap<CacheKey, F>(7);

    /**
     * Shared by every subclass and keyed by (dateStyle, timeStyle, locale), where a null style
     * means that part is omitted.
     */
    private static final ConcurrentMap<CacheKey, String> PATTERN_CACHE = new ConcurrentHashMap<CacheKey, String>(7);

    public final F getFormat(String pattern, TimeZone timeZone, Locale locale)
    {
        Objects.requireNonNull(pattern, "pattern must not be null");

        // Defaults are resolved before the key is built, so a null argument and the explicit
        // default share one entry.
        if (timeZone == null)
        {
            timeZone = TimeZone.getDefault();
        }
        if (locale == null)
        {
            locale = Locale.getDefault();
        }
        CacheKey key = new CacheKey(pattern, timeZone, locale);
        F format = this.formatCache.get(key);
        if (format == null)
        {
            format = createFormat(pattern, timeZone, locale);
            // Two threads can miss at once and both call createFormat. putIfAbsent keeps the first
            // stored value and the loser returns that one, so callers share one instance per key
            // even though createFormat may run twice.
            F previous = this.formatCache.putIfAbsent(key, format);
            if (previous != null)
            {
                format = previous;
            }
        }
        return format;
    }

    protected abstract F createFormat(String pattern, TimeZone timeZone, Locale locale);

    public final F getFormat(int dateStyle, int timeStyle, TimeZone timeZone, Locale locale)
    {
        if (locale == null)
        {
            locale = Locale.getDefault();
        }
        return getFormat(toPattern(dateStyle, timeStyle, locale), timeZone, locale);
    }

    public final F getDateFormat(int dateStyle, TimeZone timeZone, Locale locale)
    {
        if (locale == null)
        {
            locale = Locale.getDefault();
        }
        return getFormat(toPattern(dateStyle, null, locale), timeZone, locale);
    }

    public final F getTimeFormat(int timeStyle, TimeZone timeZone, Locale locale)
    {
        if (locale == null)
        {
            locale = Locale.getDefault();
        }
        return getFormat(toPattern(null, timeStyle, locale), timeZone, locale);
    }

    private static String toPattern(Integer dateStyle, Integer timeStyle, Locale locale)
    {
        CacheKey key = new CacheKey(dateStyle, timeStyle, locale);
        String pattern = PATTERN_CACHE.get(key);
        if (pattern == null)
        {
            String previous;
            try
            {
                SimpleDateFormat formatter;
                // The date-only and time-only getters each pass one null style and never both, so
                // exactly one factory is chosen.
                if (dateStyle == null)
                {
                    formatter = (SimpleDateFormat)DateFormat.getTimeInstance(timeStyle.intValue(), locale);
                }
                else
                {
                    if (timeStyle == null) {
                        formatter = (SimpleDateFormat)DateFormat.getDateInstance(dateStyle.intValue(), locale);
                    }
                    else {
                        formatter = (SimpleDateFormat)DateFormat.getDateTimeInstance(dateStyle.intValue(), timeStyle.intValue(), locale);
                    }
                }
                pattern = formatter.toPattern();
                previous = PATTERN_CACHE.putIfAbsent(key, pattern);
            }
            catch (ClassCastException e)
            {
                // If the factory's result is not a SimpleDateFormat, the cast fails and is
                // reported as an IllegalArgumentException naming the locale.
                throw new IllegalArgumentException("No date time pattern for locale: " + locale);
            }
            if (previous != null) {
                pattern = previous;
            }
        }
        return pattern;
    }

    static final class CacheKey {
        private final Object[] values;
        private int hash;

        CacheKey(Object... values) {
            this.values = values;
        }

        @Override
        public final boolean equals(Object other)
        {
            // Compares element by element in position order. For example, (3, null, locale) and
            // (null, 3, locale) hash alike yet differ; the cast relies on the maps holding only
            // CacheKeys.
            return Arrays.equals(this.values, ((CacheKey) other).values);
        }

        @Override
        public final int hashCode() {
            // Computed lazily and cached, skipping null elements. A result of 0 is recomputed on
            // each call. For example, hashes 3 then 5 give 0*7+3 = 3, then 3*7+5 = 26.
            if (this.hash == 0)
            {
                int result = 0;
                for (Object value : this.values) {
                    if (value != null) {
                        result = result * 7 + value.hashCode();
                    }
                }
                this.hash = result;
            }
            return this.hash;
        }
    }
}
