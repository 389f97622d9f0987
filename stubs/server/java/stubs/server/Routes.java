/* Stand-in back end (see BankServer): the paths it serves, one line a route, each part adding its own. */
package stubs.server;

final class Routes {
    private Routes() {
    }

    static void register(BankServer server) {
        ChatRoutes.register(server);
    }
}
