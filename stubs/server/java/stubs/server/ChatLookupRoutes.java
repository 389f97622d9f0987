/*
 * Stand-in for the chat SDK's lookups before its socket, on the hosts its resources name (stubs/server/hosts
 * maps them to the TLS listener on port 443): the domain service (/csds/accounts/ACCOUNT: each service of
 * data/chat.json "lookups" at the host the request was sent to, so every service is this server, but the
 * messaging socket (asyncMessagingEnt), which is the stand-in's MessagingSocket), the tag
 * service (/lptag/accounts/ACCOUNT/features: the account's AutoMessages feature) and the SDK configuration
 * (/sdk/configuration/android.json). An account that data/chat.json does not list is answered 404.
 * The push service's unread counts (the "pusher" domain; a plain path of the stand-in's own, as no file
 * gives one): GET /unread-counts/ACCOUNT/CONSUMER answers {"dialogId": count, ...} and DELETE
 * /unread-counts/ACCOUNT/CONSUMER/DIALOG clears a dialog's count, both computed by MessagingSocket from
 * the events published on it.
 */
package stubs.server;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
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
        server.route("/unread-counts/", lookups::unreadCounts);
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
}
