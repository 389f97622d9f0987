/*
 * Stand-in for the app's remote config host: GET <prefix>/<device code>/<brand package>.xml answers the
 * config of data/config.properties as the app's XML (<properties><param name="...">value</param>),
 * with the asked-for device code and brand package added as "config.device" and "config.brand", and the
 * value "tls" answered as this server's TLS listener (127.0.0.1:PORT; left out when it isn't running) and the
 * path of a URL_ key (a page url the app compares whole) as a url of this server.
 * A If-Modified-Since not older than the data file's time gets 304.
 */
package stubs.server;

import java.io.IOException;
import java.io.StringReader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Instant;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.util.Properties;
import java.util.TreeSet;

final class ConfigRoute implements BankServer.Route {
    private final BankServer server;
    private final String prefix;

    ConfigRoute(BankServer server, String prefix) {
        this.server = server;
        this.prefix = prefix;
    }

    @Override
    public BankServer.Reply handle(BankServer.Request request) throws IOException {
        String[] parts = request.path.substring(prefix.length()).split("/");
        if (parts.length != 2 || !parts[1].endsWith(".xml")) {
            return BankServer.Reply.status(404, "expected " + prefix + "<device code>/<brand package>.xml");
        }
        Path file = server.dataFile("config.properties");
        Instant modified = Files.getLastModifiedTime(file).toInstant();
        String since = request.exchange.getRequestHeaders().getFirst("If-Modified-Since");
        if (since != null && !since.isEmpty()) {
            Instant sinceTime = ZonedDateTime.parse(since, DateTimeFormatter.RFC_1123_DATE_TIME).toInstant();
            if (!modified.isAfter(sinceTime)) {
                return new BankServer.Reply(304, "text/xml; charset=utf-8", "");
            }
        }
        Properties config = new Properties();
        config.load(new StringReader(server.data("config.properties")));
        config.setProperty("config.device", parts[0]);
        config.setProperty("config.brand", parts[1].substring(0, parts[1].length() - 4));
        for (String name : config.stringPropertyNames()) {
            if ("tls".equals(config.getProperty(name))) {
                if (server.hasTls()) {
                    config.setProperty(name, server.tlsHost());
                } else {
                    config.remove(name);
                }
            } else if (name.startsWith("URL_") && config.getProperty(name).startsWith("/")) {
                config.setProperty(name, server.url() + config.getProperty(name));
            }
        }
        StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<properties>\n");
        for (String name : new TreeSet<>(config.stringPropertyNames())) {
            xml.append("    <param name=\"").append(escape(name)).append("\">")
                    .append(escape(config.getProperty(name))).append("</param>\n");
        }
        xml.append("</properties>\n");
        return new BankServer.Reply(200, "text/xml; charset=utf-8", xml.toString());
    }

    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
