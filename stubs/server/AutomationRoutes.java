package server;

/** The stand-in server's routes for the app's automation (task models, auto and delay tasks) part. */
final class AutomationRoutes {
    static void register() {
    }
}
