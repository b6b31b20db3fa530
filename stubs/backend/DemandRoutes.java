// Stand-in backend: the parents' demands endpoints (see BackendServer). Demands live in memory;
// each list answers from them, filtered by what the request sends and paged by PAGE_SIZE.
package backend;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.function.Predicate;

/**
 * Keeps parents' demands in an in-memory list, newest first, and answers the demand routes from
 * it. publishDemand creates a demand, or rewrites one by id for its owner only. The list routes
 * filter the demands and skip earlier pages before taking PAGE_SIZE rows: on page 2, the first ten
 * matches are passed over. Details count views by anyone but the owner, and each row returned is a
 * copy carrying the owner's current nickname and avatar. getitem wraps the route registered before
 * it, so that route must exist when this constructor runs. A demand's grade indexes the six
 * GRADES, so it must be from 1 to 6.
 */
final class DemandRoutes {
    static final int PAGE_SIZE = 10;
    private static final List<String> GRADES = Arrays.asList("Grade 1", "Grade 2", "Grade 3", "Grade 7", "Grade 8", "Grade 9");
    private final List<Map<String, Object>> demands = new ArrayList<>();
    private int nextId = 1;

    DemandRoutes(BackendServer s) {
        // the teacher list's filter options (TeacherRoutes), with the grades a demand is published for
        Function<Map<String, String>, Object> items = s.routes.get("getitem");
        s.routes.put("getitem", p -> {
            @SuppressWarnings("unchecked")
            Map<String, Object> data = new LinkedHashMap<>((Map<String, Object>) ((Map<String, Object>) items.apply(p)).get("data"));
            data.put("gradeList", group("Grade", "grade", GRADES));
            return BackendServer.ok(data);
        });
        s.routes.put("publishDemand", p -> {
            Map<String, Object> user = s.user(p);
            Map<String, Object> demand = find(p.get("id"));
            if (demand == null) {
                demand = new LinkedHashMap<>();
                demand.put("id", nextId++);
                demand.put("userid", user.get("userid"));
                demand.put("status", 0);
                demand.put("viewnum", 0);
                demands.add(0, demand);
            } else if (!user.get("userid").equals(demand.get("userid"))) {
                throw new BackendServer.Refused("not your demand");
            }
            List<String> subjects = new Gson().fromJson(BackendServer.required(p, "subjects"), new TypeToken<List<String>>() {}.getType());
            int grade = Integer.parseInt(BackendServer.required(p, "grade"));
            float price = Float.parseFloat(BackendServer.required(p, "price"));
            int range = Integer.parseInt(p.getOrDefault("negotiation_range", "0"));
            demand.put("subjects", subjects);
            demand.put("grade", String.valueOf(grade));
            demand.put("gradestr", GRADES.get(grade - 1));
            demand.put("request_content", BackendServer.required(p, "request_content").trim());
            demand.put("class_address", BackendServer.required(p, "class_address"));
            demand.put("location", p.get("location"));
            demand.put("price", price);
            demand.put("negotiation_range", range);
            demand.put("price_range_str", String.format("%.0f-%.0f", Math.max(0, price - range), price + range));
            demand.put("teacher_employment_status", p.getOrDefault("teacher_employment_status", "0"));
            demand.put("employment_status_text", text(p.get("teacher_employment_status"), "Working teacher", "College student"));
            demand.put("teacher_gender", p.getOrDefault("teacher_gender", "0"));
            demand.put("teacher_gender_text", text(p.get("teacher_gender"), "Female teacher", "Male teacher"));
            demand.put("child_id", p.get("child_id"));
            demand.put("student_name", p.get("student_name"));
            demand.put("published_at", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()));
            return BackendServer.ok(null);
        });
        s.routes.put("getDemandList", p -> {
            BackendServer.checkSign(p, p.get("code"));
            String keyword = p.getOrDefault("keyword", "");
            String subject = BackendServer.isEmpty(p.get("subject")) ? null : p.get("subject");
            return page(s, p, d -> (d.get("request_content") + " " + d.get("class_address") + " " + d.get("subjects")).contains(keyword)
                    && (subject == null || ((List<?>) d.get("subjects")).contains(subject))
                    && (p.get("grade") == null || p.get("grade").equals(d.get("grade")))
                    && (BackendServer.isEmpty(p.get("ssex")) || "0".equals(d.get("teacher_gender")) || p.get("ssex").equals(d.get("teacher_gender"))));
        });
        s.routes.put("getMyDemands", p -> {
            Object userId = s.user(p).get("userid");
            return page(s, p, d -> userId.equals(d.get("userid")));
        });
        s.routes.put("getDemandDetail", p -> {
            Map<String, Object> user = s.user(p);
            Map<String, Object> demand = find(BackendServer.required(p, "demand_id"));
            if (demand == null) throw new BackendServer.Refused("demand not found");
            if (!user.get("userid").equals(demand.get("userid"))) demand.put("viewnum", (int) demand.get("viewnum") + 1);
            return BackendServer.ok(view(s, demand));
        });
        s.routes.put("updateDemandStatus", p -> {
            Map<String, Object> user = s.user(p);
            Map<String, Object> demand = find(BackendServer.required(p, "demand_id"));
            if (demand == null || !user.get("userid").equals(demand.get("userid"))) throw new BackendServer.Refused("not your demand");
            int status = Integer.parseInt(BackendServer.required(p, "status"));
            if (status == -1) {
                demands.remove(demand);
            } else {
                demand.put("status", status);
            }
            return BackendServer.ok(null);
        });
    }

    private Map<String, Object> find(String id) {
        for (Map<String, Object> demand : demands) {
            if (String.valueOf(demand.get("id")).equals(id)) return demand;
        }
        return null;
    }

    private Object page(BackendServer s, Map<String, String> p, Predicate<Map<String, Object>> filter) {
        int from = (Integer.parseInt(p.getOrDefault("page", "1")) - 1) * PAGE_SIZE;
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> demand : demands) {
            if (filter.test(demand) && from-- <= 0 && out.size() < PAGE_SIZE) out.add(view(s, demand));
        }
        return BackendServer.ok(out);
    }

    /** The demand with its owner's name and avatar as they are now. */
    private static Map<String, Object> view(BackendServer s, Map<String, Object> demand) {
        Map<String, Object> out = new LinkedHashMap<>(demand);
        Map<String, Object> owner = s.users.get((String) demand.get("userid"));
        if (owner != null) {
            out.put("nickname", owner.get("nickname"));
            out.put("avatar", owner.get("avatar"));
        }
        return out;
    }

    private static String text(String value, String one, String two) {
        return "1".equals(value) ? one : "2".equals(value) ? two : "";
    }

    private static Map<String, Object> group(String name, String paramName, List<String> names) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (int i = 0; i < names.size(); i++) {
            Map<String, Object> tag = new LinkedHashMap<>();
            tag.put("id", String.valueOf(i + 1));
            tag.put("name", names.get(i));
            list.add(tag);
        }
        Map<String, Object> group = new LinkedHashMap<>();
        group.put("name", name);
        group.put("paramName", paramName);
        group.put("list", list);
        return group;
    }
}
