/*
 * Stand-in for the live chat's messaging service: the web socket the chat SDK opens at
 * wss://<asyncMessagingEnt>/ws_api/account/<brand>/messaging/consumer (AccountsController). A TLS listener on
 * loopback with the stand-in's certificate (data/standin.p12, for 127.0.0.1), speaking RFC 6455 itself
 * (the opening handshake and unfragmented text frames; no served web socket server is in ~/.m2). Each
 * request frame ({"id", "type", "body"}, AbstractRequest.toJson) gets the answer frame RequestDispatcher
 * routes ({"kind": "resp", "reqId", "type", "body"}), computed from the request: a published event
 * (ms.PublishEvent) is kept in memory under its dialog and answered with the sequence it got there.
 * Requests of other types are kept unanswered. What the service tells of itself goes to every open socket
 * as a notification frame ({"kind": "notification", "type", "body"}), after the answer that caused it.
 */
package stubs.server;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class MessagingSocket {
    private static final String WS_GUID = "258EAFA5-E914-47DA-95CA-C5AB0DC85B11";
    private static final ObjectMapper JSON = new ObjectMapper();
    /** One listener for the process, so the messaging domain stays the same from one lookup to the next. */
    private static MessagingSocket instance;

    /** The events published into each dialog, in the order they came (an event's index is its sequence). */
    private final Map<String, List<JsonNode>> dialogs = new LinkedHashMap<>();
    /** Every request frame received, answered or not. */
    private final List<JsonNode> requests = new ArrayList<>();
    private final List<Socket> open = Collections.synchronizedList(new ArrayList<>());
    /** The output of each open socket, where notifications go. */
    private final Map<Socket, OutputStream> outputs = Collections.synchronizedMap(new LinkedHashMap<>());
    /** Notifications that the request being answered caused, sent after its answer. */
    private final List<String> outbox = new ArrayList<>();
    private boolean answering;
    private final ServerSocket listener;

    private MessagingSocket(BankServer server) throws IOException {
        try {
            char[] password = "standin".toCharArray();
            KeyStore store = KeyStore.getInstance("PKCS12");
            try (InputStream in = java.nio.file.Files.newInputStream(server.dataFile("standin.p12"))) {
                store.load(in, password);
            }
            KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            keys.init(store, password);
            SSLContext context = SSLContext.getInstance("TLS");
            context.init(keys.getKeyManagers(), null, null);
            listener = context.getServerSocketFactory().createServerSocket(0, 50, InetAddress.getLoopbackAddress());
        } catch (GeneralSecurityException e) {
            throw new IOException(e);
        }
        Thread accept = new Thread(this::accept, "MessagingSocket");
        accept.setDaemon(true);
        accept.start();
    }

    /** The stand-in's messaging socket, started on first use (with the server's certificate). */
    public static synchronized MessagingSocket of(BankServer server) throws IOException {
        if (instance == null) {
            instance = new MessagingSocket(server);
        }
        return instance;
    }

    /** 127.0.0.1:PORT, the messaging domain (asyncMessagingEnt) a domain lookup names. */
    public String host() {
        return listener.getInetAddress().getHostAddress() + ":" + listener.getLocalPort();
    }

    /** The events published into a dialog so far. */
    public synchronized List<JsonNode> events(String dialogId) {
        List<JsonNode> events = dialogs.get(dialogId);
        return events == null ? Collections.emptyList() : new ArrayList<>(events);
    }

    /** The request frames received so far. */
    public synchronized List<JsonNode> requests() {
        return new ArrayList<>(requests);
    }

    /** Drops every open connection (the service goes away), without a closing handshake. */
    public void dropConnections() {
        synchronized (open) {
            for (Socket socket : open) {
                try {
                    socket.close();
                } catch (IOException ignored) {
                    // already closed
                }
            }
            open.clear();
        }
    }

    /** Queues a notification frame for every open socket: sent at once, or after the answer being written. */
    synchronized void notify(String type, ObjectNode body) {
        ObjectNode frame = JSON.createObjectNode();
        frame.put("kind", "notification");
        frame.put("type", type);
        frame.set("body", body);
        try {
            outbox.add(JSON.writeValueAsString(frame));
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        if (!answering) {
            outbox.forEach(this::send);
            outbox.clear();
        }
    }

    private void send(String frame) {
        for (OutputStream out : new ArrayList<>(outputs.values())) {
            try {
                write(out, 0x1, frame.getBytes(StandardCharsets.UTF_8));
            } catch (IOException e) {
                // that socket is gone
            }
        }
    }

    private void accept() {
        while (!listener.isClosed()) {
            try {
                Socket socket = listener.accept();
                Thread connection = new Thread(() -> serve(socket), "MessagingSocket connection");
                connection.setDaemon(true);
                connection.start();
            } catch (IOException e) {
                return;
            }
        }
    }

    private void serve(Socket socket) {
        open.add(socket);
        try (Socket s = socket) {
            DataInputStream in = new DataInputStream(s.getInputStream());
            OutputStream out = s.getOutputStream();
            if (!handshake(in, out)) {
                return;
            }
            outputs.put(socket, out);
            while (true) {
                int first = in.readUnsignedByte();
                int second = in.readUnsignedByte();
                int opcode = first & 0x0F;
                long length = second & 0x7F;
                if (length == 126) {
                    length = in.readUnsignedShort();
                } else if (length == 127) {
                    length = in.readLong();
                }
                byte[] mask = new byte[4];
                if ((second & 0x80) != 0) {
                    in.readFully(mask);
                }
                byte[] payload = new byte[(int) length];
                in.readFully(payload);
                for (int i = 0; i < payload.length; i++) {
                    payload[i] ^= mask[i % 4];
                }
                if (opcode == 0x8) {
                    write(out, 0x8, payload);
                    return;
                } else if (opcode == 0x9) {
                    write(out, 0xA, payload);
                } else if (opcode == 0x1) {
                    List<String> caused;
                    synchronized (this) {
                        answering = true;
                        try {
                            String answer = answer(new String(payload, StandardCharsets.UTF_8));
                            if (answer != null) {
                                write(out, 0x1, answer.getBytes(StandardCharsets.UTF_8));
                            }
                        } finally {
                            answering = false;
                        }
                        caused = new ArrayList<>(outbox);
                        outbox.clear();
                    }
                    caused.forEach(this::send);
                }
            }
        } catch (EOFException e) {
            // the client went away
        } catch (IOException e) {
            // the connection broke or was dropped
        } finally {
            open.remove(socket);
            outputs.remove(socket);
        }
    }

    /** Reads the client's opening handshake and accepts it; false for a request that is not a web socket upgrade. */
    private static boolean handshake(DataInputStream in, OutputStream out) throws IOException {
        String key = null;
        String line;
        boolean firstLine = true;
        String path = null;
        while (!(line = readLine(in)).isEmpty()) {
            if (firstLine) {
                path = line.split(" ")[1];
                firstLine = false;
            } else if (line.toLowerCase().startsWith("sec-websocket-key:")) {
                key = line.substring(line.indexOf(':') + 1).trim();
            }
        }
        if (key == null || path == null || !path.contains("/messaging/consumer")) {
            out.write("HTTP/1.1 400 Bad Request\r\nContent-Length: 0\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
            out.flush();
            return false;
        }
        String accept;
        try {
            accept = Base64.getEncoder().encodeToString(MessageDigest.getInstance("SHA-1")
                    .digest((key + WS_GUID).getBytes(StandardCharsets.US_ASCII)));
        } catch (GeneralSecurityException e) {
            throw new IOException(e);
        }
        out.write(("HTTP/1.1 101 Switching Protocols\r\nUpgrade: websocket\r\nConnection: Upgrade\r\n"
                + "Sec-WebSocket-Accept: " + accept + "\r\n\r\n").getBytes(StandardCharsets.US_ASCII));
        out.flush();
        return true;
    }

    private static String readLine(InputStream in) throws IOException {
        ByteArrayOutputStream line = new ByteArrayOutputStream();
        int c;
        while ((c = in.read()) != '\n') {
            if (c < 0) {
                throw new EOFException();
            }
            if (c != '\r') {
                line.write(c);
            }
        }
        return line.toString(StandardCharsets.US_ASCII);
    }

    private static synchronized void write(OutputStream out, int opcode, byte[] payload) throws IOException {
        ByteArrayOutputStream frame = new ByteArrayOutputStream();
        frame.write(0x80 | opcode);
        if (payload.length < 126) {
            frame.write(payload.length);
        } else if (payload.length < 65536) {
            frame.write(126);
            frame.write(payload.length >> 8);
            frame.write(payload.length & 0xFF);
        } else {
            frame.write(127);
            for (int i = 7; i >= 0; i--) {
                frame.write((int) ((long) payload.length >> (8 * i)) & 0xFF);
            }
        }
        frame.write(payload);
        out.write(frame.toByteArray());
        out.flush();
    }

    /** The answer frame to a request frame, or null when the request gets none. */
    private synchronized String answer(String text) throws IOException {
        JsonNode request = JSON.readTree(text);
        requests.add(request);
        String type = request.path("type").asText();
        JsonNode body = request.path("body");
        ObjectNode answer = JSON.createObjectNode();
        if ("ms.PublishEvent".equals(type)) {
            List<JsonNode> events = dialogs.computeIfAbsent(body.path("dialogId").asText(), id -> new ArrayList<>());
            events.add(body);
            answer.putObject("body").put("sequence", events.size() - 1);
            answer.put("type", "ms.PublishEventResponse");
        } else {
            return null;
        }
        answer.put("kind", "resp");
        answer.put("reqId", request.path("id").asLong());
        return JSON.writeValueAsString(answer);
    }

    /** The events published into a conversation's dialogs, dialog by dialog, each with the sequence it got there. */
    public synchronized List<ObjectNode> conversation(String conversationId) {
        List<ObjectNode> found = new ArrayList<>();
        for (List<JsonNode> events : dialogs.values()) {
            for (int sequence = 0; sequence < events.size(); sequence++) {
                if (events.get(sequence).path("conversationId").asText().equals(conversationId)) {
                    ObjectNode event = events.get(sequence).deepCopy();
                    found.add(event.put("sequence", sequence));
                }
            }
        }
        return found;
    }
}
