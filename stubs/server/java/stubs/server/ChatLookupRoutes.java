/*
 * Stand-in for the chat SDK's lookups before its socket, on the hosts its resources name (stubs/server/hosts
 * maps them to the TLS listener on port 443): the domain service (/csds/accounts/ACCOUNT: each service of
 * data/chat.json "lookups" at the host the request was sent to, so every service is this server, but the
 * messaging socket (asyncMessagingEnt), which is the stand-in's MessagingSocket), the tag
 * service (/lptag/accounts/ACCOUNT/features: the account's AutoMessages feature) and the SDK configuration
 * (/sdk/configuration/android.json). An account that data/chat.json does not list is answered 404.
 * The file service (swift) keeps uploaded files in memory: a PUT to /files/NAME with the signed query that
 * MessagingSocket's upload URL gave (its signature covers the path, expiry and announced size) stores the
 * body; an unsigned, expired or resized upload is refused (403).
 * The push service's unread counts (the "pusher" domain; a plain path of the stand-in's own, as no file
 * gives one): GET /unread-counts/ACCOUNT/CONSUMER answers {"dialogId": count, ...} and DELETE
 * /unread-counts/ACCOUNT/CONSUMER/DIALOG clears a dialog's count, both computed by MessagingSocket from
 * the events published on it.
 * The identity service (the "idp" domain; a path of the stand-in's own, as no file gives one) signs a consumer
 * in: GET /idp/accounts/ACCOUNT/authenticate with a JWT as bearer answers {"consumerId", "token"} for a JWT
 * that the token service (ChatRoutes) issued: signed with data/chat.json's secret, by its issuer, not expired,
 * for the consumer of one of its sessions; any other is answered 401. The token is the consumer's id, signed.
 * The history service (msgHist) searches a conversation's content
 * (/messaging_history/api/account/ACCOUNT/conversations/conversation/content/search?conversationId=..): the
 * events published into its dialogs over the MessagingSocket, as messageEventRecords, each with the sequence it
 * got. Its bearer must be a token the identity service gave (the socket carries none), and any other is
 * answered 401; an event without an originator was published by that token's consumer.
 */
package stubs.server;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.SecureRandom;
import java.util.Base64;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public final class ChatLookupRoutes {
    private static final ObjectMapper JSON = new ObjectMapper();
    /** The key the upload URLs are signed with, new in each process. */
    private static final byte[] UPLOAD_KEY = new SecureRandom().generateSeed(32);
    /** The uploaded files by path, for the process (as MessagingSocket is). */
    private static final Map<String, byte[]> FILES = new ConcurrentHashMap<>();

    private final BankServer server;

    private ChatLookupRoutes(BankServer server) {
        this.server = server;
    }

    static void register(BankServer server) {
        ChatLookupRoutes lookups = new ChatLookupRoutes(server);
        server.route("/csds/accounts/", lookups::domains);
        server.route("/lptag/accounts/", lookups::features);
        server.route("/sdk/configuration/android.json", lookups::configuration);
        server.route("/files/", lookups::upload);
        server.route("/unread-counts/", lookups::unreadCounts);
        server.route("/messaging_history/api/account/", lookups::history);
        server.route("/idp/accounts/", lookups::authenticate);
    }

    private JsonNode lookups() throws IOException {
        return JSON.readTree(server.data("chat.json")).path("lookups");
    }

    private BankServer.Reply domains(BankServer.Request request) throws IOException {
        String account = request.path.substring("/csds/accounts/".length());
        if (!lookups().path("accounts").has(account)) {
            return BankServer.Reply.status(404, "no account " + account);
        }
        String host = request.exchange.getRequestHeaders().getFirst("Host");
        ObjectNode domains = JSON.createObjectNode();
        for (JsonNode service : lookups().path("services")) {
            domains.put(service.asText(), host);
        }
        // The messaging socket is the stand-in's own listener (MessagingSocket).
        domains.put("asyncMessagingEnt", MessagingSocket.of(server).host());
        return BankServer.Reply.json(JSON.writeValueAsString(domains));
    }

    private BankServer.Reply features(BankServer.Request request) throws IOException {
        String[] path = request.path.substring("/lptag/accounts/".length()).split("/");
        JsonNode account = lookups().path("accounts").path(path[0]);
        if (path.length != 2 || !"features".equals(path[1]) || account.isMissingNode()) {
            return BankServer.Reply.status(404, "no features at " + request.path);
        }
        ObjectNode features = JSON.createObjectNode();
        features.put("autoMessages", account.path("autoMessages").asBoolean());
        return BankServer.Reply.json(JSON.writeValueAsString(features));
    }

    private BankServer.Reply unreadCounts(BankServer.Request request) throws IOException {
        String[] path = request.path.substring("/unread-counts/".length()).split("/");
        if (path.length < 2 || !lookups().path("accounts").has(path[0])) {
            return BankServer.Reply.status(404, "no unread counts at " + request.path);
        }
        MessagingSocket socket = MessagingSocket.of(server);
        if (path.length == 2 && "GET".equals(request.method)) {
            return BankServer.Reply.json(JSON.writeValueAsString(socket.unreadCounts(path[1])));
        }
        if (path.length == 3 && "DELETE".equals(request.method) && socket.clearUnread(path[1], path[2])) {
            return BankServer.Reply.json("{}");
        }
        return BankServer.Reply.status(404, "no unread count at " + request.path);
    }

        private BankServer.Reply configuration(BankServer.Request request) throws IOException {
        return BankServer.Reply.json(JSON.writeValueAsString(lookups().path("sdkConfiguration")));
    }

    /** The signature of an upload URL: HMAC-SHA256 over its path, expiry and size. */
    static String uploadSignature(String relativePath, long expires, long size) {
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(UPLOAD_KEY, "HmacSHA256"));
            byte[] sig = mac.doFinal((relativePath + "\n" + expires + "\n" + size).getBytes(StandardCharsets.UTF_8));
            return Base64.getUrlEncoder().withoutPadding().encodeToString(sig);
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The file uploaded at that path, or null. */
    public static byte[] uploaded(String relativePath) {
        return FILES.get(relativePath);
    }

    private BankServer.Reply upload(BankServer.Request request) {
        if (!"PUT".equals(request.method)) {
            return BankServer.Reply.status(405, "upload only");
        }
        String expires = request.query.get("temp_url_expires");
        String sig = request.query.get("temp_url_sig");
        if (expires == null || sig == null || !expires.matches("\\d+")
                || Long.parseLong(expires) < System.currentTimeMillis() / 1000
                || !sig.equals(uploadSignature(request.path, Long.parseLong(expires), request.bytes.length))) {
            return BankServer.Reply.status(403, "upload refused: " + request.path);
        }
        FILES.put(request.path, request.bytes);
        return BankServer.Reply.status(201, "");
    }

    private BankServer.Reply history(BankServer.Request request) throws IOException {
        String[] path = request.path.substring("/messaging_history/api/account/".length()).split("/", 2);
        if (!lookups().path("accounts").has(path[0]) || path.length != 2
                || !"conversations/conversation/content/search".equals(path[1])) {
            return BankServer.Reply.status(404, "no history at " + request.path);
        }
        String token = bearer(request);
        String consumerId = token.substring(0, Math.max(token.lastIndexOf('.'), 0));
        if (!token.equals(consumerToken(consumerId))) {
            return BankServer.Reply.status(401, "not a token the identity service gave");
        }
        String conversationId = request.query.get("conversationId");
        if (conversationId == null || conversationId.isEmpty()) {
            return BankServer.Reply.status(400, "no conversationId");
        }
        ObjectNode reply = JSON.createObjectNode();
        ArrayNode records = reply.putArray("messageEventRecords");
        for (ObjectNode event : MessagingSocket.of(server).conversation(conversationId)) {
            if (!event.hasNonNull("originatorId")) {
                event.put("originatorId", consumerId);
            }
            records.add(event);
        }
        return BankServer.Reply.json(JSON.writeValueAsString(reply));
    }

    private BankServer.Reply authenticate(BankServer.Request request) throws IOException {
        String[] path = request.path.substring("/idp/accounts/".length()).split("/");
        if (path.length != 2 || !"authenticate".equals(path[1]) || !lookups().path("accounts").has(path[0])) {
            return BankServer.Reply.status(404, "no identity service at " + request.path);
        }
        JsonNode chat = JSON.readTree(server.data("chat.json"));
        String[] jwt = bearer(request).split("\\.");
        JsonNode claims = jwt.length == 3 && sign(chat.path("secret").asText(), jwt[0] + "." + jwt[1]).equals(jwt[2])
                ? JSON.readTree(Base64.getUrlDecoder().decode(jwt[1])) : JSON.createObjectNode();
        boolean consumer = false;
        for (JsonNode session : chat.path("sessions")) {
            consumer |= session.path("consumerId").asText().equals(claims.path("sub").asText());
        }
        if (!consumer || !chat.path("issuer").asText().equals(claims.path("iss").asText())
                || claims.path("exp").asLong() < System.currentTimeMillis() / 1000) {
            return BankServer.Reply.status(401, "not a JWT the token service issued");
        }
        ObjectNode reply = JSON.createObjectNode();
        reply.put("consumerId", claims.path("sub").asText());
        reply.put("token", consumerToken(claims.path("sub").asText()));
        return BankServer.Reply.json(JSON.writeValueAsString(reply));
    }

    /** The request's bearer token, "" if it has none. */
    private static String bearer(BankServer.Request request) {
        String authorization = String.valueOf(request.exchange.getRequestHeaders().getFirst("Authorization"));
        return authorization.startsWith("Bearer ") ? authorization.substring("Bearer ".length()) : "";
    }

    /** The token the identity service gives a consumer it signed in: the consumer's id and its signature. */
    private String consumerToken(String consumerId) throws IOException {
        return consumerId + "." + sign(JSON.readTree(server.data("chat.json")).path("secret").asText(), "consumer\n" + consumerId);
    }

    /** HMAC-SHA256 of the data with the key, as the token service signs its JWTs (base64url, unpadded). */
    static String sign(String key, String data) {
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
            return Base64.getUrlEncoder().withoutPadding().encodeToString(mac.doFinal(data.getBytes(StandardCharsets.UTF_8)));
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }
}
