// Stand-in backend: the payments, invitations and web pages endpoints (see BackendServer).
package backend;

final class PaymentRoutes {
    PaymentRoutes(BackendServer s) {
    }
}
