// Stand-in backend: the home page endpoints (see BackendServer). The page's lists start empty and
// are filled through add(...); its teachers are the users registered as teachers (identity_type 1).
package backend;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class HomeRoutes {
    private static final String[] LISTS = {"banner", "subject_images", "contract_dynamics", "teaching_style", "teaching_awards", "article_list"};
    private final Map<String, List<Map<String, Object>>> lists = new HashMap<>();
    private final BackendServer s;
    /** 1 shows the invite-friends icon. */
    public volatile int showInviteFriends;

    HomeRoutes(BackendServer s) {
        this.s = s;
        for (String name : LISTS) lists.put(name, new ArrayList<>());
        s.routes.put("get_app_home_info", p -> {
            if (!BackendServer.isEmpty(p.get("userid"))) s.user(p);
            Map<String, Object> data = new LinkedHashMap<>(lists);
            List<Map<String, Object>> teachers = new ArrayList<>();
            for (Map<String, Object> user : s.users.values()) {
                if (Integer.valueOf(1).equals(user.get("identity_type"))) teachers.add(user);
            }
            data.put("teacher_list", teachers);
            data.put("show_invite_friends", showInviteFriends);
            return BackendServer.ok(data);
        });
    }

    /** Adds an item given as key, value, key, value... to one of LISTS (JSON names, e.g. "banner"). */
    public HomeRoutes add(String list, Object... keyValues) {
        Map<String, Object> item = new LinkedHashMap<>();
        for (int i = 0; i < keyValues.length; i += 2) item.put((String) keyValues[i], keyValues[i + 1]);
        synchronized (s) {
            lists.get(list).add(item);
        }
        return this;
    }
}
