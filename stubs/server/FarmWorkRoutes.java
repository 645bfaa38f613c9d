package server;

/** The stand-in server's routes for the app's farm-work (batches, farming, harvests) part. */
final class FarmWorkRoutes {
    static void register() {
    }
}
