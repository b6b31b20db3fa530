// Stand-in backend: the conversations and calls endpoints (see BackendServer). Keeps each user's
// remark names; getUserBrief answers them, the black list TeacherRoutes keeps, the contracts
// between the two (ContractRoutes.relation) and whether the target has a phone or WeChat account
// to show (show_wx_button), as the asking user sees the target. It also keeps the position a user
// sends for a route to another (getTransitRoute).
package backend;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Function;

public final class ConversationRoutes {
    private final Map<String, Map<String, String>> remarks = new HashMap<>();
    /** target userid -> sender userid -> the "lat,lng" origin sent for a route to the target. */
    private final Map<String, Map<String, String>> origins = new HashMap<>();
    private final BackendServer s;
    private int nextCallId = 1;

    @SuppressWarnings("unchecked")
    ConversationRoutes(BackendServer s) {
        this.s = s;
        Function<Map<String, String>, Object> brief = s.routes.get("getUserBrief");
        s.routes.put("getUserBrief", p -> {
            Map<String, Object> answer = (Map<String, Object>) brief.apply(p);
            if (answer.get("data") == null) return answer;
            String me = p.get("userid"), target = p.get("target_userid");
            Map<String, Object> data = new LinkedHashMap<>((Map<String, Object>) answer.get("data"));
            data.put("is_blocked", s.teachers.blocks(me, target) ? 1 : 0);
            data.put("remark", remarks.getOrDefault(me, Map.of()).get(target));
            data.put("show_wx_button", BackendServer.isEmpty((String) data.get("phone")) && BackendServer.isEmpty((String) data.get("wechat_acount")) ? 0 : 1);
            s.contracts.relation(me, target, data);
            return BackendServer.ok(data);
        });
        s.routes.put("agroacall", p -> {
            s.user(p);
            s.known(BackendServer.required(p, "destid"));
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("callid", String.valueOf(nextCallId++));
            data.put("maxsessiontime", "3600");
            return BackendServer.ok(data);
        });
        s.routes.put("setUserRemark", p -> {
            String me = (String) s.user(p).get("userid");
            String target = (String) s.known(BackendServer.required(p, "target_userid")).get("userid");
            remarks.computeIfAbsent(me, k -> new HashMap<>()).put(target, p.get("remark"));
            return BackendServer.ok(null);
        });
        s.routes.put("getTransitRoute", p -> {
            String me = (String) s.user(p).get("userid");
            String target = (String) s.known(BackendServer.required(p, "target_userid")).get("userid");
            origins.computeIfAbsent(target, k -> new HashMap<>()).put(me, BackendServer.required(p, "origin"));
            return BackendServer.ok(null);
        });
    }

    /** The origin the sender last sent for a route to the target, or null. */
    public String origin(String sender, String target) {
        synchronized (s) {
            return origins.getOrDefault(target, Map.of()).get(sender);
        }
    }
}
