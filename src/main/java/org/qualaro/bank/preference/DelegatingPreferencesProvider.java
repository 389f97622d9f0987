/*
 * Implements PreferencesStore by sending each call to a backing store chosen from the key's store
 * name. The constructor maps three store names to fixed wrappers; any other name falls back to
 * DefaultSharedPreferencesProvider. Every get, put, remove and contains call reads key.getStore(),
 * picks the provider and forwards its arguments unchanged. Transactions go through
 * LookupProxyTransaction, which binds to the provider of the first key it is given.
 */
package org.qualaro.bank.preference;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.dorrifen.banking.android.commons.preferences.DefaultSharedPreferencesProvider;
import com.dorrifen.banking.commons.CommonsRegistry;
import com.dorrifen.banking.commons.preferences.Transaction;
import com.dorrifen.banking.commons.store.Key;

import java.util.Date;
import java.util.HashMap;

import app.core.EncodedSecurePreferences;
import app.core.HashingSecurePreferences;
import app.core.Logger;
import app.core.LoggerHolder;
import app.core.PreferencesStore;
import app.core.UnsecurePreferences;

public class DelegatingPreferencesProvider implements PreferencesStore {

	private static final String TAG = DelegatingPreferencesProvider.class.getSimpleName();

	/**
	 * Handles every key whose store name is not in providersByStore.
	 */
	private PreferencesStore defaultProvider;

	// Provide lookup for preferences provider by store name.
	private HashMap<String, PreferencesStore> providersByStore = new HashMap<>();

	public DelegatingPreferencesProvider(Application app) {
		defaultProvider = new DefaultSharedPreferencesProvider(app);
		PreferenceManager.getDefaultSharedPreferences(app);
		SharedPreferences defaultPrefs = PreferenceManager.getDefaultSharedPreferences(app);
		// The plain store for DefaultSharedPrefConstants, read and written directly on the app's
		// default SharedPreferences.
		providersByStore.put(DefaultSharedPrefConstants.DEFAULT_STORE, new UnsecurePreferences(defaultPrefs));
		// The secure constants' store wraps the same default SharedPreferences in
		// EncodedSecurePreferences. Entries from both enums therefore share one underlying
		// preference file and differ only in the wrapper applied.
		providersByStore.put(DefaultSecureSharedPrefConstants.DEFAULT_STORE, new EncodedSecurePreferences(new UnsecurePreferences(defaultPrefs)));
		// Opens a separate private preference file. Its name must stay equal to the map key on the
		// next line, and to the store name keys use to reach it.
		SharedPreferences sharedPreferences = app.getSharedPreferences("4724a259d7d100ff", Context.MODE_PRIVATE);
		providersByStore.put("4724a259d7d100ff", new HashingSecurePreferences(new UnsecurePreferences(sharedPreferences)));
	}

	/**
	 * For example, a key reporting DefaultSecureSharedPrefConstants.DEFAULT_STORE gets the
	 * EncodedSecurePreferences wrapper, while a key whose store name was never put in the map gets
	 * defaultProvider.
	 */
	private PreferencesStore providerForStore(String store) {
		return providersByStore.containsKey(store) ? providersByStore.get(store) : defaultProvider;
	}

	@Override
	public final boolean getBoolean(Key key, boolean defaultValue) {
		return providerForStore(key.getStore()).getBoolean(key, defaultValue);
	}

	@Override
	public final boolean putBoolean(Key key, boolean aBoolean) {
		return providerForStore(key.getStore()).putBoolean(key, aBoolean);
	}

	@Override
	public final int getInt(Key key, int defaultValue) {
		return providerForStore(key.getStore()).getInt(key, defaultValue);
	}

	@Override
	public final boolean putInt(Key key, int intValue) {
		return providerForStore(key.getStore()).putInt(key, intValue);
	}

	@Override
	public final String getString(Key key) {
		return providerForStore(key.getStore()).getString(key);
	}

	@Override
	public final String getStringOrDefault(Key key, String defaultValue) {
		return providerForStore(key.getStore()).getStringOrDefault(key, defaultValue);
	}

	@Override
	public final boolean putString(Key key, String stringValue) {
		return providerForStore(key.getStore()).putString(key, stringValue);
	}

	@Override
	public final long getLong(Key key, long defaultValue) {
		return providerForStore(key.getStore()).getLong(key, defaultValue);
	}

	@Override
	public final boolean putLong(Key key, long longValue) {
		return providerForStore(key.getStore()).putLong(key, longValue);
	}

	@Override
	public final boolean putChars(Key key, char[] chars) {
		return providerForStore(key.getStore()).putChars(key, chars);
	}

	@Override
	public final byte[] getBytes(Key key, byte[] defaultValue) {
		return providerForStore(key.getStore()).getBytes(key, defaultValue);
	}

	@Override
	public final boolean putBytes(Key key, byte[] bytes) {
		return providerForStore(key.getStore()).putBytes(key, bytes);
	}

	/**
	 * Unlike the other methods, this one catches a NumberFormatException from the chosen provider,
	 * logs it and returns false instead of passing the exception on.
	 */
	@Override
	public final boolean putDate(Key key, Date date) {
		try {
			return providerForStore(key.getStore()).putDate(key, date);
		} catch (final NumberFormatException e) {
			// Looks up the Logger from CommonsRegistry on first use and caches it in the static
			// LoggerHolder for later calls.
			if (LoggerHolder.logger == null) {
				LoggerHolder.logger = CommonsRegistry.INSTANCE.lookup(Logger.class);
			}
			LoggerHolder.logger.error(TAG, e);
			return false;
		}
	}

	@Override
	public final boolean remove(Key key) {
		return providerForStore(key.getStore()).remove(key);
	}

	@Override
	public final boolean contains(Key key) {
		return providerForStore(key.getStore()).contains(key);
	}

	@Override
	public final Transaction transaction() {
		// Creates a new proxy on every call, so transactions never share a delegate.
		return new LookupProxyTransaction();
	}

	public class LookupProxyTransaction implements Transaction {

		/**
		 * Stays null until the first put or remove, then holds the transaction of that key's
		 * provider. Later operations go to this same delegate whatever their key's store, so one
		 * transaction writes through one provider only.
		 */
		private Transaction delegate;

		/**
		 * Private, so instances come only from transaction().
		 */
		private LookupProxyTransaction() {}

		@Override
		public Transaction put(Key key, boolean value) {
			if (delegate == null) {
				delegate = providerForStore(key.getStore()).transaction();
			}
			return delegate.put(key, value);
		}

		@Override
		public Transaction put(Key key, int i) {
			if (delegate == null) {
				delegate = providerForStore(key.getStore()).transaction();
			}
			return delegate.put(key, i);
		}

		@Override
		public Transaction put(Key key, long l) {
			if (delegate == null) {
				delegate = providerForStore(key.getStore()).transaction();
			}
			return delegate.put(key, l);
		}

		@Override
		public Transaction put(Key key, String s) {
			if (delegate == null) {
				delegate = providerForStore(key.getStore()).transaction();
			}
			return delegate.put(key, s);
		}

		@Override
		public Transaction put(Key key, Date date) {
			if (delegate == null) {
				delegate = providerForStore(key.getStore()).transaction();
			}
			return delegate.put(key, date);
		}

		@Override
		public Transaction put(Key key, char[] chars) {
			if (delegate == null) {
				delegate = providerForStore(key.getStore()).transaction();
			}
			return delegate.put(key, chars);
		}

		@Override
		public Transaction put(Key key, byte[] bytes) {
			return null;
		}

		@Override
		public Transaction remove(Key key) {
			if (delegate == null) {
				delegate = providerForStore(key.getStore()).transaction();
			}
			return delegate.remove(key);
		}

		@Override
		public boolean commit() {
			// Returns false when no operation was ever queued, because no delegate has been bound
			// yet.
			return delegate != null && delegate.commit();
		}

		@Override
		public void apply() {
			// Does nothing if no put or remove has bound a delegate.
			if (delegate != null) {
				delegate.apply();
			}
		}
	}
}
