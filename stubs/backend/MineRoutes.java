// Stand-in backend: the mine tab, profile and settings endpoints, and AMap's address geocoding from a small table of places (see BackendServer).
package backend;

import com.google.gson.Gson;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.UUID;

/**
 * Answers the mine tab, profile and settings routes by writing request values straight into the
 * signed-in user's map. It also keeps each user's children in memory, adding a new child when the
 * child_id matches none. getosstoken returns credentials in the STS shape that last an hour, but
 * they are random UUIDs and were never issued by Alibaba Cloud STS. geo answers only addresses
 * that contain one of the four districts in PLACES and refuses all others, whereas AMap's geocoder
 * resolves addresses in general.
 */
final class MineRoutes {
    /** District -> "longitude,latitude". */
    private static final Map<String, String> PLACES = new LinkedHashMap<>();
    static {
        PLACES.put("北京市朝阳区", "116.443136,39.921444");
        PLACES.put("上海市浦东新区", "121.544346,31.221461");
        PLACES.put("广州市天河区", "113.361200,23.124680");
        PLACES.put("深圳市南山区", "113.930478,22.533191");
    }
    private final Gson gson = new Gson();
    private final Map<String, List<Map<String, Object>>> children = new HashMap<>();
    private int nextChildId = 1;

    MineRoutes(BackendServer s) {
        // STS credentials in the shape OSSAuthCredentialsProvider reads; the request is signed with its own random code
        s.routes.put("getosstoken", p -> {
            BackendServer.checkSign(p, p.get("code"));
            SimpleDateFormat iso = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'");
            iso.setTimeZone(TimeZone.getTimeZone("UTC"));
            Map<String, Object> token = new LinkedHashMap<>();
            token.put("StatusCode", 200);
            token.put("AccessKeyId", "STS." + UUID.randomUUID().toString().replace("-", ""));
            token.put("AccessKeySecret", UUID.randomUUID().toString());
            token.put("SecurityToken", UUID.randomUUID().toString());
            token.put("Expiration", iso.format(new Date(System.currentTimeMillis() + 3600000)));
            return token;
        });
        s.routes.put("getteacherinfo", p -> {
            Map<String, Object> user = s.user(p);
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("info", user);
            data.put("contracts", s.contracts.teaching((String) user.get("userid")));
            data.put("available_hours", user.getOrDefault("available_hours", new ArrayList<>()));
            return BackendServer.ok(data);
        });
        s.routes.put("getParentProfile", p -> BackendServer.ok(s.user(p)));
        s.routes.put("updateinfo", p -> update(s.user(p), BackendServer.required(p, "name"), p.getOrDefault("value", "")));
        s.routes.put("updateParentInfo", p -> update(s.user(p), BackendServer.required(p, "name"), p.getOrDefault("value", "")));
        s.routes.put("addTeachingStyle", p -> update(s.user(p), "style", p.getOrDefault("style", "")));
        s.routes.put("addIntroduction", p -> update(s.user(p), "introduction", p.getOrDefault("introduction", "")));
        s.routes.put("updateLocation", p -> {
            Map<String, Object> user = s.user(p);
            // a typed address comes with an empty location (the app sends coordinates only for a GPS fix)
            user.put("location", p.getOrDefault("location", ""));
            return update(user, "address", p.getOrDefault("address", ""));
        });
        // AMap's v3/geocode/geo (its host replaced by the backend setting): the first district of a small table the address names
        s.routes.put("geo", p -> {
            BackendServer.required(p, "key");
            String address = BackendServer.required(p, "address");
            for (Map.Entry<String, String> place : PLACES.entrySet()) {
                if (address.contains(place.getKey())) {
                    Map<String, Object> geocode = new LinkedHashMap<>();
                    geocode.put("formatted_address", place.getKey());
                    geocode.put("location", place.getValue());
                    Map<String, Object> answer = BackendServer.ok(null);
                    answer.put("geocodes", Collections.singletonList(geocode));
                    return answer;
                }
            }
            throw new BackendServer.Refused("not found");
        });
        s.routes.put("getAvailableHours", p -> BackendServer.ok(s.user(p).getOrDefault("available_hours", new ArrayList<>())));
        s.routes.put("updateAvailableHours", p -> {
            Map<String, Object> user = s.user(p);
            user.put("available_hours", gson.fromJson(BackendServer.required(p, "available_hours"), List.class));
            return update(user, "available_hours_bak", p.getOrDefault("available_hours_bak", ""));
        });
        // platform_contract_verified: 0 none, 1 applied, 2 verified, -1 rejected
        s.routes.put("applyPlatform", p -> {
            Object status = s.user(p).getOrDefault("platform_contract_verified", 0);
            if (status.equals(1) || status.equals(2)) throw new BackendServer.Refused("already applied");
            return BackendServer.ok(null);
        });
        s.routes.put("addapplyPlatform", p -> update(s.user(p), "platform_contract_verified", 1));
        s.routes.put("getChildren", p -> BackendServer.ok(children.getOrDefault((String) s.user(p).get("userid"), new ArrayList<>())));
        s.routes.put("addChild", p -> {
            List<Map<String, Object>> list = children.computeIfAbsent((String) s.user(p).get("userid"), k -> new ArrayList<>());
            Map<String, Object> child = null;
            for (Map<String, Object> c : list) {
                if (c.get("child_id").equals(p.get("child_id"))) child = c;
            }
            if (child == null) {
                child = new LinkedHashMap<>();
                child.put("id", String.valueOf(nextChildId));
                child.put("child_id", String.valueOf(nextChildId++));
                list.add(child);
            }
            child.put("name", BackendServer.required(p, "name"));
            for (String k : new String[]{"birth_year", "grade", "gradestr", "address"}) child.put(k, p.get(k));
            for (String k : new String[]{"expected_subjects", "subjects"}) {
                if (p.get(k) != null) child.put(k, gson.fromJson(p.get(k), List.class));
            }
            return BackendServer.ok(null);
        });
        s.routes.put("deleteChild", p -> {
            String id = BackendServer.required(p, "child_id");
            List<Map<String, Object>> list = children.getOrDefault((String) s.user(p).get("userid"), new ArrayList<>());
            if (!list.removeIf(c -> id.equals(c.get("child_id")))) throw new BackendServer.Refused("child not found");
            return BackendServer.ok(null);
        });
    }

    private static Map<String, Object> update(Map<String, Object> user, String key, Object value) {
        user.put(key, value);
        return BackendServer.ok(null);
    }
}
