package app.core;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Application;

import com.dorrifen.banking.commons.http.HttpClientException;
import com.dorrifen.banking.commons.http.HttpHeaders;
import com.dorrifen.banking.commons.http.HttpRequest;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.net.URI;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The shared HTTP stack: a request built with a short read timeout and a long connect timeout
 * gives up on a loopback server that accepts and never answers after the read timeout.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class HttpRequestTimeoutTest {

    @Test
    public void aSilentServerFailsAfterTheReadTimeoutNotTheConnectTimeout() throws Exception {
        try (ServerSocket silent = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            URI uri = URI.create("http://127.0.0.1:" + silent.getLocalPort() + "/services/status");
            HttpRequest.Builder builder = new HttpRequest.Builder(uri);
            builder.context = new RequestContext() {
                public URI uri() { return uri; }
                public SessionCookies cookies() { return AntiForgeryCookies.getInstance(); }
                public boolean isSecure() { return false; }
                public HttpHeaders headers() { return new HttpHeaders(); }
            };
            builder.connectTimeout = 20000;
            builder.socketTimeout = 300;
            long start = System.currentTimeMillis();
            try {
                HttpClientFactory.getInstance().createExecutor().execute(builder.build());
                fail("a server that never answers gives no response");
            } catch (HttpClientException e) {
                assertTrue(e.getCause() instanceof SocketTimeoutException);
            }
            assertTrue(System.currentTimeMillis() - start < 10000);
        }
    }
}
