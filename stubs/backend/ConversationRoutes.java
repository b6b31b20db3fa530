// Stand-in backend: the conversations and calls endpoints (see BackendServer).
package backend;

final class ConversationRoutes {
    ConversationRoutes(BackendServer s) {
    }
}
