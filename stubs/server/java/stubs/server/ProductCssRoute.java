/*
 * Stand-in for the products style sheet (/content/dam/DOMAIN/externalised-configs/css/BRAND-sme-android-mobile.css):
 * a small style sheet in the brand's colour from data/products.json.
 */
package stubs.server;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;

final class ProductCssRoute implements BankServer.Route {
    private static final String SUFFIX = "-sme-android-mobile.css";

    private final BankServer server;

    ProductCssRoute(BankServer server) {
        this.server = server;
    }

    @Override
    public BankServer.Reply handle(BankServer.Request request) throws IOException {
        String file = request.path.substring(request.path.lastIndexOf('/') + 1);
        JsonObject colours = JsonParser.parseString(server.data("products.json")).getAsJsonObject().getAsJsonObject("css");
        String brand = file.endsWith(SUFFIX) ? file.substring(0, file.length() - SUFFIX.length()) : null;
        if (brand == null || !colours.has(brand)) {
            return BankServer.Reply.status(404, "no style sheet " + file);
        }
        String colour = colours.get(brand).getAsString();
        String css = ".product-details { font-family: sans-serif; color: #333333; }\n"
                + ".product-details h1, .product-details h2 { color: " + colour + "; }\n"
                + ".product-details a { color: " + colour + "; }\n";
        return new BankServer.Reply(200, "text/css; charset=utf-8", css);
    }
}
