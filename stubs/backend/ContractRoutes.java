// Stand-in backend: the contracts and classes endpoints (see BackendServer).
package backend;

final class ContractRoutes {
    ContractRoutes(BackendServer s) {
    }
}
