package app.core;

import java.util.Arrays;

import okhttp3.ConnectionSpec;
import okhttp3.OkHttpClient;
import okhttp3.TlsVersion;

/**
 * The image client's connection settings on API 19, whose sockets do not offer TLS 1.2 unless
 * asked: TLS 1.2 for https, plain connections for http.
 */
public final class OkHttpConfigurator {
    public static void configure(OkHttpClient.Builder builder) {
        ConnectionSpec tls12 = new ConnectionSpec.Builder(ConnectionSpec.MODERN_TLS).tlsVersions(TlsVersion.TLS_1_2).build();
        builder.connectionSpecs(Arrays.asList(tls12, ConnectionSpec.CLEARTEXT));
    }
}
