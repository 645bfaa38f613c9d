package server;

/** The stand-in server's routes for the app's Mine tab (admins, feedback) part. */
final class MineRoutes {
    static void register() {
    }
}
