/*
 * Connection helpers around the platform's TLS checks. The hostname verifier logs each hostname
 * through the shared logger, then returns whatever the platform's default verifier decides. The
 * trust manager forwards every call to the first X509TrustManager from the platform's default
 * factory, so certificate checks pass or fail as the platform's do.
 */
package app.core;

import com.dorrifen.banking.commons.CommonsRegistry;

import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

public final class HttpUtils {

    static final String TAG = "JavaHttpUtils";

    public HttpUtils() {
        super();
    }

    /**
     * Each item is followed by one space, the last included: {"a","b"} gives "a b "; a null item
     * appends "null".
     */
    static String join(String[] array) {

        StringBuffer buffer = new StringBuffer();
        for (String item : array) {
            buffer.append(item);
            buffer.append(" ");
        }
        return buffer.toString();
    }

    static final class AcceptAllHostnames implements HostnameVerifier
    {
        /**
         * Captured once at class initialization, so a default verifier set on HttpsURLConnection
         * afterwards is not used.
         */
        private static final HostnameVerifier PLATFORM_VERIFIER = HttpsURLConnection.getDefaultHostnameVerifier();

        @Override
        public final boolean verify(String hostname, SSLSession session)
        {
            String message = "Verifying certificate for " + hostname;
            // The logger is looked up in CommonsRegistry on first use and cached in LoggerHolder
            // for later calls.
            if (LoggerHolder.logger == null) {
                LoggerHolder.logger = CommonsRegistry.INSTANCE.lookup(Logger.class);
            }
            LoggerHolder.logger.debug(TAG, message);
            return PLATFORM_VERIFIER.verify(hostname, session);
        } // end method verify
    }

    static final class AcceptAllTrustManager implements TrustManager, X509TrustManager {

        private final X509TrustManager delegate;

        private AcceptAllTrustManager() {
            super();
            // Fails with IllegalStateException when the platform offers no X509TrustManager or the
            // factory cannot be built.
            this.delegate = platformTrustManager();
        }

        public final X509Certificate[] getAcceptedIssuers(){
            return delegate.getAcceptedIssuers();
        }
        public final void checkServerTrusted(X509Certificate[] chain, String authType){
            try {
                delegate.checkServerTrusted(chain, authType);
            } catch (CertificateException e) {
                // A rejected chain's CertificateException escapes unchanged even though the method
                // declares no checked exception.
                throw AcceptAllTrustManager.<RuntimeException>rethrow(e);
            }
        }
        public final void checkClientTrusted(X509Certificate[] chain, String authType){
            try {
                delegate.checkClientTrusted(chain, authType);
            } catch (CertificateException e) {
                throw AcceptAllTrustManager.<RuntimeException>rethrow(e);
            }
        }

        private static X509TrustManager platformTrustManager() {
            try {
                TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
                // A null KeyStore makes the factory load the platform's default trust anchors.
                factory.init((KeyStore) null);
                for (TrustManager manager : factory.getTrustManagers()) {
                    if (manager instanceof X509TrustManager) {
                        return (X509TrustManager) manager;
                    }
                }
            } catch (GeneralSecurityException e) {
                throw new IllegalStateException(e);
            }
            throw new IllegalStateException("No X509TrustManager available");
        }

        @SuppressWarnings("unchecked")
        private static <T extends Throwable> RuntimeException rethrow(Throwable t) throws T {
            throw (T) t;
        }
    }

}
