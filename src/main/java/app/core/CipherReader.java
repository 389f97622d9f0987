/*
 * Reads the Base64 passcode stored under the fingerprint key in the shared PreferencesStore,
 * decodes it and streams the bytes through the caller's Cipher, returning the output. The cipher
 * must already be initialised by the caller for the wanted mode; this code only feeds data through
 * it.
 */
package app.core;

import android.util.Base64;

import com.dorrifen.banking.android.logon.preferences.SimplifiedLoginKeys;
import com.dorrifen.banking.commons.CommonsRegistry;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.ArrayList;

import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;

public final class CipherReader {
    public static byte[] readEncryptedBytes(final Cipher cipher) throws IOException {
        SimplifiedLoginKeys passcodeKey = SimplifiedLoginKeys.FINGERPRINT_PASSCODE;
        if (PreferencesHolder.provider == null) {
            PreferencesHolder.provider = CommonsRegistry.INSTANCE.lookup(PreferencesStore.class);
        }
        String encodedPasscode = PreferencesHolder.provider.getString(passcodeKey);
        final byte[] encryptedBytes = Base64.decode(encodedPasscode, Base64.DEFAULT);
        final ByteArrayInputStream bais = new ByteArrayInputStream(encryptedBytes);
        final CipherInputStream cis = new CipherInputStream(bais, cipher);
        final ArrayList<Byte> values = new ArrayList<>();
        int nextByte;
        // Output length is unknown until the stream ends, hence the growing list; each read gives
        // 0 to 255 or -1 at the end, and the byte cast restores the signed value, e.g. 200 becomes
        // -56.
        while ((nextByte = cis.read()) != -1) {
            values.add((byte) nextByte);
        }
        final byte[] bytes = new byte[values.size()];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = values.get(i);
        }
        return bytes;
    }
}
