/*
 * Stand-in for the chat SDK's lookups before its socket, on the hosts its resources name (stubs/server/hosts
 * maps them to the TLS listener on port 443): the domain service (/csds/accounts/ACCOUNT: each service of
 * data/chat.json "lookups" at the host the request was sent to, so every service is this server, but the
 * messaging socket (asyncMessagingEnt), which is the stand-in's MessagingSocket), the tag
 * service (/lptag/accounts/ACCOUNT/features: the account's AutoMessages feature) and the SDK configuration
 * (/sdk/configuration/android.json). An account that data/chat.json does not list is answered 404.
 * The history service (msgHist) searches a conversation's content
 * (/messaging_history/api/account/ACCOUNT/conversations/conversation/content/search?conversationId=..): the
 * events published into its dialogs over the MessagingSocket, as messageEventRecords, each with the sequence it
 * got. Its bearer must be a chat session's token (the lpSessionId of data/chat.json "sessions", the token the
 * web banking hands the chat; the socket carries none), and any other is answered 401; an event without an
 * originator was published by that session's consumer.
 */
package stubs.server;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.io.IOException;

final class ChatLookupRoutes {
    private static final ObjectMapper JSON = new ObjectMapper();

    private final BankServer server;

    private ChatLookupRoutes(BankServer server) {
        this.server = server;
    }

    static void register(BankServer server) {
        ChatLookupRoutes lookups = new ChatLookupRoutes(server);
        server.route("/csds/accounts/", lookups::domains);
        server.route("/lptag/accounts/", lookups::features);
        server.route("/sdk/configuration/android.json", lookups::configuration);
        server.route("/messaging_history/api/account/", lookups::history);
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

    private BankServer.Reply configuration(BankServer.Request request) throws IOException {
        return BankServer.Reply.json(JSON.writeValueAsString(lookups().path("sdkConfiguration")));
    }

    private BankServer.Reply history(BankServer.Request request) throws IOException {
        String[] path = request.path.substring("/messaging_history/api/account/".length()).split("/", 2);
        if (!lookups().path("accounts").has(path[0]) || path.length != 2
                || !"conversations/conversation/content/search".equals(path[1])) {
            return BankServer.Reply.status(404, "no history at " + request.path);
        }
        String authorization = request.exchange.getRequestHeaders().getFirst("Authorization");
        JsonNode session = null;
        for (JsonNode candidate : JSON.readTree(server.data("chat.json")).path("sessions")) {
            if (("Bearer " + candidate.path("lpSessionId").asText()).equals(authorization)) {
                session = candidate;
            }
        }
        if (session == null) {
            return BankServer.Reply.status(401, "not a chat session's token");
        }
        String conversationId = request.query.get("conversationId");
        if (conversationId == null || conversationId.isEmpty()) {
            return BankServer.Reply.status(400, "no conversationId");
        }
        ObjectNode reply = JSON.createObjectNode();
        ArrayNode records = reply.putArray("messageEventRecords");
        for (ObjectNode event : MessagingSocket.of(server).conversation(conversationId)) {
            if (!event.hasNonNull("originatorId")) {
                event.put("originatorId", session.path("consumerId").asText());
            }
            records.add(event);
        }
        return BankServer.Reply.json(JSON.writeValueAsString(reply));
    }
}
