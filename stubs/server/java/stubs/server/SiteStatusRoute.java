/*
 * Stand-in for the mobile site's status service (the app's kMSiteURL): whether a maintenance block is
 * on now and which web banking version to launch, from data/site-status.json and the current time
 * (or the "at" query parameter, an ISO instant, for a chosen moment).
 */
package stubs.server;

import java.io.IOException;
import java.time.Instant;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

final class SiteStatusRoute implements BankServer.Route {
    private final BankServer server;

    SiteStatusRoute(BankServer server) {
        this.server = server;
    }

    @Override
    public BankServer.Reply handle(BankServer.Request request) throws IOException {
        JsonObject status = JsonParser.parseString(server.data("site-status.json")).getAsJsonObject();
        String at = request.param("at");
        Instant now = at == null || at.isEmpty() ? Instant.now() : Instant.parse(at);
        JsonObject block = null;
        JsonArray windows = status.has("maintenance") ? status.getAsJsonArray("maintenance") : new JsonArray();
        for (int i = 0; i < windows.size(); i++) {
            JsonObject window = windows.get(i).getAsJsonObject();
            if (!now.isBefore(Instant.parse(window.get("from").getAsString())) && now.isBefore(Instant.parse(window.get("to").getAsString()))) {
                block = window;
                break;
            }
        }
        JsonObject result = new JsonObject();
        result.addProperty("BlockingInitiated", block != null ? "True" : "False");
        result.addProperty("BlockingContent", block != null ? block.get("message").getAsString() : "");
        result.addProperty("MB_VER", status.get("mbVersion").getAsString());
        result.addProperty("RollBack", "False");
        result.addProperty("Code", block != null ? "SV2" : "SV1");
        JsonObject data = new JsonObject();
        data.add("SLLoginDetailsResult", result);
        JsonObject reply = new JsonObject();
        reply.addProperty("status", 1);
        reply.add("data", data);
        return BankServer.Reply.json(reply.toString());
    }
}
