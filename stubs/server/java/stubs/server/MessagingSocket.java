/*
 * Stand-in for the live chat's messaging service: the web socket the chat SDK opens at
 * wss://<asyncMessagingEnt>/ws_api/account/<brand>/messaging/consumer (AccountsController). A TLS listener on
 * loopback with the stand-in's certificate (data/standin.p12, for 127.0.0.1), speaking RFC 6455 itself
 * (the opening handshake and unfragmented text frames; no served web socket server is in ~/.m2). Each
 * request frame ({"id", "type", "body"}, AbstractRequest.toJson) gets the answer frame RequestDispatcher
 * routes ({"kind": "resp", "reqId", "type", "body"}), computed from the request: a published event
 * (ms.PublishEvent) is kept in memory under its dialog and answered with the sequence it got there, and
 * comes back to the open sockets as an ms.MessagingEventNotification (body.changes: the event with its
 * sequence, originatorId, serverTimestamp, dialogId and eventId); an agent's reply is added the same way by
 * agentMessage. The push service's unread counts (ChatLookupRoutes) are computed from these events.
 * It keeps the consumers' conversations in memory: the clock (GetClock) is its own; a user's profile
 * (userprofile.GetUserProfile) is the id asked for; a subscription to an account's conversations
 * (cqm.SubscribeExConversations) is answered with its id and then notified of the account's conversations
 * in the states asked for, and of each later change (cqm.ExConversationChangeNotification); asking for a
 * conversation (cm.ConsumerRequestConversation) opens one, or names the open one, and resolving it
 * (cm.ResolveConversation) closes it, code 200 (404 for one it does not know). The answer types
 * cm.RequestConversationResponse and cm.ResolveConversationResponse and the change type UPSERT are the
 * stand-in's own names (the app reads none of them). Requests of other types are kept unanswered.
 * What the service tells of itself goes to every open socket as a notification frame
 * ({"kind": "notification", "type", "body"}), after the answer that caused it.
 */
package stubs.server;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ArrayNode;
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
import java.util.UUID;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class MessagingSocket {
    private static final String WS_GUID = "258EAFA5-E914-47DA-95CA-C5AB0DC85B11";
    private static final ObjectMapper JSON = new ObjectMapper();
    /** One listener for the process, so the messaging domain stays the same from one lookup to the next. */
    private static MessagingSocket instance;

    /** The events published into each dialog, in the order they came (an event's index is its sequence). */
    private final Map<String, List<JsonNode>> dialogs = new LinkedHashMap<>();
    /** The consumers' conversations, by id, in the order they were opened. */
    private final Map<String, Conversation> conversations = new LinkedHashMap<>();
    /** Each account's latest conversation subscription (cqm.SubscribeExConversations), by account. */
    private final Map<String, String> subscriptions = new LinkedHashMap<>();
    private int subscriptionCount;
    /** The sequence up to which a consumer cleared a dialog's unread count, by consumer + "/" + dialog. */
    private final Map<String, Integer> cleared = new LinkedHashMap<>();
    /** The stand-in agent's participant id, the originator of the replies agentMessage adds. */
    public static final String AGENT_ID = "standin-agent-1";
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

    /** Adds an agent's text to a dialog, as the agent's console would publish it, and notifies it. */
    public synchronized JsonNode agentMessage(String dialogId, String text) {
        ObjectNode change = JSON.createObjectNode();
        change.put("dialogId", dialogId);
        change.put("eventId", UUID.randomUUID().toString());
        change.put("originatorId", AGENT_ID);
        ObjectNode event = change.putObject("event");
        event.put("type", "ContentEvent");
        event.put("contentType", "text/plain");
        event.put("message", text);
        return publish(change);
    }

    /** Keeps a published event under its dialog with its sequence and time, and notifies it to the open sockets. */
    private ObjectNode publish(ObjectNode change) {
        List<JsonNode> events = dialogs.computeIfAbsent(change.path("dialogId").asText(), id -> new ArrayList<>());
        change.put("sequence", events.size());
        change.put("serverTimestamp", System.currentTimeMillis());
        events.add(change);
        ObjectNode body = JSON.createObjectNode();
        body.putArray("changes").add(change);
        notify("ms.MessagingEventNotification", body);
        return change;
    }

    /**
     * The consumer's unread count in each dialog: the messages others published there after the last one
     * the consumer acknowledged as read (an AcceptStatusEvent READ) or cleared at the push service.
     */
    public synchronized Map<String, Integer> unreadCounts(String consumerId) {
        Map<String, Integer> counts = new LinkedHashMap<>();
        for (Map.Entry<String, List<JsonNode>> dialog : dialogs.entrySet()) {
            int readUpTo = cleared.getOrDefault(consumerId + "/" + dialog.getKey(), -1);
            for (JsonNode event : dialog.getValue()) {
                if (consumerId.equals(event.path("originatorId").asText()) && "READ".equals(event.path("event").path("status").asText())) {
                    for (JsonNode sequence : event.path("event").path("sequenceList")) {
                        readUpTo = Math.max(readUpTo, sequence.asInt());
                    }
                }
            }
            int unread = 0;
            for (JsonNode event : dialog.getValue()) {
                String type = event.path("event").path("type").asText();
                if (!consumerId.equals(event.path("originatorId").asText()) && event.path("sequence").asInt() > readUpTo
                        && ("ContentEvent".equals(type) || "RichContentEvent".equals(type))) {
                    unread++;
                }
            }
            counts.put(dialog.getKey(), unread);
        }
        return counts;
    }

    /** The consumer has seen the dialog's messages so far (the push service's count is cleared); false for an unknown dialog. */
    public synchronized boolean clearUnread(String consumerId, String dialogId) {
        List<JsonNode> events = dialogs.get(dialogId);
        if (events == null) {
            return false;
        }
        cleared.put(consumerId + "/" + dialogId, events.size() - 1);
        return true;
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
            ObjectNode change = publish(body.deepCopy());
            answer.putObject("body").put("sequence", change.path("sequence").asInt());
            answer.put("type", "ms.PublishEventResponse");
        } else if ("GetClock".equals(type)) {
            answer.putObject("body").put("currentTime", System.currentTimeMillis());
            answer.put("type", "GetClockResponse");
        } else if ("userprofile.GetUserProfile".equals(type)) {
            // The body is the user's id; the stand-in knows no more of a user than that.
            answer.putObject("body").put("userId", body.asText());
            answer.put("type", "userprofile.GetUserProfileResponse");
        } else if ("cqm.SubscribeExConversations".equals(type)) {
            String account = body.path("subscriberId").asText();
            String subscriptionId = "subscription-" + (++subscriptionCount);
            subscriptions.put(account, subscriptionId);
            answer.putObject("body").put("subscriptionId", subscriptionId);
            answer.put("type", "cqm.SubscribeExConversationsResponse");
            List<String> states = new ArrayList<>();
            body.path("convState").forEach(state -> states.add(state.asText()));
            List<Conversation> listed = new ArrayList<>();
            for (Conversation conversation : conversations.values()) {
                if (conversation.account.equals(account) && states.contains(conversation.state)) {
                    listed.add(conversation);
                }
            }
            notifyChanges(account, listed);
        } else if ("cm.ConsumerRequestConversation".equals(type)) {
            String account = body.path("brandId").asText();
            Conversation open = null;
            for (Conversation conversation : conversations.values()) {
                if (conversation.account.equals(account) && "OPEN".equals(conversation.state)) {
                    open = conversation;
                }
            }
            // A consumer has one open conversation at a time: asking again names the open one.
            if (open == null) {
                open = new Conversation("conversation-" + (conversations.size() + 1), account, body.path("ttrDefName").asText("NORMAL"));
                conversations.put(open.id, open);
                notifyChanges(account, Collections.singletonList(open));
            }
            answer.putObject("body").put("conversationId", open.id);
            answer.put("type", "cm.RequestConversationResponse");
        } else if ("cm.ResolveConversation".equals(type)) {
            Conversation conversation = conversations.get(body.path("conversationId").asText());
            answer.putObject("body").put("code", conversation == null ? 404 : 200);
            answer.put("type", "cm.ResolveConversationResponse");
            if (conversation != null && "OPEN".equals(conversation.state)) {
                conversation.state = "CLOSE";
                conversation.closeReason = "CONSUMER";
                conversation.endTs = System.currentTimeMillis();
                notifyChanges(conversation.account, Collections.singletonList(conversation));
            }
        } else if ("ms.GenerateURLForUploadFile".equals(type)) {
            // A place of its own on the file service for the file (ChatLookupRoutes' upload route, at the
            // brand's "swift" domain), signed for its announced size and valid for ten minutes. The answer's
            // type, ms.GenerateURLResponse, is the stand-in's own name.
            String relativePath = "/files/" + java.util.UUID.randomUUID() + "." + body.path("fileType").asText().toLowerCase();
            long expires = System.currentTimeMillis() / 1000 + 600;
            ObjectNode url = answer.putObject("body");
            url.put("relativePath", relativePath);
            url.putObject("queryParams").put("temp_url_expires", String.valueOf(expires)).put("temp_url_sig",
                    ChatLookupRoutes.uploadSignature(relativePath, expires, body.path("fileSize").asLong()));
            answer.put("type", "ms.GenerateURLResponse");
        } else {
            return null;
        }
        answer.put("kind", "resp");
        answer.put("reqId", request.path("id").asLong());
        return JSON.writeValueAsString(answer);
    }
    /** Notifies the account's subscription, if it has one, of the conversations as they are now. */
    private void notifyChanges(String account, List<Conversation> changed) {
        String subscriptionId = subscriptions.get(account);
        if (subscriptionId == null) {
            return;
        }
        ObjectNode body = JSON.createObjectNode();
        body.put("subscriptionId", subscriptionId);
        ArrayNode changes = body.putArray("changes");
        for (Conversation conversation : changed) {
            ObjectNode change = changes.addObject();
            change.put("type", "UPSERT");
            ObjectNode result = change.putObject("result");
            result.put("convId", conversation.id);
            result.set("conversationDetails", conversation.details());
        }
        notify("cqm.ExConversationChangeNotification", body);
    }

    /**
     * A conversation the stand-in keeps: its account (the socket names no consumer, so the stand-in
     * has one consumer per account, known by the account's id), state, and its one (main) dialog, which
     * shares its id.
     */
    private static final class Conversation {
        final String id;
        final String account;
        final String ttrType;
        final long startTs = System.currentTimeMillis();
        String state = "OPEN";
        String closeReason;
        long endTs = -1;

        Conversation(String id, String account, String ttrType) {
            this.id = id;
            this.account = account;
            this.ttrType = ttrType;
        }

        /** The conversation's details as a change notification carries them. */
        ObjectNode details() {
            ObjectNode details = JSON.createObjectNode();
            details.put("startTs", startTs);
            details.put("endTs", endTs);
            details.put("stage", state);
            details.put("state", state);
            if (closeReason != null) {
                details.put("closeReason", closeReason);
            }
            details.putObject("ttr").put("ttrType", ttrType);
            details.putArray("participants").addObject().put("id", account).put("role", "CONSUMER");
            ObjectNode dialog = details.putArray("dialogs").addObject();
            dialog.put("dialogId", id);
            dialog.put("dialogType", "MAIN");
            dialog.put("channelType", "MESSAGING");
            dialog.put("state", state);
            dialog.put("creationTs", startTs);
            dialog.put("endTs", endTs);
            if (closeReason != null) {
                dialog.put("closedBy", closeReason);
            }
            dialog.putArray("participantsDetails").addObject().put("id", account).put("role", "CONSUMER");
            return details;
        }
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
