package server;

/** The stand-in server's routes for the app's alarm, safety and automation strategies and shed settings part. */
final class StrategyRoutes {
    static void register() {
    }
}
