/*
 * Stand-in for the personalised-content service (the CAASPER tiles on Home and the signed-out screen,
 * POST /service/v2/personalised-content): for each location the request lists, the tiles of
 * data/personalised-content.json for the request's brand and that location, with the page details the
 * app tracks (the campaign, the request's page name, the location's mbox) and the adobeResourceId the
 * request carries in its x-params-api header.
 */
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

final class PersonalisedContentRoute implements BankServer.Route {
    static final String PATH = "/service/v2/personalised-content";

    private final BankServer server;

    PersonalisedContentRoute(BankServer server) {
        this.server = server;
    }

    @Override
    public BankServer.Reply handle(BankServer.Request request) throws IOException {
        JsonObject data = JsonParser.parseString(request.body).getAsJsonObject().getAsJsonObject("data");
        JsonObject wmi = data.getAsJsonObject("wmi");
        String brand = wmi.get("brand").getAsString();
        String pageName = wmi.get("pageName").getAsString();
        JsonArray tiles = JsonParser.parseString(server.data("personalised-content.json")).getAsJsonObject().getAsJsonArray("tiles");
        JsonArray contentList = new JsonArray();
        for (JsonElement l : data.getAsJsonArray("locationList")) {
            JsonObject location = l.getAsJsonObject();
            String locationId = location.get("locationId").getAsString();
            for (JsonElement t : tiles) {
                JsonObject tile = t.getAsJsonObject();
                if (!brand.equals(tile.get("brand").getAsString()) || !locationId.equals(tile.get("locationId").getAsString())) {
                    continue;
                }
                JsonObject model = new JsonObject();
                for (String field : new String[] {"heading", "text", "fineprint"}) {
                    model.add(field, tile.get(field));
                }
                JsonArray ctas = new JsonArray();
                ctas.add(tile.get("cta"));
                model.add("ctas", ctas);
                JsonObject pageDetails = new JsonObject();
                pageDetails.addProperty("targetCampaignViewed", URLEncoder.encode(tile.get("campaign").getAsString(), StandardCharsets.UTF_8));
                pageDetails.addProperty("pageModule", pageName);
                pageDetails.addProperty("targetAnalyticsId", location.get("mbox").getAsString() + ":" + locationId);
                JsonObject content = new JsonObject();
                content.add("componentType", tile.get("componentType"));
                content.addProperty("locationId", locationId);
                content.add("model", model);
                content.add("pageDetails", pageDetails);
                contentList.add(content);
            }
        }
        JsonObject reply = new JsonObject();
        reply.addProperty("adobeResourceId", adobeResourceId(request.exchange.getRequestHeaders().getFirst("x-params-api")));
        reply.add("contentList", contentList);
        JsonObject body = new JsonObject();
        body.add("data", reply);
        return BankServer.Reply.json(body.toString());
    }

    /** The adobeResourceId=VALUE part of the "name=value;" list, or null. */
    private static String adobeResourceId(String params) {
        if (params != null) {
            for (String part : params.split(";")) {
                if (part.startsWith("adobeResourceId=")) {
                    return part.substring("adobeResourceId=".length());
                }
            }
        }
        return null;
    }
}
