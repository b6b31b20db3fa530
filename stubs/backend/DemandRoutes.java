// Stand-in backend: the parents' demands endpoints (see BackendServer).
package backend;

final class DemandRoutes {
    DemandRoutes(BackendServer s) {
    }
}
