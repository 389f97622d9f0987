/*
 * Stand-in for the travel hub map the travel notifications refresh (locator/travelhub/APP/v1/
 * travelhub-map.json): the overseas countries GeoJSON of data/overseas.geojson, with its file time as
 * Last-Modified, and 304 Not Modified to a conditional GET whose If-Modified-Since is not older.
 */
package stubs.server;

import java.io.IOException;
import java.nio.file.Files;
import java.time.Instant;
import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.time.temporal.ChronoUnit;

final class TravelHubRoute implements BankServer.Route {

    static final String PREFIX = "/locator/travelhub/";

    private final BankServer server;
    private final String name;

    TravelHubRoute(BankServer server, String name) {
        this.server = server;
        this.name = name;
    }

    @Override
    public BankServer.Reply handle(BankServer.Request request) throws IOException {
        if (!"GET".equals(request.method)) {
            return BankServer.Reply.status(405, "GET only");
        }
        String[] segments = request.path.substring(PREFIX.length()).split("/");
        if (segments.length != 3 || segments[0].isEmpty() || !"v1".equals(segments[1]) || !"travelhub-map.json".equals(segments[2])) {
            return BankServer.Reply.status(404, "no such map: " + request.path);
        }
        Instant modified = Files.getLastModifiedTime(server.dataFile(name)).toInstant().truncatedTo(ChronoUnit.SECONDS);
        String since = request.exchange.getRequestHeaders().getFirst("If-Modified-Since");
        if (since != null) {
            try {
                if (!modified.isAfter(ZonedDateTime.parse(since, DateTimeFormatter.RFC_1123_DATE_TIME).toInstant())) {
                    return new BankServer.Reply(304, "application/geo+json", "");
                }
            } catch (DateTimeParseException e) {
                // an unreadable date asks for the whole file
            }
        }
        request.exchange.getResponseHeaders().set("Last-Modified",
                DateTimeFormatter.RFC_1123_DATE_TIME.format(modified.atZone(ZoneOffset.UTC)));
        return new BankServer.Reply(200, "application/geo+json", server.data(name));
    }
}
