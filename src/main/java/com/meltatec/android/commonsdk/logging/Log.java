/*
 * Filters messages by severity and forwards them to a LogSink as LogEntry objects, each tagged
 * with the current activity label. A single shared instance lives in a static field that callers
 * install with setInstance and read with getInstance. Each log method compares minLevel against
 * its own level before formatting the text and calling write. onActivityChanged stores the
 * activity label in an AtomicReference that write reads when building each entry.
 */
package com.meltatec.android.commonsdk.logging;

import android.app.Activity;

import java.util.Arrays;
import java.util.concurrent.atomic.AtomicReference;

import app.core.ActivityChangeListener;
import app.core.LogEntry;
import app.core.LogSink;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import org.json.JSONException;

public final class Log implements ActivityChangeListener
{
	public enum Level
	{
		TRACE(10), 
		/**
		 * DEBUG shares severity 10 with TRACE, so fromSeverity(10) returns TRACE, which comes
		 * first in declaration order.
		 */
		DEBUG(TRACE.severity), 
		INFO(20), 
		WARNING(30), 
		ERROR(40), 
		CRITICAL(50), 
		/**
		 * FATAL shares 50 with CRITICAL, so fromSeverity(50) yields CRITICAL and never FATAL.
		 */
		FATAL(CRITICAL.severity), 
		OFF(80);
		public static final Companion Companion;
        private final int severity;
        
		static {
			Companion = new Companion((byte)0);
		}
		
		private Level(int severity) {
			this.severity = severity;
		}
		
		public static final class Companion
		{
			private Companion() {
			}

			public Companion(byte b) {
				this();
			}

			// Falls back to ERROR when no level has the given severity
			public static Level fromSeverity(int severity) {
				Level level = Level.ERROR;
                // The first match in declaration order wins: 30 gives WARNING, while 15 matches
                // nothing and keeps ERROR.
                for (Level level2 : Level.values()) {
                    if (level2.getSeverity() == severity) {
                        level = level2;
                        break;
                    }
                }
                return level;
			}
		}

		public final int getSeverity() {
			return severity;
		}
		
		/**
		 * True when this level's severity is at or below the argument's; with minLevel WARNING
		 * (30), ERROR (40) passes and DEBUG (10) does not.
		 */
		public final boolean isLowerOrEqual(final Level Level) {
			Intrinsics.checkNotNullParameter(Level, "");
            return severity <= Level.severity;
		}
	}

	public static final class Companion {
		private Companion() {
		}

		public Companion(byte b) {
			this();
		}
	}
	
	/**
	 * Stays null until setInstance is called; getInstance returns whatever was last set and never
	 * creates one.
	 */
	private static Log instance;
	public static final Companion companion;
	
	static {
		companion = new Companion((byte)0);
	}
	
	private final AtomicReference<String> activityName;
	public final LogSink sink;
	public Level minLevel;

	private Log() {
		this.sink = new LogSink((byte)0);
		// With this default, logError and logCritical write entries but logDebug is filtered out.
		this.minLevel = Level.WARNING;
		activityName = new AtomicReference<String>();
	}

	public Log(byte b) {
		this();
	}
	
	public static final Log getInstance() {
		return Log.instance;
	}

	public static final void setInstance(final Log instance) {
		Log.instance = instance;
	}

	public final void logCritical(final String anObject, Throwable throwable) {
		Intrinsics.checkNotNullParameter(anObject, "");
        // The message and stack trace are only concatenated once the level passes the threshold,
        // so filtered calls cost no formatting.
        if (minLevel.isLowerOrEqual(Level.CRITICAL)) {
            write(Level.CRITICAL, new StringBuilder().append(anObject).append(" ").append(android.util.Log.getStackTraceString(throwable)).toString());
        }
	}
	
	public final void logDebug(final String s, Throwable tr) {
		Intrinsics.checkNotNullParameter(s, "");
		if (minLevel.isLowerOrEqual(Level.DEBUG)) {
			write(Level.DEBUG, s + " " + android.util.Log.getStackTraceString(tr));
		}
	}
	
	public final void logError(final String anObject, Throwable throwable) {
		Intrinsics.checkNotNullParameter(anObject, "");
        if (minLevel.isLowerOrEqual(Level.ERROR)) {
            this.write(Level.ERROR, new StringBuilder().append(anObject).append(" ").append(android.util.Log.getStackTraceString(throwable)).toString());
        }
	}
	
	@Override
	public final void onActivityChanged(final Activity activity) {
		Intrinsics.checkNotNullParameter(activity, "");
        // Builds localClassName_title, for example "MainActivity_Home"; the AtomicReference lets
        // write on any thread see the latest label.
        activityName.set(String.format("%s_%s", Arrays.copyOf(new Object[] { activity.getLocalClassName(), activity.getTitle() }, 2)));
	}
	
	public final void write(final Level level, final String s) {
        try {
            final Thread currentThread = Thread.currentThread();
            Intrinsics.checkNotNullExpressionValue(currentThread, "");
            final StackTraceElement[] stackTrace = currentThread.getStackTrace();
            // With more than five frames index 3 is used; otherwise the last frame, so a
            // three-frame trace picks index 2.
            StackTraceElement stackTraceElement = (stackTrace.length > 5) ? stackTrace[3] : stackTrace[stackTrace.length - 1];
            Intrinsics.checkNotNullExpressionValue(stackTraceElement, "");
            final String className = stackTraceElement.getClassName();
            // The caller's simple class name is computed but not used
            if (className != null && className.length() > 0) {
                Intrinsics.checkNotNullParameter(className, "");
                final int lastDot = StringsKt.lastIndexOf(className, '.', className.length() - 1, false);
                if (lastDot > 0) {
                    Intrinsics.checkNotNullExpressionValue((Object)className.substring(lastDot + 1), "");
                }
            }
            // activityName holds null until onActivityChanged has run, so entries written before
            // then carry a null activity.
            sink.write(new LogEntry(level, s, activityName.get()));
        } catch (JSONException e) {
            // An entry that cannot be built is skipped
        }
	}
}
