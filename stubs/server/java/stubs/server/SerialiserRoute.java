/*
 * Stand-in for the content serialiser (/_services/serialiser/mobileapp/NAME.serialise.json): turns the
 * plain data in data/connect.json ("BRAND-connect") and data/products.json ("BRAND") into the node trees
 * the app reads (label1 = node type and version, label2.. = fields, _relatedList = children), with the data's
 * interest rates put into the products' markup.
 */
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;

final class SerialiserRoute implements BankServer.Route {
    static final String PREFIX = "/_services/serialiser/mobileapp/";
    private static final String[] REGIONS = {"DOMESTIC", "OVERSEAS", "UNKNOWN"};

    private final BankServer server;

    SerialiserRoute(BankServer server) {
        this.server = server;
    }

    @Override
    public BankServer.Reply handle(BankServer.Request request) throws IOException {
        String name = request.path.substring(PREFIX.length());
        if (!name.endsWith(".serialise.json")) {
            return BankServer.Reply.status(404, "no such feed: " + name);
        }
        name = name.substring(0, name.length() - ".serialise.json".length());
        boolean connect = name.endsWith("-connect");
        String brand = connect ? name.substring(0, name.length() - "-connect".length()) : name;
        JsonObject data = JsonParser.parseString(server.data(connect ? "connect.json" : "products.json")).getAsJsonObject();
        if (!contains(data.getAsJsonArray("brands"), brand)) {
            return BankServer.Reply.status(404, "no feed for brand " + brand);
        }
        return BankServer.Reply.json((connect ? connectFeed(data) : productsFeed(data)).toString());
    }

    /** {"menus": menus node with one menu per call region, each listing the categories and their items}. */
    static JsonObject connectFeed(JsonObject data) {
        JsonArray menus = new JsonArray();
        for (String region : REGIONS) {
            JsonArray categories = new JsonArray();
            for (JsonElement c : data.getAsJsonArray("categories")) {
                JsonObject category = c.getAsJsonObject();
                JsonArray items = new JsonArray();
                for (JsonElement i : category.getAsJsonArray("items")) {
                    JsonObject item = i.getAsJsonObject();
                    JsonObject node = node("menuitem,1", item.get("heading").getAsString());
                    node.addProperty("label3", item.get("code").getAsString());
                    node.addProperty("label4", item.get("hours").getAsString());
                    node.addProperty("label5", item.get("outOfHours").getAsString());
                    node.addProperty("markup1", item.get("subHeading").getAsString());
                    node.addProperty("url1", "app://call");
                    items.add(node);
                }
                JsonObject node = node("menucategory,1", category.get("heading").getAsString());
                JsonObject icon = new JsonObject();
                icon.addProperty("image", category.get("icon").getAsString());
                JsonArray inline = new JsonArray();
                inline.add(icon);
                node.add("_inlineList", inline);
                node.add("_relatedList", items);
                categories.add(node);
            }
            JsonObject menu = node("menu,1;a", region);
            menu.add("_relatedList", categories);
            menus.add(menu);
        }
        JsonObject root = new JsonObject();
        root.addProperty("label1", "menus,1");
        root.add("_relatedList", menus);
        JsonObject feed = new JsonObject();
        feed.add("menus", root);
        return feed;
    }

    /** {"products": root > segments > families > groups > products > tabs, "promotions": root > segments > promotion node > products}. */
    static JsonObject productsFeed(JsonObject data) {
        JsonArray segments = new JsonArray();
        for (JsonElement s : data.getAsJsonArray("segments")) {
            JsonObject segment = s.getAsJsonObject();
            JsonArray families = new JsonArray();
            for (JsonElement f : segment.getAsJsonArray("families")) {
                JsonObject family = f.getAsJsonObject();
                JsonArray groups = new JsonArray();
                for (JsonElement g : family.getAsJsonArray("groups")) {
                    JsonObject group = g.getAsJsonObject();
                    JsonArray products = new JsonArray();
                    for (JsonElement p : group.getAsJsonArray("products")) {
                        products.add(productNode(p.getAsJsonObject(), data));
                    }
                    JsonObject groupNode = node("group", group.get("title").getAsString());
                    groupNode.add("_relatedList", products);
                    groups.add(groupNode);
                }
                JsonObject familyNode = node(family.get("key").getAsString(), family.get("title").getAsString());
                familyNode.addProperty("label3", family.get("subtitle").getAsString());
                familyNode.addProperty("label4", family.get("key").getAsString());
                familyNode.add("_relatedList", groups);
                families.add(familyNode);
            }
            JsonObject segmentNode = node(segment.get("key").getAsString(), segment.get("key").getAsString());
            segmentNode.add("_relatedList", families);
            segments.add(segmentNode);
        }
        JsonObject root = node("root", "products");
        root.add("_relatedList", segments);
        JsonObject feed = new JsonObject();
        feed.add("products", root);
        feed.add("promotions", promotions(data));
        return feed;
    }

    /** The promotions root: per segment, a node of the promotion's node type listing the promoted products (by code). */
    static JsonObject promotions(JsonObject data) {
        JsonArray segments = new JsonArray();
        for (JsonElement p : data.getAsJsonArray("promotions")) {
            JsonObject promotion = p.getAsJsonObject();
            String segment = promotion.get("segment").getAsString();
            JsonArray items = new JsonArray();
            for (JsonElement code : promotion.getAsJsonArray("products")) {
                JsonObject product = findProduct(data, segment, code.getAsString());
                if (product != null) {
                    items.add(productNode(product, data));
                }
            }
            JsonObject promotionNode = node(promotion.get("nodeType").getAsString(), promotion.get("nodeType").getAsString());
            promotionNode.add("_relatedList", items);
            JsonArray promotionNodes = new JsonArray();
            promotionNodes.add(promotionNode);
            JsonObject segmentNode = node(segment, segment);
            segmentNode.add("_relatedList", promotionNodes);
            segments.add(segmentNode);
        }
        JsonObject root = node("root", "promotions");
        root.add("_relatedList", segments);
        return root;
    }

    private static JsonObject findProduct(JsonObject data, String segmentKey, String code) {
        for (JsonElement s : data.getAsJsonArray("segments")) {
            if (!segmentKey.equals(s.getAsJsonObject().get("key").getAsString())) {
                continue;
            }
            for (JsonElement f : s.getAsJsonObject().getAsJsonArray("families")) {
                for (JsonElement g : f.getAsJsonObject().getAsJsonArray("groups")) {
                    for (JsonElement p : g.getAsJsonObject().getAsJsonArray("products")) {
                        if (code.equals(p.getAsJsonObject().get("code").getAsString())) {
                            return p.getAsJsonObject();
                        }
                    }
                }
            }
        }
        return null;
    }

    private static JsonObject productNode(JsonObject product, JsonObject data) {
        JsonArray tabs = new JsonArray();
        for (JsonElement t : product.getAsJsonArray("tabs")) {
            JsonObject tab = t.getAsJsonObject();
            JsonObject tabNode = node(tab.get("type").getAsString(), tab.get("type").getAsString());
            tabNode.addProperty("markup1", withRates(tab.get("markup").getAsString(), data));
            if (tab.has("subtabs")) {
                JsonArray rows = new JsonArray();
                for (JsonElement r : tab.getAsJsonArray("subtabs")) {
                    JsonObject row = r.getAsJsonObject();
                    JsonObject rowNode = node("subtab", row.get("title").getAsString());
                    rowNode.addProperty("label3", row.get("subtitle").getAsString());
                    rowNode.addProperty("markup1", withRates(row.get("markup").getAsString(), data));
                    rows.add(rowNode);
                }
                tabNode.add("_relatedList", rows);
            }
            tabs.add(tabNode);
        }
        JsonObject productNode = node("product", product.get("title").getAsString());
        productNode.addProperty("label3", product.get("subtitle").getAsString());
        productNode.addProperty("label5", product.get("action").getAsString());
        productNode.addProperty("url1", product.get("detailUrl").getAsString());
        productNode.addProperty("url2", product.get("applyUrl").getAsString());
        productNode.add("_relatedList", tabs);
        return productNode;
    }

    /** The markup as served: each ${NAME} the data's rates or comparison rates hold is put in. */
    private static String withRates(String markup, JsonObject data) {
        for (String table : new String[] {"rates", "comparisonRates"}) {
            for (String name : data.getAsJsonObject(table).keySet()) {
                markup = markup.replace("${" + name + "}", data.getAsJsonObject(table).get(name).getAsString());
            }
        }
        return markup;
    }

    private static JsonObject node(String label1, String label2) {
        JsonObject node = new JsonObject();
        node.addProperty("label1", label1);
        node.addProperty("label2", label2);
        return node;
    }

    static boolean contains(JsonArray array, String value) {
        for (JsonElement element : array) {
            if (element.getAsString().equals(value)) {
                return true;
            }
        }
        return false;
    }
}
