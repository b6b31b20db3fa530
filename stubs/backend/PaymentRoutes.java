// Stand-in backend: the payments, invitations and web pages endpoints (see BackendServer). Orders stay
// unpaid until a test's own call (markPaid) pays them, as the payment service would; the H5 pages the
// app opens are small HTML pages, the records pages with the signed-in user's orders and coupons.
package backend;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Keeps orders and invitations in memory. createPayment and getwxpaytn each add an unpaid order
 * for one of six fixed amounts, picked by a pay_id from 1 to 6. The payment parameters they return
 * are built locally from the order number with fixed app and partner ids, and are not issued by
 * Alipay or WeChat Pay. An order is paid only through markPaid, which adds its amount to the
 * user's money. The invite records, reward records and ranking are rebuilt on each call from
 * invited's referrer table, paged ten at a time. A referrer earns a tenth of each paid order. The
 * web pages are minimal HTML, and the records pages show only the signed-in user's orders and
 * coupon count.
 */
public final class PaymentRoutes {
    private static final int PAGE_SIZE = 10;
    private static final String[] PRODUCTS = {"50", "100", "200", "500", "1000", "2000"};
    private static final String[] PAGES = {"help", "consulting_billing_rules", "into_teacher",
            "psychological_test_detail", "privacy_agreement", "promotion_reward_rules", "share_reward", "teacher_agreement",
            "user_agreement", "user_info", "user_recharge_and_validity_rules", "ys_sdk"};
    private final BackendServer s;
    /** order_no -> order: userid, money, paid, payment_time. */
    private final Map<String, Map<String, Object>> orders = new LinkedHashMap<>();
    /** invitee userid -> referrer userid, with the registration time. */
    private final Map<String, String[]> invites = new LinkedHashMap<>();
    private int nextOrder = 1;

    PaymentRoutes(BackendServer s) {
        this.s = s;
        s.routes.put("getPaymentOptions", p -> {
            List<Map<String, Object>> products = new ArrayList<>();
            for (int i = 0; i < PRODUCTS.length; i++) {
                products.add(row("id", String.valueOf(i + 1), "money", PRODUCTS[i]));
            }
            return BackendServer.ok(products);
        });
        s.routes.put("createPayment", p -> {
            Map<String, Object> order = order(p);
            Map<String, Object> data = row("order_no", order.get("order_no"), "payment_id", nextOrder - 1);
            data.put("pay_params", "app_id=YOUR_ALIPAY_APP_ID&out_trade_no=" + order.get("order_no") + "&total_amount=" + order.get("money"));
            return BackendServer.ok(data);
        });
        s.routes.put("getwxpaytn", p -> {
            Map<String, Object> order = order(p);
            Map<String, Object> data = row("appid", "YOUR_WECHAT_APP_ID", "partnerid", "YOUR_WX_PARTNER_ID");
            data.put("prepayid", order.get("order_no"));
            data.put("package", "Sign=WXPay");
            data.put("noncestr", BackendServer.md5(String.valueOf(order.get("order_no"))).substring(0, 16));
            data.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
            data.put("sign", BackendServer.md5(order.get("order_no") + "YOUR_MD5_SALT"));
            return BackendServer.ok(data);
        });
        s.routes.put("invite_friend", p -> {
            Object id = s.user(p).get("userid");
            Map<String, Object> data = row("title", "Invite friends to find a tutor", "content", "Join me and get a coupon for your first class");
            data.put("link", "https://api.tutoring.example/h5/share_reward?referrer_id=" + id);
            data.put("img_url", "https://api.tutoring.example/static/logo.png");
            return BackendServer.ok(data);
        });
        s.routes.put("give_coupon", p -> {
            Map<String, Object> user = s.user(p);
            user.put("couponsnum", (int) user.getOrDefault("couponsnum", 0) + 1);
            return BackendServer.ok(null);
        });
        s.routes.put("get_invite_records", p -> {
            String id = (String) s.user(p).get("userid");
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Map.Entry<String, String[]> e : invites.entrySet()) {
                if (!e.getValue()[0].equals(id)) continue;
                Map<String, Object> r = row("id", rows.size() + 1, "invitee_id", Integer.parseInt(e.getKey()));
                r.put("registered_at", e.getValue()[1]);
                rows.add(r);
            }
            return page(p, rows);
        });
        s.routes.put("get_invite_reward_records", p -> {
            String id = (String) s.user(p).get("userid");
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Map<String, Object> order : orders.values()) {
                String[] invite = invites.get(order.get("userid"));
                if (invite == null || !invite[0].equals(id)) continue;
                Map<String, Object> r = row("id", rows.size() + 1, "invitee_id", Integer.parseInt((String) order.get("userid")));
                int money = Integer.parseInt((String) order.get("money"));
                r.put("payment_time", order.get("payment_time"));
                r.put("all_amount", money);
                r.put("invite_amount", reward(order));
                r.put("invite_payment_status", (boolean) order.get("paid") ? 1 : 0);
                rows.add(r);
            }
            return page(p, rows);
        });
        s.routes.put("get_invite_reward_list", p -> {
            s.user(p);
            Map<String, Integer> totals = new LinkedHashMap<>();
            for (Map<String, Object> order : orders.values()) {
                String[] invite = invites.get(order.get("userid"));
                if (invite != null) totals.merge(invite[0], reward(order), Integer::sum);
            }
            List<Map<String, Object>> rows = new ArrayList<>();
            totals.entrySet().stream().sorted((a, b) -> b.getValue() - a.getValue())
                    .forEach(e -> rows.add(row("rank", rows.size() + 1, "referrer_id", e.getKey())));
            for (int i = 0; i < rows.size(); i++) rows.get(i).put("total_reward", totals.get(rows.get(i).get("referrer_id")));
            return page(p, rows);
        });
        // the records pages the app opens with the user's signed HeaderBody fields: that user's orders and coupons
        s.routes.put("recharge_record", p -> {
            Object id = s.user(p).get("userid");
            StringBuilder rows = new StringBuilder();
            for (Map<String, Object> order : orders.values()) {
                if (!id.equals(order.get("userid"))) continue;
                rows.append("<tr><td>").append(order.get("order_no")).append("</td><td>").append(order.get("money")).append("</td><td>")
                        .append((boolean) order.get("paid") ? order.get("payment_time") : "unpaid").append("</td></tr>");
            }
            return html("recharge_record", "<table>" + rows + "</table>");
        });
        s.routes.put("coupon_list", p -> html("coupon_list", "<p>" + s.user(p).getOrDefault("couponsnum", 0) + " coupons for shared invitations</p>"));
        for (String page : PAGES) {
            s.routes.put(page, p -> html(page, ""));
        }
    }

    /** The payment service's notice that the order was paid: the user's balance grows by its amount. */
    public synchronized void markPaid(String orderNo) {
        Map<String, Object> order = orders.get(orderNo);
        order.put("paid", true);
        order.put("payment_time", ContractRoutes.now());
        Map<String, Object> user = s.known((String) order.get("userid"));
        user.put("money", ((Number) user.get("money")).doubleValue() + Integer.parseInt((String) order.get("money")));
    }

    /** A user registered through another's invitation link. */
    public synchronized void invited(String referrerId, String inviteeId) {
        invites.put(inviteeId, new String[] {referrerId, ContractRoutes.now()});
    }

    public synchronized List<Map<String, Object>> orders() {
        return new ArrayList<>(orders.values());
    }

    private Map<String, Object> order(Map<String, String> p) {
        Map<String, Object> user = s.user(p);
        int product = Integer.parseInt(BackendServer.required(p, "pay_id"));
        if (product < 1 || product > PRODUCTS.length) throw new BackendServer.Refused("no such product");
        Map<String, Object> order = row("order_no", String.format("R%08d", nextOrder++), "userid", user.get("userid"));
        order.put("money", PRODUCTS[product - 1]);
        order.put("pay_type", BackendServer.required(p, "pay_type"));
        order.put("paid", false);
        orders.put((String) order.get("order_no"), order);
        return order;
    }

    private static String html(String page, String body) {
        return "<html><head><title>" + page + "</title></head><body><h1>" + page.replace('_', ' ') + "</h1>" + body + "</body></html>";
    }

    /** The inviter's tenth of a paid order. */
    private static int reward(Map<String, Object> order) {
        return (boolean) order.get("paid") ? Integer.parseInt((String) order.get("money")) / 10 : 0;
    }

    private static Map<String, Object> page(Map<String, String> p, List<Map<String, Object>> rows) {
        int page = Integer.parseInt(p.getOrDefault("page", "1"));
        int from = Math.min(rows.size(), (page - 1) * PAGE_SIZE);
        return BackendServer.ok(rows.subList(from, Math.min(rows.size(), from + PAGE_SIZE)));
    }

    private static Map<String, Object> row(String k1, Object v1, String k2, Object v2) {
        Map<String, Object> r = new LinkedHashMap<>();
        r.put(k1, v1);
        r.put(k2, v2);
        return r;
    }
}
