/*
 * Stand-in for the bank's back end, which can't be had here: a small HTTP server on loopback that serves
 * the paths the app calls, computing each answer from the request and the data folder beside it
 * (stubs/server/data). Tests start it in their own process; the run command starts it too. The app reaches
 * it through its CUSTOM environment setting, never a fixed address.
 */
package stubs.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsExchange;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

public final class BankServer {

    public static final String HOST = "standin.ib.brandone.example";
    /** The PROD environment's banking host (EnvironmentConfig.PROD), which the TLS listener on port 443 answers. */
    public static final String PROD_HOST = "ib.brandone.example";

    /** One path's answer: returns the body, and may set the status and content type on the exchange. */
    public interface Route {
        Reply handle(Request request) throws IOException;
    }

    public static final class Request {
        public final String method;
        public final String path;
        public final Map<String, String> query;
        public final Map<String, String> form;
        public final String body;
        /** The body as sent, for binary requests. */
        public final byte[] bytes;
        public final HttpExchange exchange;

        Request(HttpExchange exchange, byte[] bytes) {
            this.exchange = exchange;
            this.method = exchange.getRequestMethod();
            this.path = exchange.getRequestURI().getPath();
            this.query = params(exchange.getRequestURI().getRawQuery());
            this.bytes = bytes;
            this.body = new String(bytes, StandardCharsets.UTF_8);
            String type = exchange.getRequestHeaders().getFirst("Content-Type");
            this.form = type != null && type.startsWith("application/x-www-form-urlencoded") ? params(body) : new LinkedHashMap<>();
        }

        /** A parameter from the query string or the posted form. */
        public String param(String name) {
            String value = form.get(name);
            return value != null ? value : query.get(name);
        }
    }

    public static final class Reply {
        final int status;
        final String type;
        final byte[] body;

        public Reply(int status, String type, String body) {
            this(status, type, body.getBytes(StandardCharsets.UTF_8));
        }

        private Reply(int status, String type, byte[] body) {
            this.status = status;
            this.type = type;
            this.body = body;
        }

        public static Reply bytes(byte[] body) {
            return new Reply(200, "application/octet-stream", body);
        }

        public static Reply json(String body) {
            return new Reply(200, "application/json; charset=utf-8", body);
        }

        public static Reply status(int status, String body) {
            return new Reply(status, "text/plain; charset=utf-8", body);
        }
    }

    private static final String LISTENER = "stubs.server.tls.";

    private final Map<String, Route> routes = new LinkedHashMap<>();
    private final Path data;
    private HttpServer server;
    private HttpsServer tlsServer;

    public BankServer(Path data) {
        this.data = data;
        Routes.register(this);
    }

    /** The data folder: stubs/server/data, found from the working directory (the project root). */
    public static BankServer withDefaultData() {
        return new BankServer(Paths.get("stubs", "server", "data").toAbsolutePath());
    }

    public void route(String path, Route route) {
        routes.put(path, route);
    }

    public Path dataFile(String name) {
        return data.resolve(name);
    }

    public String data(String name) throws IOException {
        return new String(Files.readAllBytes(data.resolve(name)), StandardCharsets.UTF_8);
    }

    /** Starts on a free loopback port; returns this. */
    public BankServer start() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::serve);
        server.start();
        return this;
    }

    public void stop() {
        if (server != null) {
            server.stop(0);
        }
        if (tlsServer != null) {
            System.getProperties().remove(LISTENER + tlsServer.getAddress().getPort(), tlsServer);
            tlsServer.stop(0);
        }
    }

    /**
     * Also serves the same paths over TLS on another free loopback port, for the hosts the app only
     * reaches by https (the product feed); the certificate is data/standin.p12 (self-signed, for
     * 127.0.0.1), which a client trusts through trust(). Returns this.
     */
    public BankServer startTls() throws IOException {
        return startTls(0);
    }

    /**
     * As startTls(), on the given loopback port: 443 for a host the app names with an https address of
     * its own, which the test JVM's hosts file (stubs/server/hosts) maps to loopback; the certificate
     * names that host too. The JVM has one listener on such a port (until it is stopped), kept in its system
     * properties, since each Robolectric sandbox loads this class anew: a server started on that port later
     * answers on that listener.
     */
    public BankServer startTls(int port) throws IOException {
        tlsServer = port == 0 ? null : (HttpsServer) System.getProperties().get(LISTENER + port);
        if (tlsServer != null) {
            tlsServer.removeContext("/");
            tlsServer.createContext("/", this::serve);
            return this;
        }
        try {
            tlsServer = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
            tlsServer.setHttpsConfigurator(new HttpsConfigurator(context(true)));
        } catch (GeneralSecurityException e) {
            throw new IOException(e);
        }
        tlsServer.createContext("/", this::serve);
        tlsServer.start();
        if (port != 0) {
            System.getProperties().put(LISTENER + port, tlsServer);
        }
        return this;
    }

    public boolean hasTls() {
        return tlsServer != null;
    }

    /** 127.0.0.1:PORT of the TLS listener, without a scheme, as the app's custom hosts are entered. */
    public String tlsHost() {
        return tlsServer.getAddress().getAddress().getHostAddress() + ":" + tlsServer.getAddress().getPort();
    }

    /** A client context that trusts the stand-in's certificate. */
    public SSLContext trust() throws IOException {
        try {
            return context(false);
        } catch (GeneralSecurityException e) {
            throw new IOException(e);
        }
    }

    private SSLContext context(boolean serverSide) throws IOException, GeneralSecurityException {
        char[] password = "standin".toCharArray();
        KeyStore store = KeyStore.getInstance("PKCS12");
        try (InputStream in = Files.newInputStream(data.resolve("standin.p12"))) {
            store.load(in, password);
        }
        SSLContext context = SSLContext.getInstance("TLS");
        if (serverSide) {
            KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            keys.init(store, password);
            context.init(keys.getKeyManagers(), null, null);
        } else {
            TrustManagerFactory trust = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            trust.init(store);
            context.init(null, trust.getTrustManagers(), null);
        }
        return context;
    }

    /**
     * http://HOST:PORT, the host the app's CUSTOM environment is pointed at: a name in the brand's domain
     * (the web banking screen loads only its pages), which the test JVM's hosts file (stubs/server/hosts)
     * maps to loopback; for a server with only its TLS listener, https://PROD_HOST on port 443, else https://tlsHost().
     */
    public String url() {
        if (server == null) {
            return "https://" + (tlsServer.getAddress().getPort() == 443 ? PROD_HOST : tlsHost());
        }
        return "http://" + HOST + ":" + server.getAddress().getPort();
    }

    private void serve(HttpExchange exchange) throws IOException {
        Reply reply;
        try {
            Request request = new Request(exchange, read(exchange.getRequestBody()));
            Route route = find(request.path);
            reply = route == null ? Reply.status(404, "no such path: " + request.path) : route.handle(request);
        } catch (RuntimeException | IOException e) {
            reply = Reply.status(500, String.valueOf(e));
        }
        // What it answered, for the run's log (-Dstandin.log=true, README: Run).
        if (Boolean.getBoolean("standin.log")) {
            System.out.println("stand-in: " + exchange.getRequestMethod() + " " + (exchange instanceof HttpsExchange ? "https://" : "http://")
                    + exchange.getRequestHeaders().getFirst("Host") + exchange.getRequestURI().getPath() + " " + reply.status);
        }
        byte[] bytes = reply.body;
        exchange.getResponseHeaders().set("Content-Type", reply.type);
        exchange.sendResponseHeaders(reply.status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** The route for a path: an exact match, else the longest registered prefix ending in '/'. */
    private Route find(String path) {
        Route exact = routes.get(path);
        if (exact != null) {
            return exact;
        }
        String best = null;
        for (String key : routes.keySet()) {
            if (key.endsWith("/") && path.startsWith(key) && (best == null || key.length() > best.length())) {
                best = key;
            }
        }
        return best == null ? null : routes.get(best);
    }

    private static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        in.transferTo(buffer);
        return buffer.toByteArray();
    }

    static Map<String, String> params(String raw) {
        Map<String, String> map = new LinkedHashMap<>();
        if (raw == null || raw.isEmpty()) {
            return map;
        }
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            map.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
        return map;
    }
}
