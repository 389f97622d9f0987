package app.core;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.content.Context;

import com.dorrifen.banking.android.commons.base.ApplicationBase;
import com.dorrifen.banking.android.commons.preferences.SecurePreferencesProvider;
import com.dorrifen.banking.android.commons.preferences.SecurePreferencesProvider.KeyProxy;
import com.dorrifen.banking.commons.store.Key;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The app's secure preference stores: what is put is read back as it was put.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = SecurePreferencesTest.App.class)
public class SecurePreferencesTest {

    public static class App extends ApplicationBase {
    }

    private static UnsecurePreferences prefs(String name) {
        return new UnsecurePreferences(RuntimeEnvironment.getApplication().getSharedPreferences(name, Context.MODE_PRIVATE));
    }

    /** The key generated at first launch is stored with every one of its bytes. */
    @Test
    public void theFirstLaunchKeyIsStoredWhole() {
        String stored = RuntimeEnvironment.getApplication().getSharedPreferences("xocvboi", Context.MODE_PRIVATE)
                .getString("ApplicationBase.TLas", null);
        assertFalse(stored.contains("\uFFFD"));
    }

    /** Characters put through a transaction of the hashing store are read back. */
    @Test
    public void charsPutInATransactionAreReadBack() {
        HashingSecurePreferences store = new HashingSecurePreferences(prefs("hashed"));
        Key key = new KeyProxy("nickname");
        store.transaction().put(key, "Pat".toCharArray()).commit();
        assertEquals("Pat", store.getString(key));
    }

    /** A string put in the encrypting store is read back from it. */
    @Test
    public void aStringPutInTheEncryptingStoreIsReadBack() {
        SecurePreferencesProvider store = new SecurePreferencesProvider(prefs("encrypted"));
        Key key = new KeyProxy("nickname");
        store.putString(key, "Pat");
        assertEquals("Pat", store.getString(key));
    }

    /** Bytes put in the plain store are read back as they were put. */
    @Test
    public void bytesPutInThePlainStoreAreReadBack() {
        UnsecurePreferences store = prefs("plain");
        Key key = new KeyProxy("key");
        byte[] bytes = {(byte) 0x80, (byte) 0xFF, 0x41};
        store.putBytes(key, bytes);
        assertArrayEquals(bytes, store.getBytes(key, null));
    }

    /** Bytes put in a transaction of the plain store are read back as they were put. */
    @Test
    public void bytesPutInAPlainTransactionAreReadBack() {
        UnsecurePreferences store = prefs("plain");
        Key key = new KeyProxy("key");
        byte[] bytes = {(byte) 0x80, (byte) 0xFF, 0x41};
        store.transaction().put(key, bytes).commit();
        assertArrayEquals(bytes, store.getBytes(key, null));
    }

    /** Bytes never put in the encrypting store read as the default given. */
    @Test
    public void bytesNeverPutInTheEncryptingStoreReadAsTheDefault() {
        SecurePreferencesProvider store = new SecurePreferencesProvider(prefs("encrypted"));
        assertNull(store.getBytes(new KeyProxy("key"), null));
    }

    /** Bytes put in the encrypting store are read back as they were put. */
    @Test
    public void bytesPutInTheEncryptingStoreAreReadBack() {
        SecurePreferencesProvider store = new SecurePreferencesProvider(prefs("encrypted"));
        Key key = new KeyProxy("key");
        byte[] bytes = {(byte) 0x80, (byte) 0xFF, 0x41};
        store.putBytes(key, bytes);
        assertArrayEquals(bytes, store.getBytes(key, new byte[0]));
    }
}
