/*
 * Stand-in for the live chat's two HTTP services on the compass domain: the chat JWT token
 * (/services/evdeDexToken) and the chat status events (/services/evdeDexEvent). Chat sessions come from
 * data/chat.json; a token is signed (HMAC-SHA256) from the session's consumer and the request; the status
 * events received are kept in memory, per session, in the order they came.
 */
package stubs.server;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public final class ChatRoutes {
    /** The error code the app reads as an expired session. */
    static final String SESSION_EXPIRED = "70000010";
    /** The error code for a request that lacks a field the service needs. */
    static final String BAD_REQUEST = "70000020";

    private static final ObjectMapper JSON = new ObjectMapper();

    private static final Map<BankServer, ChatRoutes> BY_SERVER = new WeakHashMap<>();

    private final BankServer server;
    private final Map<String, List<JsonNode>> events = new LinkedHashMap<>();

    ChatRoutes(BankServer server) {
        this.server = server;
    }

    static void register(BankServer server) {
        ChatRoutes chat = new ChatRoutes(server);
        synchronized (BY_SERVER) {
            BY_SERVER.put(server, chat);
        }
        server.route("/services/evdeDexToken", chat::token);
        server.route("/services/evdeDexEvent", chat::event);
    }

    /** The chat routes of a server (tests read the events it received). */
    public static ChatRoutes of(BankServer server) {
        synchronized (BY_SERVER) {
            return BY_SERVER.get(server);
        }
    }

    /** The status events received for a chat session, oldest first. */
    public synchronized List<JsonNode> events(String lpSessionId) {
        return new ArrayList<>(events.getOrDefault(lpSessionId, Collections.emptyList()));
    }

    private JsonNode session(String lpSessionId) throws IOException {
        for (JsonNode session : JSON.readTree(server.data("chat.json")).path("sessions")) {
            if (session.path("lpSessionId").asText().equals(lpSessionId)) {
                return session;
            }
        }
        return null;
    }

    private BankServer.Reply token(BankServer.Request request) throws IOException {
        if (!"POST".equals(request.method)) {
            return BankServer.Reply.status(405, "POST only");
        }
        JsonNode body = JSON.readTree(request.body);
        ObjectNode reply = JSON.createObjectNode();
        reply.put("apiVersion", body.path("clientApiVersion").asText("01.00"));
        reply.put("respName", "evdeDexToken");
        String action = body.path("action").asText();
        String deviceId = body.path("deviceID").asText();
        if (deviceId.isEmpty() || !("create".equals(action) || "refresh".equals(action))) {
            return error(reply, BAD_REQUEST);
        }
        JsonNode session = session(body.path("lpSessionId").asText());
        if (session == null) {
            return error(reply, SESSION_EXPIRED);
        }
        JsonNode chat = JSON.readTree(server.data("chat.json"));
        String launchPoint = body.path("launchPoint").asText("");
        ArrayNode entryPoints = reply.putArray("entryPoints");
        session.path("entryPoints").forEach(entryPoints::add);
        reply.put("issuer", chat.path("issuer").asText());
        reply.put("consumerId", session.path("consumerId").asText());
        reply.put("jwtToken", jwt(chat, session.path("consumerId").asText(), deviceId, launchPoint, action));
        reply.putArray("errors");
        return BankServer.Reply.json(reply.toString());
    }

    private BankServer.Reply event(BankServer.Request request) throws IOException {
        if (!"POST".equals(request.method)) {
            return BankServer.Reply.status(405, "POST only");
        }
        JsonNode body = JSON.readTree(request.body);
        ObjectNode reply = JSON.createObjectNode();
        reply.put("apiVersion", body.path("clientApiVersion").asText("01.00"));
        reply.put("respName", "evdeDexEvent");
        String lpSessionId = body.path("lpSessionId").asText();
        if (body.path("eventName").asText().isEmpty() || body.path("deviceID").asText().isEmpty()) {
            reply.put("success", false);
            return error(reply, BAD_REQUEST);
        }
        if (session(lpSessionId) == null) {
            reply.put("success", false);
            return error(reply, SESSION_EXPIRED);
        }
        synchronized (this) {
            events.computeIfAbsent(lpSessionId, k -> new ArrayList<>()).add(body);
        }
        reply.put("success", true);
        reply.putArray("errors");
        return BankServer.Reply.json(reply.toString());
    }

    private static BankServer.Reply error(ObjectNode reply, String code) {
        reply.putArray("errors").addObject().put("code", code);
        return BankServer.Reply.json(reply.toString());
    }

    private static String jwt(JsonNode chat, String consumerId, String deviceId, String launchPoint, String action) {
        Base64.Encoder b64 = Base64.getUrlEncoder().withoutPadding();
        ObjectNode header = JSON.createObjectNode().put("alg", "HS256").put("typ", "JWT");
        long now = System.currentTimeMillis() / 1000;
        ObjectNode claims = JSON.createObjectNode()
                .put("iss", chat.path("issuer").asText())
                .put("sub", consumerId)
                .put("device", deviceId)
                .put("launchPoint", launchPoint)
                .put("refresh", "refresh".equals(action))
                .put("iat", now)
                .put("exp", now + 3600);
        String unsigned = b64.encodeToString(header.toString().getBytes(StandardCharsets.UTF_8)) + "."
                + b64.encodeToString(claims.toString().getBytes(StandardCharsets.UTF_8));
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(chat.path("secret").asText().getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
            return unsigned + "." + b64.encodeToString(mac.doFinal(unsigned.getBytes(StandardCharsets.UTF_8)));
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }
}
