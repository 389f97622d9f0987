/*
 * Stand-in for the bank's web pages that the app opens (registration, FAQ, terms, privacy, forgotten
 * details, FX calculator, complaints): renders the page that data/pages.properties lists for the
 * path as HTML, with the query's parameters listed; an unlisted path is a 404.
 */
package stubs.server;

import java.io.IOException;
import java.io.StringReader;
import java.util.Map;
import java.util.Properties;

final class PagesRoute implements BankServer.Route {
    private final BankServer server;

    PagesRoute(BankServer server) {
        this.server = server;
    }

    @Override
    public BankServer.Reply handle(BankServer.Request request) throws IOException {
        Properties pages = new Properties();
        pages.load(new StringReader(server.data("pages.properties")));
        String page = pages.getProperty(request.path);
        if (page == null) {
            return BankServer.Reply.status(404, "no such page: " + request.path);
        }
        String[] parts = page.split("\\|", 2);
        StringBuilder html = new StringBuilder("<!DOCTYPE html>\n<html><head><title>").append(escape(parts[0]))
                .append("</title></head><body>\n<h1>").append(escape(parts[0])).append("</h1>\n<p>")
                .append(escape(parts.length > 1 ? parts[1] : "")).append("</p>\n");
        if (!request.query.isEmpty()) {
            html.append("<ul>\n");
            for (Map.Entry<String, String> entry : request.query.entrySet()) {
                html.append("<li>").append(escape(entry.getKey())).append(": ").append(escape(entry.getValue())).append("</li>\n");
            }
            html.append("</ul>\n");
        }
        html.append("</body></html>\n");
        return new BankServer.Reply(200, "text/html; charset=utf-8", html.toString());
    }

    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }
}
