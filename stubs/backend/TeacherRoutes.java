// Stand-in backend: the teacher list and detail endpoints (see BackendServer). Teachers are the
// users with identity_type 1; the list pages and filters them by what the app sends, and follows,
// blocks and reminds are kept per viewer. Quick contracts answer unpaid orders.
package backend;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class TeacherRoutes {
    private static final int PAGE_SIZE = 10;
    /** Filter param the app sends -> teacher field it matches. */
    private static final Map<String, String> FILTERS = Map.of("school", "school_short_name", "diploma", "degree_level",
            "subject", "subject", "gender", "gender", "sadcode", "adcode");
    /** The "any" entry a list's screens take as its first (the teacher list selects it, SetDegreeActivity drops it); its id 0 filters nothing. */
    private static final String ANY = "不限";
    private final BackendServer s;
    private final Map<String, Set<String>> friends = new HashMap<>();
    private final Map<String, Set<String>> blocks = new HashMap<>();
    private final Map<String, List<String>> reminders = new HashMap<>();
    private final Map<String, Object> filters = new LinkedHashMap<>();
    private int nextId = 1;

    TeacherRoutes(BackendServer s) {
        this.s = s;
        filters.put("schoolList", group("School", "school", "Peking University", "Tsinghua University"));
        filters.put("diplomaList", group("Diploma", "diploma", ANY, "Bachelor", "Master"));
        filters.put("subjectList", List.of(group("Subjects", "subject", "Maths", "English", "Physics", "Chemistry", "Chinese")));
        filters.put("moreList", List.of(group("Gender", "gender", "Male", "Female")));
        s.routes.put("getitem", p -> BackendServer.ok(filters));
        s.routes.put("getteacherlist", p -> {
            List<Map<String, Object>> found = new ArrayList<>();
            for (Map<String, Object> user : s.users.values()) {
                if (Integer.valueOf(1).equals(user.get("identity_type")) && matches(user, p)) found.add(user);
            }
            int from = (Integer.parseInt(p.getOrDefault("page", "1")) - 1) * PAGE_SIZE;
            return BackendServer.ok(found.subList(Math.min(from, found.size()), Math.min(from + PAGE_SIZE, found.size())));
        });
        s.routes.put("getTeacherDetail", p -> {
            String viewer = (String) s.user(p).get("userid");
            Map<String, Object> teacher = s.known(BackendServer.required(p, "teacher_id"));
            Map<String, Object> basic = new LinkedHashMap<>(teacher);
            basic.put("is_friend", set(friends, viewer).contains(teacher.get("userid")) ? 1 : 0);
            basic.put("is_blocked", set(blocks, viewer).contains(teacher.get("userid")) ? 1 : 0);
            basic.put("show_remind_button", Integer.valueOf(1).equals(teacher.get("online_status")) ? 0 : 1);
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("basic", basic);
            data.put("subjects", teacher.get("subject"));
            data.put("services", services(teacher));
            return BackendServer.ok(data);
        });
        s.routes.put("addFriend", p -> {
            String viewer = (String) s.user(p).get("userid");
            String friend = (String) s.known(BackendServer.required(p, "friend_id")).get("userid");
            set(friends, viewer).add(friend);
            set(blocks, viewer).remove(friend);
            return BackendServer.ok(null);
        });
        s.routes.put("deleteFriend", p -> {
            set(friends, (String) s.user(p).get("userid")).remove(BackendServer.required(p, "friend_id"));
            return BackendServer.ok(null);
        });
        s.routes.put("remindTeacherOnline", p -> {
            String viewer = (String) s.user(p).get("userid");
            reminders.computeIfAbsent((String) s.known(BackendServer.required(p, "teacher_id")).get("userid"), k -> new ArrayList<>()).add(viewer);
            return BackendServer.ok(null);
        });
        s.routes.put("blockUser", p -> {
            String viewer = (String) s.user(p).get("userid");
            String blocked = (String) s.known(BackendServer.required(p, "block_id")).get("userid");
            set(blocks, viewer).add(blocked);
            set(friends, viewer).remove(blocked);
            return BackendServer.ok(null);
        });
        s.routes.put("getBlackList", p -> {
            List<Map<String, Object>> found = new ArrayList<>();
            for (String blocked : set(blocks, (String) s.user(p).get("userid"))) found.add(Map.of("userid", blocked));
            return BackendServer.ok(found);
        });
        s.routes.put("unblockUser", p -> {
            set(blocks, (String) s.user(p).get("userid")).remove(BackendServer.required(p, "unblock_id"));
            return BackendServer.ok(null);
        });
    }

    /** A teacher account (identity_type 1) with this nickname, whose fields a test may set. */
    public synchronized Map<String, Object> addTeacher(String nickname) {
        synchronized (s) {
            Map<String, Object> teacher = s.newUser("nickname", nickname);
            teacher.put("identity_type", 1);
            return teacher;
        }
    }

    /** A service product the teacher offers; returns its id. */
    public int addService(Map<String, Object> teacher, String name, float price, int mins) {
        synchronized (s) {
            Map<String, Object> service = new LinkedHashMap<>();
            service.put("id", nextId++);
            service.put("name", name);
            service.put("price", price);
            service.put("mins", mins);
            services(teacher).add(service);
            return (int) service.get("id");
        }
    }

    /** Whether the viewer follows / blocks the teacher, and who reminded the teacher to come online. */
    public boolean follows(String viewer, String teacher) {
        synchronized (s) {
            return set(friends, viewer).contains(teacher);
        }
    }

    public boolean blocks(String viewer, String teacher) {
        synchronized (s) {
            return set(blocks, viewer).contains(teacher);
        }
    }

    public List<String> reminders(String teacher) {
        synchronized (s) {
            return reminders.getOrDefault(teacher, List.of());
        }
    }

    private static boolean matches(Map<String, Object> user, Map<String, String> p) {
        String keyword = p.get("keyword");
        if (!BackendServer.isEmpty(keyword) && !String.valueOf(user.get("nickname")).contains(keyword)) return false;
        for (Map.Entry<String, String> f : FILTERS.entrySet()) {
            String want = p.get(f.getKey());
            if (BackendServer.isEmpty(want) || "0".equals(want)) continue;
            Object have = user.get(f.getValue());
            if (have instanceof Collection ? !((Collection<?>) have).contains(want) : !want.equals(String.valueOf(have))) return false;
        }
        return true;
    }

    private static Map<String, Object> group(String name, String param, String... values) {
        List<Map<String, String>> list = new ArrayList<>();
        for (String value : values) list.add(Map.of("id", value.equals(ANY) ? "0" : value, "name", value));
        Map<String, Object> group = new LinkedHashMap<>();
        group.put("name", name);
        group.put("paramName", param);
        group.put("list", list);
        return group;
    }

    private static Set<String> set(Map<String, Set<String>> sets, String viewer) {
        return sets.computeIfAbsent(viewer, k -> new HashSet<>());
    }

    @SuppressWarnings("unchecked")
    private static List<Map<String, Object>> services(Map<String, Object> user) {
        return (List<Map<String, Object>>) user.computeIfAbsent("services", k -> new ArrayList<Map<String, Object>>());
    }
}
