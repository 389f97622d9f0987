/*
 * Stand-in for the branch and ATM locator (/locator/LocateUsSearchService/findByLocation): the locations
 * in data/branches.json of the asked types and brands, nearest to the given latitude/longitude first; and its
 * page, which the map screen loads (/locator/locate-us.html): the locations of the data, one a line.
 */
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

final class LocateUsRoute implements BankServer.Route {
    private static final int MAX_RESULTS = 20;

    private final BankServer server;

    LocateUsRoute(BankServer server) {
        this.server = server;
    }

    @Override
    public BankServer.Reply handle(BankServer.Request request) throws IOException {
        if (request.path.endsWith("/locate-us.html")) {
            StringBuilder page = new StringBuilder("<!DOCTYPE html><html><head><title>Locate us</title></head><body><ul>");
            for (JsonElement element : JsonParser.parseString(server.data("branches.json")).getAsJsonObject().getAsJsonArray("locations")) {
                JsonObject location = element.getAsJsonObject();
                page.append("<li>").append(location.get("type").getAsString()).append(": ").append(location.get("name").getAsString())
                        .append(", ").append(location.get("streetAddress").getAsString()).append(", ").append(location.get("suburb").getAsString()).append("</li>");
            }
            return new BankServer.Reply(200, "text/html; charset=utf-8", page.append("</ul></body></html>").toString());
        }
        if (!request.path.endsWith("/findByLocation")) {
            return BankServer.Reply.status(404, "no such search: " + request.path);
        }
        double latitude;
        double longitude;
        try {
            latitude = Double.parseDouble(request.param("latitude"));
            longitude = Double.parseDouble(request.param("longitude"));
        } catch (NullPointerException | NumberFormatException e) {
            return BankServer.Reply.status(400, "latitude and longitude are required");
        }
        List<String> types = list(request.param("types"));
        List<String> brands = list(request.param("brandCodes") != null ? request.param("brandCodes") : request.param("primaryBrand"));
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement element : JsonParser.parseString(server.data("branches.json")).getAsJsonObject().getAsJsonArray("locations")) {
            JsonObject location = element.getAsJsonObject();
            if ((types.isEmpty() || types.contains(location.get("type").getAsString().toLowerCase(Locale.ROOT)))
                    && (brands.isEmpty() || brands.contains(location.get("brandCode").getAsString().toLowerCase(Locale.ROOT)))) {
                found.add(location);
            }
        }
        found.sort(Comparator.comparingDouble(l -> distanceKm(latitude, longitude, l.get("latitude").getAsDouble(), l.get("longitude").getAsDouble())));
        JsonArray list = new JsonArray();
        for (JsonObject location : found.subList(0, Math.min(MAX_RESULTS, found.size()))) {
            JsonObject out = location.deepCopy();
            out.remove("type");
            out.addProperty("serviceProviderTypeName", location.get("type").getAsString());
            out.addProperty("country", "AU");
            list.add(out);
        }
        JsonObject body = new JsonObject();
        body.add("list", list);
        return BankServer.Reply.json(body.toString());
    }

    private static List<String> list(String csv) {
        return csv == null || csv.isEmpty() ? new ArrayList<>() : Arrays.asList(csv.toLowerCase(Locale.ROOT).split("\\s*,\\s*"));
    }

    /** Great-circle distance (haversine). */
    static double distanceKm(double lat1, double lon1, double lat2, double lon2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLon = Math.toRadians(lon2 - lon1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
        return 6371.0 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }
}
