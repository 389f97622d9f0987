/*
 * Stand-in for the AEM broadcast message (the app's broadcast tile, which it fetches from the custom
 * host's /mobile/contentserialiser/app-broadcast-message, and on PROD from the serialiser's
 * /content/public/global/_services/serialiser/broadcast-message.serialise.json): the messages of
 * data/broadcasts.json whose window holds the current time (or the "at" query parameter, an ISO instant), in the
 * broadcast config the app filters by brand, platform, device and versions.
 */
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.time.Instant;

final class BroadcastRoute implements BankServer.Route {
    private final BankServer server;

    BroadcastRoute(BankServer server) {
        this.server = server;
    }

    @Override
    public BankServer.Reply handle(BankServer.Request request) throws IOException {
        JsonObject broadcasts = JsonParser.parseString(server.data("broadcasts.json")).getAsJsonObject();
        String at = request.param("at");
        Instant now = at == null || at.isEmpty() ? Instant.now() : Instant.parse(at);
        JsonArray live = new JsonArray();
        for (int i = 0; i < broadcasts.getAsJsonArray("messages").size(); i++) {
            JsonObject message = broadcasts.getAsJsonArray("messages").get(i).getAsJsonObject().deepCopy();
            Instant from = Instant.parse(message.remove("from").getAsString());
            Instant to = Instant.parse(message.remove("to").getAsString());
            if (!now.isBefore(from) && now.isBefore(to)) {
                message.addProperty("disabled", false);
                live.add(message);
            }
        }
        JsonObject config = new JsonObject();
        config.add("disabled", broadcasts.get("disabled"));
        config.add("_array", live);
        JsonObject data = new JsonObject();
        data.add("broadcast_config", config);
        JsonObject reply = new JsonObject();
        reply.addProperty("status", 1);
        reply.add("data", data);
        return BankServer.Reply.json(reply.toString());
    }
}
