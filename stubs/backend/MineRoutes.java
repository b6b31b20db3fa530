// Stand-in backend: the mine tab, profile and settings endpoints (see BackendServer).
package backend;

final class MineRoutes {
    MineRoutes(BackendServer s) {
    }
}
