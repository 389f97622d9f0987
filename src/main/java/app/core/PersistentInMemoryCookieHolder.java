/*
 * Holds a cookie value for one preference key. The current value lives in a char array, and up to
 * ten earlier values sit in a bounded FIFO queue that contains searches. add saves a new value to
 * preferences and pushes the previously stored value into the queue, while addOldValue pushes a
 * value directly. clear empties memory but leaves preferences alone.
 */
package app.core;

import com.dorrifen.banking.commons.CommonsRegistry;
import com.dorrifen.banking.commons.store.Key;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

public final class PersistentInMemoryCookieHolder implements CookieHolder
{
	/**
	 * The full current value, possibly with attributes after a ';', which getValue trims off.
	 */
	private char[] cookieValue;

	/**
	 * Holds only the part before the first ';' of each earlier value, at most ten of them.
	 */
	private BlockingQueue<char[]> cookieQueue;

	public PersistentInMemoryCookieHolder(Key key)
	{

		this.cookieQueue = new LinkedBlockingQueue<char[]>(10);
		if (PreferencesHolder.provider == null)
		{
			PreferencesHolder.provider = CommonsRegistry.INSTANCE.lookup(PreferencesStore.class);
		}
		// The initial value comes from preferences, so a value saved by add survives a restart.
		String value = PreferencesHolder.provider.getStringOrDefault(key, "");
		cookieValue = value.toCharArray();
	}

	@Override
	public void addOldValue(String oldValue)
	{
		try
		{
			boolean added = false;

			do
			{
				// With a zero timeout, offer fails at once when the queue is full; the head, which
				// is the oldest entry, is then dropped and the offer retried, so the ten newest
				// values are kept.
				added = cookieQueue.offer(oldValue.split(";")[0].toCharArray(), 0, TimeUnit.MICROSECONDS);
				if (!added)
				{
					cookieQueue.remove();
					String message = "queue capacity reached removing last element";
					if (LoggerHolder.logger == null)
					{
						LoggerHolder.logger = CommonsRegistry.INSTANCE.lookup(Logger.class);
					}
					LoggerHolder.logger.debug("PersistentInMemoryCooki", message);
				}
			}
			while (!added);

		}
		catch (InterruptedException e)
		{
			if (LoggerHolder.logger == null)
			{
				LoggerHolder.logger = CommonsRegistry.INSTANCE.lookup(Logger.class);
			}
			LoggerHolder.logger.debug("PersistentInMemoryCooki", "Exception caught while adding cookie to PersistentInMemoryCookieHolder");
		}
	}

	@Override
	public String getValue()
	{
		// Returns only the part before the first ';', so "id=abc; Path=/" gives "id=abc".
		return new String(this.cookieValue).split(";")[0];
	}

	@Override
	public boolean contains(String value)
	{
		// Compares, ignoring case, against the queued earlier values only; the current value is
		// not checked.
		for (char[] charArray : cookieQueue)
		{
			String cookieValue = new String(charArray);
			if (cookieValue.equalsIgnoreCase(value))
			{
				return true;
			}
		}

		return false;
	}

	@Override
	public boolean add(Key key, String value)
	{
		try
		{
			// Locking on the queue makes concurrent add calls take turns, so each read, queue and
			// store sequence stays together.
			synchronized (cookieQueue)
			{
				cookieValue = value.toCharArray();
				boolean added = false;

				do
				{
					if (PreferencesHolder.provider == null)
					{
						PreferencesHolder.provider = CommonsRegistry.INSTANCE.lookup(PreferencesStore.class);
					}
					// This reads the value stored before putString below runs, so the queue
					// receives the previous value and preferences receive the new one.
					String fillOutCookie = PreferencesHolder.provider.getStringOrDefault(key, "");
					added = cookieQueue.offer(fillOutCookie.split(";")[0].toCharArray(),
							0, TimeUnit.MICROSECONDS);
					if (!added)
					{
						cookieQueue.remove();
						String message = "queue capacity reached removing last element";
						if (LoggerHolder.logger == null)
						{
							LoggerHolder.logger = CommonsRegistry.INSTANCE.lookup(Logger.class);
						}
						LoggerHolder.logger.debug("PersistentInMemoryCooki", message);
					}
				}
				while (!added);

				String wskey = new String(value);
				if (PreferencesHolder.provider == null)
				{
					PreferencesHolder.provider = CommonsRegistry.INSTANCE.lookup(PreferencesStore.class);
				}
				// Returns what the store reports for the write; an interrupt instead leads to
				// false after logging.
				return PreferencesHolder.provider.putString(key, wskey);
			}
		}
		catch (InterruptedException e)
		{
			if (LoggerHolder.logger == null)
			{
				LoggerHolder.logger = CommonsRegistry.INSTANCE.lookup(Logger.class);
			}
			LoggerHolder.logger.debug("PersistentInMemoryCooki", "Exception caught while adding cookie to PersistentInMemoryCookieHolder");
		}

		return false;
	}

	@Override
	public void clear()
	{
		// Preferences keep their stored value, so a new holder for the same key reloads it.
		cookieQueue.clear();
		cookieValue = new char[0];
	}

}
