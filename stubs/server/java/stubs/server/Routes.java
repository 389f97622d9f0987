/* Stand-in back end (see BankServer): the paths it serves, one line a route, each part adding its own. */
package stubs.server;

final class Routes {
    private Routes() {
    }

    static void register(BankServer server) {
        server.route(SerialiserRoute.PREFIX, new SerialiserRoute(server));
        ConnectCallRoute.Calls calls = new ConnectCallRoute.Calls();
        server.route("/services/phoneToken", new ConnectCallRoute(server, calls, id -> !id.isEmpty(), true));
        server.route("/services/phoneCancel", new ConnectCallRoute(server, calls, id -> !id.isEmpty(), false));
        server.route("/content/dam/", new ProductCssRoute(server));
        server.route("/locator/LocateUsSearchService/", new LocateUsRoute(server));
    }
}
