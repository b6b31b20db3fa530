// Stand-in backend: the teacher list and detail endpoints (see BackendServer).
package backend;

final class TeacherRoutes {
    TeacherRoutes(BackendServer s) {
    }
}
