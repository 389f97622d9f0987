/*
 * Runs a one-shot HTTP server on a loopback socket in a background thread that records the request
 * headers and answers 200 with an empty body. The test runs a ConnectAheadTask synchronously
 * against it and then checks both the transport's errors and the recorded headers.
 */
package org.qualaro.bank.http;

import static org.junit.Assert.assertTrue;

import android.app.Application;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.FutureTask;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * A connection opened ahead of time without reuse asks the server to close it after the answer.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class HttpBaseNewTest {

    @Test
    public void aConnectAheadWithoutReuseAsksTheServerToClose() throws Exception {
        // Port 0 lets the system pick a free port and a backlog of 1 is enough for the single
        // connection; binding to loopback keeps it local.
        try (ServerSocket server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            FutureTask<String> headers = new FutureTask<>(() -> {
                try (Socket socket = server.accept()) {
                    BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.ISO_8859_1));
                    StringBuilder request = new StringBuilder();
                    // Reading stops at the blank line that ends the headers, so the request body,
                    // if any, is never read.
                    for (String line = in.readLine(); line != null && !line.isEmpty(); line = in.readLine()) {
                        request.append(line).append('\n');
                    }
                    OutputStream out = socket.getOutputStream();
                    // Content-Length 0 lets the client finish reading the answer without waiting
                    // for the socket to close.
                    out.write("HTTP/1.1 200 OK\r\nContent-Length: 0\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1));
                    out.flush();
                    return request.toString();
                }
            });
            new Thread(headers).start();
            HttpBaseNew.HttpTransport transport = new HttpBaseNew.HttpTransport("http://127.0.0.1:" + server.getLocalPort() + "/services/status",
                    HttpBaseNew.HttpTransport.METHOD.GET, HttpBaseNew.HttpTransport.RESPONSE_FORMAT.PLAIN);
            // doInBackground is called directly, so the request completes on the test thread
            // before the assertions run.
            new HttpBaseNew.ConnectAheadTask(transport, false, null).doInBackground();
            assertTrue(transport.errors.toString(), transport.errors.isEmpty());
            // get() blocks until the server thread has answered, so the headers are complete when
            // checked.
            assertTrue(headers.get().contains("Connection: close"));
        }
    }
}
