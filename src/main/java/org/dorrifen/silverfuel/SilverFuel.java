/*
 * Acts as a singleton client that talks to a remote card-credential service through a Volley
 * request queue. Each of the four keyed operations (register, deregister, store, request) first
 * downloads the server's RSA public key into the in-memory dataMap. From the key callback it then
 * builds an envelope: an RSA-encrypted IV, an RSA-encrypted fresh AES-256 key, and
 * AES/CBC-encrypted device data. Store responses are written to a private file per data id, and
 * request responses are split into IV, expiry and ciphertext, kept in dataMap, and decrypted with
 * a per-id temporary AES key that went out RSA-encrypted in the request. getInstance must run
 * first, since it creates the queue and sets the root URL.
 */
package org.dorrifen.silverfuel;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;
import android.util.Base64;
import android.util.Log;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpClientStack;
import com.android.volley.toolbox.Volley;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.security.KeyFactory;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.spec.X509EncodedKeySpec;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.SecretKeySpec;

import org.apache.http.HttpVersion;
import org.apache.http.client.HttpClient;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.SingleClientConnManager;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.CoreProtocolPNames;
import org.apache.http.params.HttpParams;
import org.dorrifen.silverfuel.http.ByteRequest;
import org.dorrifen.silverfuel.http.ByteWithBodyRequest;
import org.dorrifen.silverfuel.http.GsonRequest;
import org.dorrifen.silverfuel.http.GsonWithBodyRequest;
import org.dorrifen.silverfuel.object.BaseResponse;
import org.dorrifen.silverfuel.object.RequestDataResponse;
import org.dorrifen.silverfuel.object.StoreDataResponse;

public class SilverFuel {
	private static final String LOG_TAG = "SilverFuel";
	/**
	 * Base URLs picked by setEnv; each ends with a slash because endpoint paths are appended by
	 * plain string concatenation.
	 */
	private static final String DEV_ROOT = "http://dev.service.example/";
	private static final String UAT_ROOT = "https://uat.service.example/";
	private static final String PRO_ROOT = "https://api.service.example/";
	private static final String API_SERVER_KEY = "hce/serverkey";
	private static final String API_DEVICE = "hce/device";
	private static final String API_STORE_DATA = "hce/credential";
	private static final String API_SERVICE_AVAILABLE = "hce";
	private static final String API_REQUEST_DATA = "hce/cache-credential";
	/**
	 * Shared-preferences file that persists the Base64 token written by createToken.
	 */
	private static final String PREFS_NAME = "SilverFuelPreference";
	private static final String KEY_TOKEN = "kToken";
	private static final String KEY_RETRY_DEREGISTER = "kRetryDeregister";
	private static final String KEY_ALREADY_LAUNCHED = "kAlreadyLaunched";
	/**
	 * The KEY_SERVER_DATA through KEY_EXPIRE prefixes are joined with a data id by the helpers
	 * near the end of the class, so each id gets its own entries. KEY_SERVER_DATA names a private
	 * file, and the others name dataMap entries.
	 */
	private static final String KEY_SERVER_DATA = "kServerData";
	private static final String KEY_TEMP_AES_KEY = "kTempAesKey";
	private static final String KEY_SERVER_PUBLIC_KEY = "kServerPublicKey";
	private static final String KEY_CACHE_DATA = "kCacheData";
	private static final String KEY_IV = "kIv";
	private static final String KEY_EXPIRE = "kExpire";
	private static final String KEY_DATA_ID_LIST = "kDataIdList";
	private static final String ERROR_MSG_CREATE_AUTH_TOKEN = "Can not create authentication token.";
	private static final String ERROR_MSG_PUBLIC_KEY = "Can not create public key.";
	private static final String ERROR_MSG_REGISTER_DEVICE = "Can not register device.";
	private static final String ERROR_MSG_DEREGISTER_DEVICE = "Can not deregister device.";
	private static final String ERROR_MSG_REQUEST_DATA = "Can not request data.";
	private static final String ERROR_MSG_SERVICE_NOT_AVAILABLE = "Service is not available.";
	private static final String ERROR_MSG_CREATE_AUTH_DATA = "Can not create authentication data.";
	private static final String ERROR_MSG_REQUEST_CACHED_DATA = "Can not request cached data.";
	private static final String ERROR_MSG_STORE_DATA = "Can not store data.";

	/**
	 * Gates the private Log helper; while false, nothing is written to logcat, including the token
	 * and decrypted data logged below.
	 */
	private static final boolean DEBUG_MODE = false;

	private static SilverFuel instance;
	private Context context;
	private RequestQueue queue;
	/**
	 * Holds the server PublicKey under KEY_SERVER_PUBLIC_KEY and per-id byte arrays (IV, expiry,
	 * ciphertext, temp key). Readers cast values, so each key must always hold the same type.
	 */
	private Map<String, Object> dataMap = new HashMap<String, Object>();
	private String rootUrl;

	private SilverFuel(Context context) {
		this.context = context;

	}

	/**
	 * Only the first call builds anything; later calls return the existing instance and ignore all
	 * three arguments. With customRegistry, fresh HTTP/1.1 params and an explicit
	 * http:80/https:443 registry are used; otherwise the default client's params and scheme
	 * registry are reused. Both paths use a ThreadSafeClientConnManager because Volley's network
	 * threads share one client.
	 */
	public static SilverFuel getInstance(Context context, boolean customRegistry, String env) {
		if (instance == null) {
			instance = new SilverFuel(context);

			if (customRegistry) {
				HttpParams params = new BasicHttpParams();
				params.setParameter(CoreProtocolPNames.PROTOCOL_VERSION, HttpVersion.HTTP_1_1);

				SchemeRegistry registry = new SchemeRegistry();
				registry.register(new Scheme("http", new PlainSocketFactory(), 80));
				registry.register(new Scheme("https", SSLSocketFactory.getSocketFactory(), 443));

				ClientConnectionManager manager = new ThreadSafeClientConnManager(params, registry);

				HttpClient client = new DefaultHttpClient(manager, params);

				HttpClientStack httpStack = new HttpClientStack(client);

				instance.queue = Volley.newRequestQueue(context, httpStack);
			} else {
				HttpClient client = new DefaultHttpClient();
				ClientConnectionManager defaultManager = client.getConnectionManager();

				HttpParams params = client.getParams();
				ClientConnectionManager manager = new ThreadSafeClientConnManager(params, defaultManager.getSchemeRegistry());
				client = new DefaultHttpClient(manager, params);

				HttpClientStack httpStack = new HttpClientStack(client);
				instance.queue = Volley.newRequestQueue(context, httpStack);
			}
			instance.setEnv(env);
			instance.queue.start();
		}

		return instance;
	}

	/**
	 * Matching is case-insensitive ("DEV", "Uat"). An unrecognised name leaves rootUrl as it was,
	 * which on the first call from getInstance is still null, and a null env throws.
	 */
	public void setEnv(String env) {
		if (env.equalsIgnoreCase("dev")) {
			rootUrl = DEV_ROOT;
		} else if (env.equalsIgnoreCase("uat")) {
			rootUrl = UAT_ROOT;
		} else if (env.equalsIgnoreCase("pro")) {
			rootUrl = PRO_ROOT;
		}
	}

	public void setHost(String host) {
		rootUrl = host;
	}

	/**
	 * Control goes downloadSecurePublicKey, then keyListener, then sendRegisterRequest, so
	 * registration never starts until a fresh key is stored. A key callback with false is turned
	 * into a public-key error, and exceptions thrown before the request is queued reach
	 * errorListener carrying only their message.
	 */
	public void registerDevice(final String cid, final SilverFuelListener<Boolean> listener, final ErrorListener errorListener) {
		try {
			getSecurePublicKey();

			SilverFuelListener<Boolean> keyListener = new SilverFuelListener<Boolean>() {
				@Override
				public void onResponse(Boolean response, String msg) {
					if (response) {
						sendRegisterRequest(cid, listener, errorListener);
					} else {
						errorListener.onErrorResponse(new VolleyError(ERROR_MSG_PUBLIC_KEY));
					}
				}
			};
			ErrorListener errListener = new ErrorListener() {
				@Override
				public void onErrorResponse(VolleyError error) {
					errorListener.onErrorResponse(error);
				}
			};

			downloadSecurePublicKey(keyListener, errListener);
		} catch (Exception e) {
			e.printStackTrace();
			errorListener.onErrorResponse(new VolleyError(e.getMessage()));
		}
	}

	/**
	 * Same key-then-send sequence as registerDevice, ending in sendDeregisterRequest, which sends
	 * no cid.
	 */
	public void deregisterDevice(final SilverFuelListener<Boolean> listener, final ErrorListener errorListener) {
		try {
			getSecurePublicKey();
			SilverFuelListener<Boolean> keyListener = new SilverFuelListener<Boolean>() {
				@Override
				public void onResponse(Boolean response, String msg) {
					if (response) {
						sendDeregisterRequest(listener, errorListener);
					} else {
						errorListener.onErrorResponse(new VolleyError(ERROR_MSG_PUBLIC_KEY));
					}
				}
			};
			ErrorListener errListener = new ErrorListener() {
				@Override
				public void onErrorResponse(VolleyError error) {
					errorListener.onErrorResponse(error);
				}
			};

			downloadSecurePublicKey(keyListener, errListener);
		} catch (Exception e) {
			e.printStackTrace();
			errorListener.onErrorResponse(new VolleyError(e.getMessage()));
		}
	}

	/**
	 * Nulling the three cache entries first makes getCachedData return null for this id until a
	 * later requestData fills them again, so stale cached bytes aren't served after new data is
	 * stored.
	 */
	public void storeData(final String dataid, final byte[] data, final SilverFuelListener<StoreDataResponse> listener, final ErrorListener errorListener) {
		try {
			dataMap.put(ivKey(dataid), null);
			dataMap.put(expireKey(dataid), null);
			dataMap.put(cacheDataKey(dataid), null);
			getSecurePublicKey();
			SilverFuelListener<Boolean> keyListener = new SilverFuelListener<Boolean>() {
				@Override
				public void onResponse(Boolean response, String msg) {
					if (response) {
						sendStoreDataRequest(dataid, data, listener, errorListener);
					} else {
						errorListener.onErrorResponse(new VolleyError(ERROR_MSG_PUBLIC_KEY));
					}
				}
			};
			ErrorListener errListener = new ErrorListener() {
				@Override
				public void onErrorResponse(VolleyError error) {
					errorListener.onErrorResponse(error);
				}
			};

			downloadSecurePublicKey(keyListener, errListener);
		} catch (Exception e) {
			e.printStackTrace();
			errorListener.onErrorResponse(new VolleyError(e.getMessage()));
		}
	}

	/**
	 * Same key-then-send sequence; the request itself needs the server data file that a successful
	 * storeData saved for this id.
	 */
	public void requestData(final String dataid, final SilverFuelListener<RequestDataResponse> listener, final ErrorListener errorListener) {
		try {
			getSecurePublicKey();
			SilverFuelListener<Boolean> keyListener = new SilverFuelListener<Boolean>() {
				@Override
				public void onResponse(Boolean response, String msg) {
					if (response) {
						sendRequestDataRequest(dataid, listener, errorListener);
					} else {
						errorListener.onErrorResponse(new VolleyError(ERROR_MSG_PUBLIC_KEY));
					}
				}
			};
			ErrorListener errListener = new ErrorListener() {
				@Override
				public void onErrorResponse(VolleyError error) {
					errorListener.onErrorResponse(error);
				}
			};

			downloadSecurePublicKey(keyListener, errListener);
		} catch (Exception e) {
			e.printStackTrace();
			errorListener.onErrorResponse(new VolleyError(e.getMessage()));
		}
	}

	/**
	 * With auth, builds a client over a SingleClientConnManager with HTTP/1.1 and an
	 * http:80/https:443 registry; otherwise returns a default client.
	 */
	private HttpClient createHttpClient(boolean auth) {
		HttpClient client = null;
		if (auth) {
			HttpParams params = new BasicHttpParams();
			params.setParameter(CoreProtocolPNames.PROTOCOL_VERSION, HttpVersion.HTTP_1_1);

			SchemeRegistry registry = new SchemeRegistry();
			registry.register(new Scheme("http", new PlainSocketFactory(), 80));
			registry.register(new Scheme("https", SSLSocketFactory.getSocketFactory(), 443));

			ClientConnectionManager manager = new SingleClientConnManager(params, registry);

			client = new DefaultHttpClient(manager, params);
		} else {
			client = new DefaultHttpClient();
		}
		return client;
	}

	/**
	 * MODE_PRIVATE without the append flag replaces any previous content of the file. Any
	 * exception during open or write yields false, and the stream is closed in every case.
	 */
	private boolean saveBytesToFile(String fn, byte[] bytes) {

		OutputStream fos = null;

		try {

			fos = context.openFileOutput(fn, Context.MODE_PRIVATE);

			fos.write(bytes);

		} catch (Exception e) {

			e.printStackTrace();

			return false;

		} finally {

			if (fos != null) {
				try {
					fos.close();
				} catch (IOException e) {
				}
			}

		}

		return true;
	}

	/**
	 * Returns null both when the file doesn't exist and when reading throws, so callers can't tell
	 * the two apart. The file is copied one byte at a time into memory.
	 */
	private byte[] readBytesFromFile(String fn) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		File file = context.getFileStreamPath(fn);
		if (!file.exists()) {
			return null;
		}

		InputStream is = null;
		try {
			is = context.openFileInput(fn);
			int i;

			while ((i = is.read()) != -1) {
				baos.write(i);
			}

			baos.flush();
			baos.close();
			is.close();

			return baos.toByteArray();

		} catch (Exception e) {
			e.printStackTrace();

		} finally {
			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			try {
				if (is != null) {
					is.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		return null;
	}

	/**
	 * Drops trailing zero bytes only: {0x31, 0x32, 0, 0} becomes {0x31, 0x32}. An all-zero array
	 * becomes empty, and zeros before the last non-zero byte are kept.
	 */
	private byte[] trim(byte[] bytes) {
		int i = bytes.length - 1;
		while (i >= 0 && bytes[i] == 0) {
			--i;
		}

		return Arrays.copyOf(bytes, i + 1);
	}

	/**
	 * Null until downloadSecurePublicKey has parsed and stored a key; every create* builder checks
	 * for that null.
	 */
	private PublicKey getSecurePublicKey() {
		return (PublicKey) dataMap.get(KEY_SERVER_PUBLIC_KEY);
	}

	/**
	 * On first use, derives 32 bytes with PBKDF2 (256-bit length) from a random password and salt
	 * and persists them as Base64. Later calls decode the stored value. Both branches return 256
	 * bytes, because copyOfRange zero-fills past the source: 32 derived bytes followed by 224
	 * zeros.
	 */
	private byte[] createToken() {
		SharedPreferences preference = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		String token = preference.getString(KEY_TOKEN, "");
		if (token.isEmpty()) {
			try {
				byte[] salt = createNonce(256);
				// Random bytes are decoded as text in the platform charset to get the char[]
				// password that PBEKeySpec requires.
				char[] nonce = new String(createNonce(256)).toCharArray();
				int it = 500;

				PBEKeySpec spec = new PBEKeySpec(nonce, salt, it, 256);
				SecretKeyFactory skf = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1");
				byte[] hash = skf.generateSecret(spec).getEncoded();
				if (hash == null) {
					return null;
				}

				token = Base64.encodeToString(hash, Base64.DEFAULT);
				Log(LOG_TAG, "create token: " + token);

				SharedPreferences.Editor editor = preference.edit();
				editor.putString(KEY_TOKEN, token);
				// commit writes synchronously, so the token is on disk before it is used in any
				// request body.
				editor.commit();

				return Arrays.copyOfRange(hash, 0, 256);
			} catch (Exception e) {
				e.printStackTrace();
			}

			return null;
		} else {
			Log(LOG_TAG, "saved token: " + token);
			return Arrays.copyOfRange(Base64.decode(token, Base64.DEFAULT), 0, 256);
		}
	}

	private byte[] createNonce(int length) {
		Random random = new SecureRandom();
		byte[] nonce = new byte[length];
		random.nextBytes(nonce);
		return nonce;
	}

	/**
	 * 16 bytes is the AES block size, which CBC requires for IvParameterSpec.
	 */
	private byte[] getIv() {
		Random random = new SecureRandom();
		byte[] iv = new byte[16];
		random.nextBytes(iv);
		return iv;
	}

	/**
	 * Serves a cached value only when IV, ciphertext and expiry are all present and the expiry,
	 * read as decimal milliseconds, is still ahead. For example, exp=1000 and cur=900 gives -100,
	 * so it decrypts. Once expired, all four entries for the id are removed, the temp key
	 * included, so the next request generates a new key. Any exception, such as a non-numeric
	 * expiry or a bad padding, yields null.
	 */
	private byte[] getCachedData(String dataId) {
		byte[] cacheBytes = null;

		try {
			byte[] expire = (byte[]) dataMap.get(expireKey(dataId));
			byte[] iv = (byte[]) dataMap.get(ivKey(dataId));

			byte[] encBytes = (byte[]) dataMap.get(cacheDataKey(dataId));
			if (iv != null && encBytes != null && expire != null) {
				// The expiry arrives zero-padded and was trimmed on receipt, so parseLong sees
				// only the text the server put in the field.
				String dateStr = new String(expire);
				long cur = System.currentTimeMillis();
				long exp = Long.parseLong(dateStr);
				if (cur - exp < 0) {
					SecretKey tempKey = createTempAesKey(dataId);
					if (tempKey == null) {
						return null;
					}

					Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
					cipher.init(Cipher.DECRYPT_MODE, tempKey, new IvParameterSpec(iv));
					cacheBytes = cipher.doFinal(encBytes);

				} else {
					dataMap.remove(ivKey(dataId));
					dataMap.remove(expireKey(dataId));
					dataMap.remove(cacheDataKey(dataId));
					dataMap.remove(tempAesKeyKey(dataId));
					return null;
				}
				if (cacheBytes == null) {
					return null;
				}

				return cacheBytes;
			}
		} catch (Exception e) {
		}

		return null;
	}

	private String createDeviceId() {
		// The same id is sent as a query parameter by isDeviceRegistered and embedded in every
		// device-data block.
		String deviceId = context.getPackageName() + "-" + Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		return deviceId;
	}

	/**
	 * Layout: 128 bytes of UTF-8 device id (zero-filled or cut to 128), 256 bytes holding the
	 * 32-byte SHA-256 of that id, 256 token bytes, 256 random nonce bytes, then optionally the
	 * RSA-encrypted cid, then 128 bytes of the current millisecond time as decimal text. Without
	 * the cid the block is 1024 bytes; with it the buffer is 1280, so encCid must be exactly 256
	 * bytes, as produced by a 2048-bit key.
	 */
	private byte[] createDeviceData(String cid, boolean isAlreadyLaunched) {
		// Only registration passes isAlreadyLaunched=true, and it then needs a non-empty cid; the
		// other callers pass "" and false, so no cid is encrypted.
		if (cid.isEmpty() && isAlreadyLaunched) {
			return null;
		}

		PublicKey publicKey = (PublicKey) getSecurePublicKey();
		if (publicKey == null) {
			return null;
		}

		try {
			byte[] encCid = null;
			if (isAlreadyLaunched) {
				Cipher cryptCache = Cipher.getInstance("RSA/ECB/PKCS1Padding");
				cryptCache.init(Cipher.ENCRYPT_MODE, publicKey);
				// PKCS#1 v1.5 limits the plaintext to the modulus size minus 11 bytes (245 for a
				// 2048-bit key), and getBytes uses the platform charset.
				encCid = cryptCache.doFinal(cid.getBytes());
				if (encCid == null) {
					return null;
				}
			}

			String deviceId = createDeviceId();
			byte[] devIdBytes = null;
			byte[] devIdEnc = null;
			byte[] byts = deviceId.getBytes("UTF-8");
			devIdBytes = Arrays.copyOfRange(byts, 0, 128);
			MessageDigest sha256 = MessageDigest.getInstance("SHA-256");
			sha256.update(deviceId.getBytes("UTF-8"));
			devIdEnc = sha256.digest();
			devIdEnc = Arrays.copyOfRange(devIdEnc, 0, 256);

			byte[] tokenBytes = createToken();

			Log(LOG_TAG, "using token: " + Base64.encodeToString(tokenBytes, Base64.DEFAULT));

			byte[] nonceBytes = createNonce(256);

			byts = String.valueOf(System.currentTimeMillis()).getBytes("UTF-8");
			byte[] dateBytes = Arrays.copyOfRange(byts, 0, 128);

			if (devIdBytes == null || devIdEnc == null || tokenBytes == null || nonceBytes == null || dateBytes == null) {
				return null;
			}

			// The first operand sums the fixed fields; dateBytes.length is always 128 after
			// copyOfRange, giving 1024 or 1280 in total.
			ByteBuffer deviceBuffer = ByteBuffer.allocate((isAlreadyLaunched ? 128 + 256 + 256 + 256 + 256 : 128 + 256 + 256 + 256) + dateBytes.length);
			deviceBuffer.put(devIdBytes);
			deviceBuffer.put(devIdEnc);
			deviceBuffer.put(tokenBytes);
			deviceBuffer.put(nonceBytes);
			if (isAlreadyLaunched) {
				deviceBuffer.put(encCid);
			}
			deviceBuffer.put(dateBytes);

			return deviceBuffer.array();
		} catch (Exception e) {
			e.printStackTrace();
		}

		return null;
	}

	/**
	 * Output is RSA(iv) || RSA(aesKey) || AES-CBC(deviceData). One RSA cipher does both
	 * encryptions, since doFinal resets it to its initialised state. With a 2048-bit key,
	 * registration gives 256 + 256 + 1296 = 1808 bytes; PKCS5 adds a full block when the 1280-byte
	 * input is already block-aligned.
	 */
	private byte[] createAuthData(String cid, boolean isAlreadyLaunched) {
		try {
			PublicKey publicKey = getSecurePublicKey();
			if (publicKey == null) {
				return null;
			}

			Cipher crypt = Cipher.getInstance("RSA/ECB/PKCS1Padding");
			crypt.init(Cipher.ENCRYPT_MODE, publicKey);

			SecretKey aesKey = createAesKey();
			if (aesKey == null) {
				return null;
			}

			byte[] enc_aes_key = crypt.doFinal(aesKey.getEncoded());
			if (enc_aes_key == null) {
				return null;
			}

			byte[] iv_bytes = getIv();
			byte[] enc_iv_bytes = crypt.doFinal(iv_bytes);
			if (enc_iv_bytes == null) {
				return null;
			}

			byte[] deviceData = createDeviceData(cid, isAlreadyLaunched);
			if (deviceData == null) {
				return null;
			}

			Cipher aesCrypt = Cipher.getInstance("AES/CBC/PKCS5Padding");
			aesCrypt.init(Cipher.ENCRYPT_MODE, aesKey, new IvParameterSpec(iv_bytes));
			byte[] enc = aesCrypt.doFinal(deviceData);
			if (enc == null) {
				return null;
			}

			ByteBuffer buffer = ByteBuffer.allocate(enc_iv_bytes.length + enc_aes_key.length + enc.length);
			buffer.put(enc_iv_bytes);
			buffer.put(enc_aes_key);
			buffer.put(enc);

			return buffer.array();
		} catch (Exception e) {
			e.printStackTrace();
		}

		return null;
	}

	/**
	 * Same envelope as createAuthData, but the AES plaintext is the 1024-byte cid-less device
	 * block followed by the caller's bytes. For example, 10 data bytes give 1034 bytes of
	 * plaintext and 1040 of ciphertext.
	 */
	private byte[] createStoreData(byte[] data) {
		try {
			PublicKey publicKey = getSecurePublicKey();
			if (publicKey == null) {
				return null;
			}

			Cipher crypt = Cipher.getInstance("RSA/ECB/PKCS1Padding");
			crypt.init(Cipher.ENCRYPT_MODE, publicKey);

			SecretKey aesKey = createAesKey();
			if (aesKey == null) {
				return null;
			}

			byte[] enc_aes_key = crypt.doFinal(aesKey.getEncoded());
			if (enc_aes_key == null) {
				return null;
			}

			byte[] iv_bytes = getIv();
			byte[] enc_iv_bytes = crypt.doFinal(iv_bytes);
			if (enc_iv_bytes == null) {
				return null;
			}

			Cipher aesCrypt = Cipher.getInstance("AES/CBC/PKCS5Padding");
			aesCrypt.init(Cipher.ENCRYPT_MODE, aesKey, new IvParameterSpec(iv_bytes));

			byte[] deviceData = createDeviceData("", false);
			if (deviceData == null) {
				return null;
			}

			// A null data array throws here; the catch below turns that into a null result.
			ByteBuffer deviceDataBuf = ByteBuffer.allocate(deviceData.length + data.length);
			deviceDataBuf.put(deviceData);
			deviceDataBuf.put(data);

			byte[] enc = aesCrypt.doFinal(deviceDataBuf.array());
			if (enc == null) {
				return null;
			}

			ByteBuffer buffer = ByteBuffer.allocate(enc_iv_bytes.length + enc_aes_key.length + enc.length);
			buffer.put(enc_iv_bytes);
			buffer.put(enc_aes_key);
			buffer.put(enc);

			return buffer.array();
		} catch (Exception e) {
			e.printStackTrace();
		}

		return null;
	}

	/**
	 * The AES plaintext is the device block, then the RSA-encrypted temp key, then the server
	 * bytes saved by a successful storeData. With no saved file for the id the method returns
	 * null. The temp key stays in dataMap, so the response and later cache reads decrypt with the
	 * same key.
	 */
	private byte[] createRequestData(String dataid) {
		try {
			PublicKey publicKey = getSecurePublicKey();
			if (publicKey == null) {
				return null;
			}

			Cipher crypt = Cipher.getInstance("RSA/ECB/PKCS1Padding");
			crypt.init(Cipher.ENCRYPT_MODE, publicKey);

			SecretKey tempAesKey = createTempAesKey(dataid);
			if (tempAesKey == null) {
				return null;
			}
			byte[] enc_temp_aes_key = crypt.doFinal(tempAesKey.getEncoded());
			if (enc_temp_aes_key == null) {
				return null;
			}

			SecretKey aesKey = createAesKey();
			if (aesKey == null) {
				return null;
			}

			byte[] enc_aes_key = crypt.doFinal(aesKey.getEncoded());
			if (enc_aes_key == null) {
				return null;
			}

			byte[] iv_bytes = getIv();
			byte[] enc_iv_bytes = crypt.doFinal(iv_bytes);
			if (enc_iv_bytes == null) {
				return null;
			}

			byte[] deviceData = createDeviceData("", false);
			if (deviceData == null) {
				return null;
			}

			// This file was written from the store response in sendStoreDataRequest, so storeData
			// must have succeeded for this id first.
			byte[] serverData = readBytesFromFile(serverDataKey(dataid));
			if (serverData == null) {
				return null;
			}

			Cipher aesCrypt = Cipher.getInstance("AES/CBC/PKCS5Padding");
			aesCrypt.init(Cipher.ENCRYPT_MODE, aesKey, new IvParameterSpec(iv_bytes));

			ByteBuffer deviceDataBuf = ByteBuffer.allocate(enc_temp_aes_key.length + deviceData.length + serverData.length);
			deviceDataBuf.put(deviceData);
			deviceDataBuf.put(enc_temp_aes_key);
			deviceDataBuf.put(serverData);

			byte[] enc = aesCrypt.doFinal(deviceDataBuf.array());
			if (enc == null) {
				return null;
			}

			ByteBuffer buffer = ByteBuffer.allocate(enc_iv_bytes.length + enc_aes_key.length + enc.length);
			buffer.put(enc_iv_bytes);
			buffer.put(enc_aes_key);
			buffer.put(enc);

			return buffer.array();
		} catch (Exception e) {
			e.printStackTrace();
		}

		return null;
	}

	/**
	 * Returns the key bytes already held in dataMap for the id, or generates and stores a new
	 * 256-bit key. That single key is sent in the request and later decrypts both the response and
	 * cache reads.
	 */
	private SecretKey createTempAesKey(String dataId) {
		boolean hasFile = readBytesFromFile(tempAesKeyKey(dataId)) != null;
		if (hasFile) {
			dataMap.clear();
			Log(LOG_TAG, "has temp key file.");
		} else {
			Log(LOG_TAG, "no temp key file.");
		}

		byte[] key = (byte[]) dataMap.get(tempAesKeyKey(dataId));
		if (key == null) {
			try {
				SecureRandom random = new SecureRandom();
				KeyGenerator keyGen = KeyGenerator.getInstance("AES");
				keyGen.init(256, random);
				SecretKey tempKey = keyGen.generateKey();
				dataMap.put(tempAesKeyKey(dataId), tempKey.getEncoded());
				return tempKey;
			} catch (NoSuchAlgorithmException e) {
				e.printStackTrace();
			}
		} else {
			try {
				SecretKey tempKey = new SecretKeySpec(key, "AES");
				return tempKey;
			} catch (Exception e) {
			}
		}

		return null;
	}

	/**
	 * A fresh key per message; it travels only RSA-encrypted in that message and is never stored.
	 */
	private SecretKey createAesKey() {
		try {
			SecureRandom random = new SecureRandom();
			KeyGenerator keyGen = KeyGenerator.getInstance("AES");
			keyGen.init(256, random);
			SecretKey key = keyGen.generateKey();

			return key;
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}

		return null;
	}

	private String serverDataKey(String dataId) {
		return KEY_SERVER_DATA + dataId;
	}

	/**
	 * For example, with "card1" the helpers give "kCacheDatacard1", "kIvcard1", "kExpirecard1",
	 * "kTempAesKeycard1" and the file name "kServerDatacard1".
	 */
	private String cacheDataKey(String dataId) {
		return KEY_CACHE_DATA + dataId;
	}

	private String ivKey(String dataId) {
		return KEY_IV + dataId;
	}

	private String expireKey(String dataId) {
		return KEY_EXPIRE + dataId;
	}

	private String tempAesKeyKey(String dataId) {
		return KEY_TEMP_AES_KEY + dataId;
	}

	/**
	 * A plain GET on the service root. Errors are re-wrapped into a new VolleyError carrying only
	 * the message, so the network response isn't passed on to the caller.
	 */
	public void isServiceAvailable(final SilverFuelListener<Boolean> listener, final ErrorListener errorListener) {
		try {
			String url = rootUrl + API_SERVICE_AVAILABLE;
			GsonRequest<BaseResponse> jsonRequest = new GsonRequest<BaseResponse>(url, BaseResponse.class, null, new Listener<BaseResponse>() {
				@Override
				public void onResponse(BaseResponse response) {
					listener.onResponse(response.isSuccess(), "");
				}

			}, new ErrorListener() {
				@Override
				public void onErrorResponse(VolleyError error) {
					Log(LOG_TAG, error.getMessage());
					errorListener.onErrorResponse(new VolleyError(error.getMessage()));
				}
			});
			queue.add(jsonRequest);
		} catch (Exception e) {
			e.printStackTrace();
			errorListener.onErrorResponse(new VolleyError(e.getMessage()));
		}
	}

	/**
	 * The server's success flag is reported as the registration state; message text is always
	 * empty.
	 */
	public void isDeviceRegistered(final SilverFuelListener<Boolean> listener, final ErrorListener errorListener) {
		try {
			String deviceId = createDeviceId();
			String url = rootUrl + API_DEVICE + "?id=" + deviceId;
			GsonRequest<BaseResponse> jsonRequest = new GsonRequest<BaseResponse>(url, BaseResponse.class, null, new Listener<BaseResponse>() {
				@Override
				public void onResponse(BaseResponse response) {
					listener.onResponse(response.isSuccess(), "");
				}

			}, new ErrorListener() {
				@Override
				public void onErrorResponse(VolleyError error) {
					Log(LOG_TAG, error.getMessage());
					errorListener.onErrorResponse(new VolleyError(error.getMessage()));
				}
			});
			queue.add(jsonRequest);
		} catch (Exception e) {
			e.printStackTrace();
			errorListener.onErrorResponse(new VolleyError(e.getMessage()));
		}
	}

	/**
	 * The token is created, and persisted on first run, before the key is fetched, so a failure to
	 * derive it stops the flow before any request. The body must be a DER X.509
	 * SubjectPublicKeyInfo for an RSA key; any parse failure is reported as a public-key error.
	 */
	private void downloadSecurePublicKey(final SilverFuelListener<Boolean> listener, final ErrorListener errorListener) {
		try {
			byte[] token = createToken();
			if (token == null) {
				errorListener.onErrorResponse(new VolleyError(ERROR_MSG_CREATE_AUTH_TOKEN));
				return;
			}

			Log(LOG_TAG, "token length: " + token.length);

			Log(LOG_TAG, "token : " + Arrays.toString(token));

			String url = rootUrl + API_SERVER_KEY;

			Request<byte[]> request = new ByteRequest(Request.Method.GET, url, new Listener<byte[]>() {
				@Override
				public void onResponse(byte[] response) {
					PublicKey puk = null;
					try {
						X509EncodedKeySpec spec = new X509EncodedKeySpec(response);
						KeyFactory kf = KeyFactory.getInstance("RSA");
						puk = kf.generatePublic(spec);

						if (puk == null) {
							errorListener.onErrorResponse(new VolleyError(ERROR_MSG_PUBLIC_KEY));
						} else {
							// Stored where getSecurePublicKey and every create* builder read it;
							// each call overwrites the previous key.
							dataMap.put(KEY_SERVER_PUBLIC_KEY, puk);
							listener.onResponse(true, null);
						}
					} catch (Exception e) {
						errorListener.onErrorResponse(new VolleyError(ERROR_MSG_PUBLIC_KEY));
					}
				}
			}, new ErrorListener() {
				@Override
				public void onErrorResponse(VolleyError error) {
					errorListener.onErrorResponse(error);
				}
			});

			// 25-second timeout with zero retries, so a timed-out call isn't resent with a new
			// nonce.
			request.setRetryPolicy(new DefaultRetryPolicy(25000, 0, 1.0f));
			queue.add(request);

		} catch (Exception e) {
			e.printStackTrace();
			errorListener.onErrorResponse(new VolleyError(e.getMessage()));
		}
	}

	/*---------------
	 * Start HTTP Client Requests
	 * --------------
	 */

	private void sendRegisterRequest(final String cid, final SilverFuelListener<Boolean> listener, final ErrorListener errorListener) {
		// Runs inside the key callback on Volley's delivery thread, so the RSA and AES work below
		// happens there too.
		byte[] authData = createAuthData(cid, true);
		if (authData == null) {
			errorListener.onErrorResponse(new VolleyError(ERROR_MSG_CREATE_AUTH_DATA));
			return;
		}

		String url = rootUrl + API_DEVICE;
		GsonWithBodyRequest<BaseResponse> jsonRequest = new GsonWithBodyRequest<BaseResponse>(Request.Method.POST, url, authData, BaseResponse.class, null, new Listener<BaseResponse>() {
			@Override
			public void onResponse(BaseResponse response) {
				if (response.isSuccess()) {
					listener.onResponse(true, null);
				} else {
					// A server-side rejection comes through listener with false and a message
					// rather than through errorListener, which only sees transport failures.
					listener.onResponse(false, ERROR_MSG_REGISTER_DEVICE);
				}
			}

		}, new ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				errorListener.onErrorResponse(error);
			}
		});

		jsonRequest.setRetryPolicy(new DefaultRetryPolicy(25000, 0, 1.0f));
		queue.add(jsonRequest);
	}

	private void sendDeregisterRequest(final SilverFuelListener<Boolean> listener, final ErrorListener errorListener) {
		byte[] authData = createAuthData("", false);
		if (authData == null) {
			errorListener.onErrorResponse(new VolleyError(ERROR_MSG_CREATE_AUTH_DATA));
			return;
		}

		String url = rootUrl + API_DEVICE;
		// The auth envelope goes in the body of a DELETE to the same endpoint used for
		// registration.
		GsonWithBodyRequest<BaseResponse> jsonRequest = new GsonWithBodyRequest<BaseResponse>(Request.Method.DELETE, url, authData, BaseResponse.class, null, new Listener<BaseResponse>() {
			@Override
			public void onResponse(BaseResponse response) {
				if (response.isSuccess()) {
					listener.onResponse(true, null);
				} else {
					listener.onResponse(false, ERROR_MSG_DEREGISTER_DEVICE);
				}
			}

		}, new ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				errorListener.onErrorResponse(error);
			}
		});

		jsonRequest.setRetryPolicy(new DefaultRetryPolicy(25000, 0, 1.0f));
		queue.add(jsonRequest);
	}

	private void sendStoreDataRequest(final String dataId, final byte[] data, final SilverFuelListener<StoreDataResponse> listener, final ErrorListener errorListener) {
		byte[] storeData = createStoreData(data);
		if (storeData == null) {
			errorListener.onErrorResponse(new VolleyError(ERROR_MSG_CREATE_AUTH_DATA));
			return;
		}

		String url = rootUrl + API_STORE_DATA;
		Request<byte[]> rawRequest = new ByteWithBodyRequest(Request.Method.POST, url, storeData, null, new Listener<byte[]>() {
			@Override
			public void onResponse(byte[] response) {
				Log(LOG_TAG, "store data response: " + Arrays.toString(response));
				// An empty or null body counts as failure, since there would be nothing to keep
				// for createRequestData.
				if (response == null || response.length == 0) {
					errorListener.onErrorResponse(new VolleyError(ERROR_MSG_STORE_DATA));
				} else {
					// Replaces any earlier response kept for this id; createRequestData reads this
					// file for later requests.
					boolean write = saveBytesToFile(serverDataKey(dataId), response);
					if (!write) {
						errorListener.onErrorResponse(new VolleyError(ERROR_MSG_STORE_DATA));
						return;
					}

					StoreDataResponse storeResponse = new StoreDataResponse(dataId, true);
					listener.onResponse(storeResponse, null);
				}
			}
		}, new ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				Log(LOG_TAG, "failure: " + error.getMessage());

				errorListener.onErrorResponse(error);
			}
		});

		rawRequest.setRetryPolicy(new DefaultRetryPolicy(25000, 0, 1.0f));
		queue.add(rawRequest);
	}

	private void sendRequestDataRequest(final String dataId, final SilverFuelListener<RequestDataResponse> listener, final ErrorListener errorListener) {
		byte[] storeData = createRequestData(dataId);
		if (storeData == null) {
			errorListener.onErrorResponse(new VolleyError(ERROR_MSG_CREATE_AUTH_DATA));
			return;
		}

		String url = rootUrl + API_REQUEST_DATA;
		Request<byte[]> rawRequest = new ByteWithBodyRequest(Request.Method.POST, url, storeData, null, new Listener<byte[]>() {
			@Override
			public void onResponse(byte[] response) {
				// Expected layout: 16 IV bytes, a 128-byte zero-padded expiry field, then
				// ciphertext. More than 144 bytes guarantees at least one ciphertext byte. For
				// example, a 176-byte response gives IV [0,16), expiry [16,144) and 32 ciphertext
				// bytes.
				if (response.length > 16 + 128) {
					try {
						byte[] iv = Arrays.copyOfRange(response, 0, 16);
						dataMap.put(ivKey(dataId), iv);
						// strip trailing zero padding
						byte[] expire = Arrays.copyOfRange(response, 16, 16 + 128);
						expire = trim(expire);
						dataMap.put(expireKey(dataId), expire);
						byte[] encBytes = Arrays.copyOfRange(response, 16 + 128, response.length);
						dataMap.put(cacheDataKey(dataId), encBytes);

						Log(LOG_TAG, "iv: " + Arrays.toString(iv));
						Log(LOG_TAG, "expire: " + Arrays.toString(expire));
						Log(LOG_TAG, "enc bytes: " + Arrays.toString(encBytes));

						// Returns the key stored by createRequestData for this id, the one the
						// server received RSA-encrypted, so decryption matches its encryption.
						SecretKey tempKey = createTempAesKey(dataId);

						Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
						cipher.init(Cipher.DECRYPT_MODE, tempKey, new IvParameterSpec(iv));

						byte[] cacheData = cipher.doFinal(encBytes);
						Log(LOG_TAG, "cache data: " + new String(cacheData));

						// The caller gets the trimmed expiry bytes, the same value getCachedData
						// later parses as milliseconds.
						RequestDataResponse dataResponse = new RequestDataResponse(dataId, true, cacheData, expire);
						listener.onResponse(dataResponse, "");
					} catch (Exception e) {
						errorListener.onErrorResponse(new VolleyError(ERROR_MSG_REQUEST_CACHED_DATA));
					}
				} else {
					errorListener.onErrorResponse(new VolleyError(ERROR_MSG_REQUEST_CACHED_DATA));
				}
			}
		}, new ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				Log(LOG_TAG, "failure: " + error.getMessage());
				errorListener.onErrorResponse(error);
			}
		});

		rawRequest.setRetryPolicy(new DefaultRetryPolicy(25000, 0, 1.0f));
		queue.add(rawRequest);
	}

	/**
	 * Runs synchronously with no network call; returns null when nothing is cached, when the
	 * expiry has passed (clearing the entries), or when decryption fails.
	 */
	public byte[] requestCacheData(String dataId) {
		return getCachedData(dataId);
	}

	// logs only when DEBUG_MODE is enabled
	private void Log(String tag, String msg) {
		if (DEBUG_MODE) {
			Log.i(tag, msg);
		}
	}

	/**
	 * Single callback carrying a result and a message; the message is null, "" or error text
	 * depending on the operation and outcome.
	 */
	public interface SilverFuelListener<T> {
		public void onResponse(T item, String msg);
	}
}
