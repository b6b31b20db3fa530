// Stand-in backend: the home page endpoints (see BackendServer).
package backend;

final class HomeRoutes {
    HomeRoutes(BackendServer s) {
    }
}
