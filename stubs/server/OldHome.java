/*
 * Part of stubs/server, the stand-in for the app's back ends: the routes of the oldest home
 * (root MainActivity's version): its feedback form posts to its own host, kept with the others'.
 */
package server;

final class OldHome {
    static void register() {
        StubServer.route("api.newsportal.example/api/feedback.php", Me::feedback);
    }
}
