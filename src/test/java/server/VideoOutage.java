package server;

/** Lets a test take the video list down (each v2_video/list answers 404) and bring it back. */
public final class VideoOutage {
    public static void begin() {
        StubServer.route("portal.example/api/v2_video/list", r -> null);
    }

    public static void end() {
        StubServer.route("portal.example/api/v2_video/list", r -> Routes.ok("data", Routes.page(Routes.list("videos"), r.intParam("page", 1))));
    }
}
