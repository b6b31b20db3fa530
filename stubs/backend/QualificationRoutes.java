// Stand-in backend: the teacher qualification screens endpoints (see BackendServer).
package backend;

final class QualificationRoutes {
    QualificationRoutes(BackendServer s) {
    }
}
