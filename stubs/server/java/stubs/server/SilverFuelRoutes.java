/*
 * Stand-in for the SilverFuel service (org.dorrifen.silverfuel.SilverFuel: the vault that keeps a device's
 * quick logon secret for biometric logon). It answers under /hce as SilverFuel's client builds its requests:
 * the service key (hce/serverkey, an RSA public key, made when the server starts), device registration
 * (hce/device: the device's data sealed to that key, i.e. RSA(iv) RSA(AES key) AES-CBC(data)), storing a
 * secret for a registered device (hce/credential, answered with the reference the device keeps) and
 * handing it back to that device (hce/cache-credential: iv, expiry, the secret under the device's
 * temporary AES key). Devices and secrets live in memory.
 */
package stubs.server;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.Base64;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

final class SilverFuelRoutes {
    /** Sizes of the device data's fields, as SilverFuel's client lays them out. */
    private static final int ID = 128, DIGEST = 256, TOKEN = 256, NONCE = 256, SEALED = 256, DATE = 128;
    private static final long CACHE_MILLIS = 5 * 60 * 1000;

    private final KeyPair key;
    /** Registered devices: device id to the device's token. */
    private final Map<String, String> devices = new ConcurrentHashMap<>();
    /** Stored secrets: reference to the owning device's id and the secret. */
    private final Map<String, Object[]> secrets = new ConcurrentHashMap<>();
    private final SecureRandom random = new SecureRandom();

    private SilverFuelRoutes() throws GeneralSecurityException {
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(2048);
        key = generator.generateKeyPair();
    }

    static void register(BankServer server) {
        SilverFuelRoutes routes;
        try {
            routes = new SilverFuelRoutes();
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
        server.route("/hce", request -> status(true));
        server.route("/hce/serverkey", request -> BankServer.Reply.bytes(routes.key.getPublic().getEncoded()));
        server.route("/hce/device", routes::device);
        server.route("/hce/credential", routes::store);
        server.route("/hce/cache-credential", routes::cached);
    }

    private static BankServer.Reply status(boolean success) {
        return BankServer.Reply.json("{\"success\":" + success + "}");
    }

    /** GET ?id= asks whether a device is registered; POST registers the sealed device, DELETE removes it. */
    private BankServer.Reply device(BankServer.Request request) throws IOException {
        if ("GET".equals(request.method)) {
            return status(devices.containsKey(String.valueOf(request.param("id"))));
        }
        byte[] data = open(request.bytes);
        if (data == null) {
            return status(false);
        }
        String id = text(data, 0, ID);
        String token = tokenOf(data, id);
        if (token == null) {
            return status(false);
        }
        if ("POST".equals(request.method)) {
            byte[] customer = unseal(Arrays.copyOfRange(data, ID + DIGEST + TOKEN + NONCE, ID + DIGEST + TOKEN + NONCE + SEALED));
            if (customer == null || customer.length == 0) {
                return status(false);
            }
            devices.put(id, token);
            return status(true);
        }
        if ("DELETE".equals(request.method)) {
            return status(devices.remove(id, token));
        }
        return BankServer.Reply.status(405, "GET, POST or DELETE");
    }

    /** Keeps the secret after the device data for a registered device; answers with its reference. */
    private BankServer.Reply store(BankServer.Request request) throws IOException {
        byte[] data = open(request.bytes);
        String id = data == null ? null : text(data, 0, ID);
        if (data == null || !registered(data, id)) {
            return BankServer.Reply.status(403, "unknown device");
        }
        String reference = UUID.randomUUID().toString();
        secrets.put(reference, new Object[] {id, Arrays.copyOfRange(data, ID + DIGEST + TOKEN + NONCE + DATE, data.length)});
        return BankServer.Reply.bytes(reference.getBytes(StandardCharsets.UTF_8));
    }

    /** The secret behind a reference, for the device that stored it, under the device's temporary key. */
    private BankServer.Reply cached(BankServer.Request request) throws IOException {
        byte[] data = open(request.bytes);
        String id = data == null ? null : text(data, 0, ID);
        if (data == null || !registered(data, id)) {
            return BankServer.Reply.status(403, "unknown device");
        }
        int at = ID + DIGEST + TOKEN + NONCE + DATE;
        byte[] tempKey = unseal(Arrays.copyOfRange(data, at, at + SEALED));
        Object[] secret = secrets.get(new String(Arrays.copyOfRange(data, at + SEALED, data.length), StandardCharsets.UTF_8));
        if (tempKey == null || secret == null || !id.equals(secret[0])) {
            return BankServer.Reply.status(404, "no such secret");
        }
        try {
            byte[] iv = new byte[16];
            random.nextBytes(iv);
            Cipher aes = Cipher.getInstance("AES/CBC/PKCS5Padding");
            aes.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(tempKey, "AES"), new IvParameterSpec(iv));
            byte[] sealed = aes.doFinal((byte[]) secret[1]);
            byte[] expire = Arrays.copyOf(Long.toString(System.currentTimeMillis() + CACHE_MILLIS).getBytes(StandardCharsets.US_ASCII), 128);
            return BankServer.Reply.bytes(ByteBuffer.allocate(16 + 128 + sealed.length).put(iv).put(expire).put(sealed).array());
        } catch (GeneralSecurityException e) {
            throw new IOException(e);
        }
    }

    /** The device data's token, when its id matches its digest. */
    private static String tokenOf(byte[] data, String id) {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(id.getBytes(StandardCharsets.UTF_8));
            if (!Arrays.equals(Arrays.copyOf(digest, DIGEST), Arrays.copyOfRange(data, ID, ID + DIGEST))) {
                return null;
            }
        } catch (GeneralSecurityException e) {
            return null;
        }
        return Base64.getEncoder().encodeToString(Arrays.copyOfRange(data, ID + DIGEST, ID + DIGEST + TOKEN));
    }

    private boolean registered(byte[] data, String id) {
        String token = tokenOf(data, id);
        return token != null && token.equals(devices.get(id));
    }

    /** Opens RSA(iv) RSA(AES key) AES-CBC(data); null when it doesn't open with the service key. */
    private byte[] open(byte[] body) {
        if (body == null || body.length <= 2 * SEALED) {
            return null;
        }
        byte[] iv = unseal(Arrays.copyOfRange(body, 0, SEALED));
        byte[] aesKey = unseal(Arrays.copyOfRange(body, SEALED, 2 * SEALED));
        if (iv == null || aesKey == null) {
            return null;
        }
        try {
            Cipher aes = Cipher.getInstance("AES/CBC/PKCS5Padding");
            aes.init(Cipher.DECRYPT_MODE, new SecretKeySpec(aesKey, "AES"), new IvParameterSpec(iv));
            byte[] data = aes.doFinal(body, 2 * SEALED, body.length - 2 * SEALED);
            return data.length >= ID + DIGEST + TOKEN + NONCE + DATE ? data : null;
        } catch (GeneralSecurityException e) {
            return null;
        }
    }

    private byte[] unseal(byte[] sealed) {
        try {
            Cipher rsa = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            rsa.init(Cipher.DECRYPT_MODE, key.getPrivate());
            return rsa.doFinal(sealed);
        } catch (GeneralSecurityException e) {
            return null;
        }
    }

    /** A zero-padded text field. */
    private static String text(byte[] data, int from, int length) {
        int end = from;
        while (end < from + length && data[end] != 0) {
            end++;
        }
        return new String(data, from, end - from, StandardCharsets.UTF_8);
    }
}
