/* Stand-in back end (see BankServer): the paths it serves, one line a route, each part adding its own. */
package stubs.server;

final class Routes {
    private Routes() {
    }

    static void register(BankServer server) {
        server.route("/services/msite/status", new SiteStatusRoute(server));
        server.route("/mobile/config/", new ConfigRoute(server, "/mobile/config/"));
        server.route("/services/feedback/nps", new NpsFeedbackRoute());
        server.route("/pages/", new PagesRoute(server));
        ChatRoutes.register(server);
        ChatLookupRoutes.register(server);
        SignIn signIn = new SignIn(server);
        server.route("/services/mbapplogon", new LogonRoute(signIn, "simplifiedLogon"));
        server.route("/services/logon", new LogonRoute(signIn, "logon"));
        server.route("/services/phoneAuth", new LogonRoute(signIn, "phoneAuth"));
        QuickZone quickZone = new QuickZone(server, signIn);
        server.route("/services/quickPayAuth", new LogonRoute(signIn, "quickPayAuth", quickZone));
        server.route("/services/mbappregister", new RegistrationRoute(signIn, true));
        server.route("/services/mbappderegister", new RegistrationRoute(signIn, false));
        server.route("/services/logoff", new LogoffRoute(signIn));
        server.route("/services/onboardingticket", new OnboardingTicketRoute(signIn));
        MobileBankingRoute mobileBanking = new MobileBankingRoute(server, signIn);
        server.route("/mb3/", mobileBanking);
        server.route("/mb/preload", mobileBanking);
        TokenRoutes.register(server, signIn);
        SilverFuelRoutes.register(server);
        MeltaTecRoutes.register(server);
        server.route("/services/getaccounts", new QuickZoneRoutes.Accounts(quickZone));
        server.route("/services/register", new QuickZoneRoutes.Register(quickZone));
        server.route("/services/getbalance", new QuickZoneRoutes.Balance(quickZone));
        server.route("/services/getactivities", new QuickZoneRoutes.Activities(quickZone));
        server.route("/services/deregister", new QuickZoneRoutes.Deregister(quickZone));
        server.route("/services/quickPay", new QuickZoneRoutes.QuickPay(quickZone));
        PushNotifications push = new PushNotifications(server, signIn);
        server.route("/services/pushnotf/register", push::registerDevice);
        server.route("/services/pushnotf/updatetoken", push::updateToken);
        server.route("/services/pushnotf/alerthistory", push::alertHistory);
        server.route(TravelHubRoute.PREFIX, new TravelHubRoute(server, "overseas.geojson"));
        server.route(SerialiserRoute.PREFIX, new SerialiserRoute(server));
        ConnectCallRoute.Calls calls = new ConnectCallRoute.Calls();
        server.route("/services/phoneToken", new ConnectCallRoute(server, calls, ConnectCallRoute.openSessions(signIn), true));
        server.route("/services/phoneCancel", new ConnectCallRoute(server, calls, ConnectCallRoute.openSessions(signIn), false));
        server.route("/content/dam/", new ProductCssRoute(server));
        server.route("/locator/LocateUsSearchService/", new LocateUsRoute(server));
        server.route("/locator/locate-us.html", new LocateUsRoute(server));
        OfferRoutes.register(server, signIn);
        server.route("/mobile/contentserialiser/app-broadcast-message", new BroadcastRoute(server));
        server.route("/content/public/global/_services/serialiser/broadcast-message.serialise.json", new BroadcastRoute(server));
        server.route(PersonalisedContentRoute.PATH, new PersonalisedContentRoute(server));
    }
}
