package server;

/** The stand-in server's routes for the app's information (articles, map, weather, reports, alarm events) part. */
final class InfoRoutes {
    static void register() {
    }
}
