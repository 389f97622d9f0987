/*
 * Both tests build requests through HttpRequest.Builder with a RequestContext made by context()
 * and run them on an executor from HttpClientFactory. The first test talks to a BankServer on
 * loopback and reads the body through HttpResponseBody. The second opens a bare ServerSocket that
 * never replies and times how long the failure takes.
 */
package app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Application;

import com.dorrifen.banking.commons.http.HttpClientException;
import com.dorrifen.banking.commons.http.HttpHeaders;
import com.dorrifen.banking.commons.http.HttpRequest;

import java.io.InputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.net.URI;
import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import stubs.server.BankServer;

/**
 * The shared HTTP stack: a POST built with a body and a content type sends both, and a request
 * with a short read timeout and a long connect timeout gives up on a loopback server that accepts
 * and never answers after the read timeout.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class JavaHttpClientTest {

    /**
     * The context gives back the URI it was made with, the shared anti-forgery cookie store, an
     * empty header set and isSecure false, which suits the plain-http loopback servers both tests
     * use.
     */
    private static RequestContext context(URI uri) {
        return new RequestContext() {
            public URI uri() { return uri; }
            public SessionCookies cookies() { return AntiForgeryCookies.getInstance(); }
            public boolean isSecure() { return false; }
            public HttpHeaders headers() { return new HttpHeaders(); }
        };
    }

    @Test
    public void aPostSendsItsBodyWithItsContentType() throws Exception {
        BankServer server = BankServer.withDefaultData().start();
        try {
            URI uri = URI.create(server.url() + "/bomb/services/verifytoken");
            HttpRequest.Builder builder = new HttpRequest.Builder(uri);
            builder.context = context(uri);
            builder.method = HttpRequest.Builder.HttpRequestMethod.POST;
            builder.body = "{\"clientApiVersion\":\"01.00\",\"deviceID\":\"d1\",\"token\":\"t1\"}";
            builder.contentType = "application/json";
            HttpResponse response = HttpClientFactory.getInstance().createExecutor().execute(builder.build());
            // Comparing the whole decoded text, not a part of it, shows the body came back
            // complete as UTF-8.
            try (InputStream in = new HttpResponseBody(response).openStream()) {
                assertEquals("{\"respName\":\"verifytoken\",\"apiVersion\":\"01.00\",\"valid\":false}",
                        new String(in.readAllBytes(), StandardCharsets.UTF_8));
            }
        } finally {
            // stop runs in finally, so a failed assertion does not leave the server holding its
            // port.
            server.stop();
        }
    }

    @Test
    public void aSilentServerFailsAfterTheReadTimeoutNotTheConnectTimeout() throws Exception {
        // Port 0 lets the system pick a free port. The kernel completes the TCP handshake for a
        // queued connection even though accept() is never called, so the connect succeeds and only
        // the read can time out.
        try (ServerSocket silent = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            URI uri = URI.create("http://127.0.0.1:" + silent.getLocalPort() + "/services/status");
            HttpRequest.Builder builder = new HttpRequest.Builder(uri);
            builder.context = context(uri);
            // The connect timeout is 20000 ms against a 300 ms read timeout, so applying the wrong
            // one would take about 20 s and break the 10 s bound below.
            builder.connectTimeout = 20000;
            builder.socketTimeout = 300;
            long start = System.currentTimeMillis();
            try {
                HttpClientFactory.getInstance().createExecutor().execute(builder.build());
                fail("a server that never answers gives no response");
            } catch (HttpClientException e) {
                // The timeout arrives wrapped in HttpClientException, so the test checks the cause
                // rather than the exception's own type.
                assertTrue(e.getCause() instanceof SocketTimeoutException);
            }
            assertTrue(System.currentTimeMillis() - start < 10000);
        }
    }
}
