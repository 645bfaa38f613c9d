package server;

/** The stand-in server's routes for the app's camera part. */
final class CameraRoutes {
    static void register() {
    }
}
