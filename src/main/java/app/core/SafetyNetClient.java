/*
 * Requests a SafetyNet attestation and decides from the verdict whether to notify the listener
 * through onStart and onComplete. When any of service id, key or package hash is given, attest
 * fetches a nonce from a server via NonceTask, attests with it, sends the JWS result to
 * ValidateSafetynetTask and inspects the returned status bits and verdict strings. Otherwise it
 * attests with a locally built random nonce and decodes the JWS payload itself. Server tasks run
 * on a two-thread executor, and attestation failures schedule delayed retries through
 * RetryScheduler that come back through onRetry. release detaches the scheduler and shuts the
 * executor down.
 */
package app.core;

import android.content.Context;
import android.os.Handler;
import android.util.Base64;


import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import com.google.android.gms.safetynet.SafetyNet;
import com.google.android.gms.safetynet.SafetyNetApi;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;

import org.json.JSONObject;

final class SafetyNetClient
implements OnSuccessListener,
OnFailureListener,
RetryScheduler.RetryListener {
    /**
     * Set from the constructor arguments and cleared when a server round trip fails, so later
     * retries take the local-nonce path through attest.
     */
    boolean useVerify;
    private final RetryScheduler retryScheduler;
    private Context context;
    private String serviceId;
    private String apiKey;
    boolean verbose;
    private String packageHash;
    private String keyAlias;
    WeakReference<ResultCallback> listener;
    private ApiTask.Callback<Nonce> requestCallback;
    private ApiTask.Callback<ValidateSafetynetResponse> verifyCallback;
    /**
     * The latest JWS string from onSuccess, kept so verifyCallback can fall back to local parsing
     * when validation returns nothing.
     */
    String jwsToken;
    /**
     * The decoded server nonce; onRetry reuses it to attest again without requesting a new nonce.
     */
    byte[] attestationBytes;
    private ExecutorService executor;
    private com.google.android.gms.safetynet.SafetyNetClient client;
    private String signingCert;
    private String packageName;
    private List<String> appHashes;

    SafetyNetClient(Context c, String alias, String serviceId, String key, boolean log, String hash, ResultCallback cb) {
        final SafetyNetClient self = this;
        // On success, decodes the base64 nonce and attests with it. On failure, it disables
        // verification and falls back to a local nonce only in verbose mode; otherwise the flow
        // ends there.
        this.requestCallback = new ApiTask.Callback<Nonce>(){

            @Override
            public final void onResult(ApiResponse<Nonce> response) {
                if (response != null && response.status) {
                    if (response.body != null && response.body.nonce != null) {
                        self.attestationBytes = Base64.decode(response.body.nonce, 0);
                        self.sendSigned(self.attestationBytes);
                    }
                } else {
                    self.useVerify = false;
                    if (self.verbose) {
                        String alias = "Safety Net Sample: " + System.currentTimeMillis();
                        self.sendSigned(SafetyNetClient.buildNonce(alias));
                    }
                }
            }
        };
        this.verifyCallback = new ApiTask.Callback<ValidateSafetynetResponse>(){

            @Override
            public final void onResult(ApiResponse<ValidateSafetynetResponse> apiResponse) {
                boolean isConfigured = false;
                boolean isDenied = false;
                // With no response body, verification is disabled; in verbose mode the stored
                // token is parsed locally instead.
                if (apiResponse == null || apiResponse.body == null) {
                    self.useVerify = false;
                    if (self.verbose) {
                        self.parseToken(self.jwsToken);
                        return;
                    }
                } else {
                    int status = apiResponse.body.responseValidation;
                    String ctsProfileMatch = apiResponse.body.ctsProfileMatch;
                    String basicIntegrity = apiResponse.body.basicIntegrity;
                    Boolean[] apiBooleans = new Boolean[]{false, false, false, false, false, false};
                    // Unpack the low six status bits; after the reverse the lowest bit is last
                    if (status > 0 && status <= 63) {
                        // For example, status 2 sets index 1 before the reverse and index 4 after
                        // it, while 5 (binary 101) ends with indexes 5 and 3 set. Status 0 or
                        // above 63 leaves all six false.
                        int What = 0;
                        while (status > 0) {
                            if (What <= 5) {
                                apiBooleans[What] = status % 2 == 1;
                            }
                            status /= 2;
                            ++What;
                        }
                        Collections.reverse(Arrays.asList(apiBooleans));
                    }
                    // Both verdicts false counts as isConfigured: onStart fires here, and
                    // onComplete fires below as well.
                    if (ctsProfileMatch != null && ctsProfileMatch.trim().equalsIgnoreCase("false") && basicIntegrity != null && basicIntegrity.trim().equalsIgnoreCase("false")) {
                        isConfigured = true;
                        if (self.listener != null && self.listener.get() != null) {
                            self.listener.get().onStart();
                        }
                    }
                    // basicIntegrity false together with status bit 0 or bit 1 counts as denied.
                    if (basicIntegrity != null && basicIntegrity.trim().equalsIgnoreCase("false") && (apiBooleans[5].booleanValue() || apiBooleans[4].booleanValue())) {
                        isDenied = true;
                    }
                    // The OR folds both conditions together, so either one leads to onComplete.
                    if ((isDenied |= isConfigured) && self.listener != null && self.listener.get() != null) {
                        self.listener.get().onComplete();
                        return;
                    }
                }
            }
        };
        this.context = c;
        this.keyAlias = alias;
        this.serviceId = serviceId;
        this.apiKey = key;
        this.verbose = log;
        this.packageHash = hash;
        this.listener = new WeakReference<>(cb);
        // Values are trimmed, but useVerify is true whenever any of them is non-null, even if
        // trimming leaves it empty.
        if (this.serviceId != null) {
            this.serviceId = this.serviceId.trim();
        }
        if (this.apiKey != null) {
            this.apiKey = this.apiKey.trim();
        }
        if (this.packageHash != null) {
            this.packageHash = this.packageHash.trim();
        }
        this.useVerify = this.serviceId != null || this.apiKey != null || this.packageHash != null;
        // Any pending retry message on the scheduler's handler is cleared and the count reset, so
        // this client starts at the first backoff step.
        this.retryScheduler = new RetryScheduler(this);
        try {
            Handler handler = this.retryScheduler.handler;
            if (handler != null && handler.hasMessages(1420)) {
                this.retryScheduler.handler.removeMessages(1420);
            }
        }
        catch (NullPointerException e) {
            // empty catch block
        }
        this.retryScheduler.retryCount = 0;
        // Two threads let the nonce task and the validation task each be queued without waiting
        // for the other.
        this.executor = Executors.newFixedThreadPool(2);
        if (this.useVerify) {
            // These encoded values and device and app identifiers are computed only in verify
            // mode; they feed both the Nonce request and ValidateSafetynetRequest.
            this.apiKey = DeviceInfoUtils.base64Encode(this.apiKey);
            this.packageHash = DeviceInfoUtils.base64Encode(this.packageHash);
            this.signingCert = DeviceInfoUtils.sha256Hex(DeviceInfoUtils.getAndroidId(this.context));
            this.packageName = this.context.getPackageName();
            this.appHashes = DeviceInfoUtils.getSignatureDigests(this.context);
        }
    }

    /**
     * Exceptions are swallowed here, so a failure before attestation starts schedules no retry.
     */
    final void attest() {
        try {
            if (this.useVerify) {
                this.sendVerify();
            } else {
                this.sendSigned(SafetyNetClient.buildNonce("Safety Net Sample: " + System.currentTimeMillis()));
            }
        }
        catch (Exception e) {
        }
    }

    /**
     * If release has already shut the executor down, the task is dropped without notice.
     */
    private void sendVerify() {
        Nonce request = new Nonce(this.serviceId, this.apiKey, this.packageHash, this.signingCert, this.packageName, this.appHashes);
        NonceTask asyncTask = new NonceTask(request, this.requestCallback);
        if (this.executor != null && !this.executor.isShutdown()) {
            this.executor.submit(asyncTask);
        }
    }

    /**
     * The client is created once and reused, and this object is registered as both listeners so
     * the result arrives at onSuccess or onFailure.
     */
    final void sendSigned(byte[] nonce) {
        try {
            if (this.client == null) {
                this.client = SafetyNet.getClient(this.context);
            }
            this.client.attest(nonce, this.keyAlias).addOnSuccessListener(this).addOnFailureListener(this);
        }
        catch (Throwable t) {
        }
    }

    /**
     * A JWS has three dot-separated parts, and the middle part is the payload. Replacing - and _
     * turns base64url into the standard alphabet for Base64.decode. A missing basicIntegrity
     * counts as true and a missing ctsProfileMatch as matched, so onComplete fires only when the
     * payload sets both to false.
     */
    final void parseToken(String token) {
        if (token == null) {
            return;
        }
        try {
            String[] split;
            if ((split = token.split("\\.")).length != 3) {
                return;
            }
            JSONObject payload = new JSONObject(new String(Base64.decode(split[1].replace('-', '+').replace('_', '/'), 0)));
            boolean hasBasicIntegrity = true;
            if (payload.has("basicIntegrity")) {
                hasBasicIntegrity = payload.getBoolean("basicIntegrity");
            }
            boolean hasCtsProfileMatch = false;
            if (payload.has("ctsProfileMatch")) {
                hasCtsProfileMatch = !payload.getBoolean("ctsProfileMatch");
            }
            if (hasCtsProfileMatch && !hasBasicIntegrity && this.listener != null && this.listener.get() != null) {
                this.listener.get().onComplete();
            }
        }
        catch (Exception e) {
        }
    }

    /**
     * Nulling callbackRef and dropping the handler stop any further retry from reaching onRetry;
     * shutdown still lets queued tasks run.
     */
    final void release() {
        try {
            if (this.retryScheduler != null) {
                this.retryScheduler.callbackRef = null;
                try {
                    Handler handler = this.retryScheduler.handler;
                    if (handler != null && handler.hasMessages(1420)) {
                        this.retryScheduler.handler.removeMessages(1420);
                    }
                }
                catch (NullPointerException e) {
                    // empty catch block
                }
                this.retryScheduler.handler = null;
            }
            if (this.executor != null && !this.executor.isShutdown()) {
                this.executor.shutdown();
            }
        }
        catch (Exception e) {
        }
    }

    @Override
    public final void onSuccess(Object result) {
        // In verify mode the token goes to the server with the same identifiers used for the nonce
        // request; otherwise it is parsed locally.
        SafetyNetApi.AttestationResponse holder = (SafetyNetApi.AttestationResponse)result;
        if (holder != null) {
            this.jwsToken = holder.getJwsResult();
            if (this.useVerify) {
                ValidateSafetynetRequest body = new ValidateSafetynetRequest(this.serviceId, this.apiKey, this.packageHash, this.signingCert, this.jwsToken);
                ValidateSafetynetTask asyncTask = new ValidateSafetynetTask(body, this.verifyCallback);
                if (this.executor != null && !this.executor.isShutdown()) {
                    this.executor.submit(asyncTask);
                }
            } else {
                this.parseToken(this.jwsToken);
            }
        }
    }

    @Override
    public final void onFailure(Exception e) {
        RetryScheduler scheduler = this.retryScheduler;
        if (scheduler != null) {
            // Locking on the scheduler makes the count increment and the handler update a single
            // step when failures arrive on different threads.
            synchronized (scheduler) {
                scheduler.retryCount++;
                try {
                    Handler handler = scheduler.handler;
                    if (handler != null && handler.hasMessages(1420)) {
                        scheduler.handler.removeMessages(1420);
                    }
                }
                catch (NullPointerException npe) {
                    // empty catch block
                }
                // Exponential backoff: 500 ms, 1 s, 2 s, ...
                long factor = (long) Math.pow(2.0, Math.max(0, scheduler.retryCount - 1));
                if (scheduler.handler == null) {
                    // The handler is recreated here if release has set it to null.
                    scheduler.handler = new RetryScheduler.RetryHandler(scheduler);
                }
                // The same message code that the constructor and release cancel, so only one retry
                // is pending at a time.
                scheduler.handler.sendEmptyMessageDelayed(1420, factor * 500L);
            }
        }
    }

    @Override
    public final void onRetry(boolean retry) {
        if (retry) {
            if (this.useVerify && this.attestationBytes != null) {
                this.sendSigned(this.attestationBytes);
            } else {
                this.attest();
            }
        }
    }

    /**
     * The nonce is 24 SecureRandom bytes followed by the string's bytes in the platform default
     * charset; "Safety Net Sample: " plus a 13-digit millisecond time gives 24 + 32 = 56 bytes.
     */
    static byte[] buildNonce(String nonce) {
        ByteArrayOutputStream bs = new ByteArrayOutputStream();
        byte[] rndBytes = new byte[24];
        SecureRandom randomNumberGenerator = new SecureRandom();
        randomNumberGenerator.nextBytes(rndBytes);
        try {
            bs.write(rndBytes);
            bs.write(nonce.getBytes());
        }
        catch (IOException e) {
            return null;
        }
        return bs.toByteArray();
    }

}
