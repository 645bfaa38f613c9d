package server;

/** The stand-in server's routes for the app's home tab and shed screen part. */
final class HomeRoutes {
    static void register() {
    }
}
