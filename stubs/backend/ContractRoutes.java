// Stand-in backend: the contracts and classes endpoints (see BackendServer). A parent's
// /confirmContract on a teacher's service makes a contract; classes, times, recordings, feedback,
// scores and bonuses follow from later requests. Payments answer unpaid: an order stays open until
// a test calls markPaid.
package backend;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

public final class ContractRoutes {
    private static final int PAGE_SIZE = 10;
    /** The award certificate awardBonus links to: a plain placeholder, one solid gold PNG. */
    private static final byte[] AWARD_IMAGE = png(0xE8B422, 300, 500);
    private final BackendServer s;
    private final Map<Integer, Map<String, Object>> contracts = new LinkedHashMap<>();
    private final Map<Integer, Map<String, Object>> classes = new LinkedHashMap<>();
    private final Map<Integer, List<Runnable>> orders = new LinkedHashMap<>();
    private int nextId = 1;

    ContractRoutes(BackendServer s) {
        this.s = s;
        s.routes.put("confirmContract", p -> {
            Map<String, Object> parent = s.user(p);
            int serviceId = Integer.parseInt(BackendServer.required(p, "service_id"));
            for (Map<String, Object> teacher : s.users.values()) {
                for (Map<String, Object> service : services(teacher)) {
                    if (service.get("id").equals(serviceId)) {
                        Map<String, Object> c = new LinkedHashMap<>();
                        c.put("contract_id", nextId++);
                        c.put("service_id", serviceId);
                        c.put("contract_type", Integer.parseInt(p.getOrDefault("contract_type", "1")));
                        c.put("subjects", service.get("name"));
                        c.put("service_duration", service.get("mins"));
                        c.put("class_fee", service.get("price"));
                        c.put("target_content", p.get("target"));
                        c.put("target_deadline", p.get("deadline"));
                        c.put("teaching_bonus", BackendServer.isEmpty(p.get("target_bonus")) ? 0f : Float.parseFloat(p.get("target_bonus")));
                        c.put("provide_summary", Integer.parseInt(p.getOrDefault("provide_summary", "0")));
                        c.put("provide_recording", Integer.parseInt(p.getOrDefault("provide_recording", "0")));
                        c.put("class_address", parent.getOrDefault("location", ""));
                        c.put("contract_time", now());
                        c.put("contract_status", 0);
                        c.put("parent_payment_status", 0);
                        c.put("teacher_payment_status", 0);
                        c.put("target_bonus_payment_status", 0);
                        c.put("parent", parent.get("userid"));
                        c.put("teacher", teacher.get("userid"));
                        contracts.put((Integer) c.get("contract_id"), c);
                        return BackendServer.ok(fee(c, (float) c.get("class_fee") + (float) c.get("teaching_bonus")));
                    }
                }
            }
            throw new BackendServer.Refused("service not found");
        });
        s.routes.put("getTeacherContracts", p -> list(p, "teacher"));
        s.routes.put("getParentContracts", p -> list(p, "parent"));
        s.routes.put("getContractDetail", p -> BackendServer.ok(view(request(p))));
        s.routes.put("getTeacherContractDetail", p -> BackendServer.ok(view(request(p))));
        s.routes.put("getContractFeePreview", p -> {
            Map<String, Object> c = request(p);
            return BackendServer.ok(fee(c, (float) c.get("class_fee") + (float) c.get("teaching_bonus")));
        });
        s.routes.put("confirmTeacherContract", p -> {
            Map<String, Object> c = request(p);
            if (!c.get("teacher").equals(p.get("userid"))) throw new BackendServer.Refused("not your contract");
            if ((int) c.get("contract_status") == 0) c.put("contract_status", 1);
            return BackendServer.ok(fee(c, (float) c.get("class_fee")));
        });
        s.routes.put("rejectTeacherContract", p -> status(p, -14));
        s.routes.put("cancelParentContract", p -> status(p, -14));
        s.routes.put("closeContract", p -> status(p, p.get("userid").equals(request(p).get("teacher")) ? -11 : -12));
        s.routes.put("deleteContract", p -> {
            if ((int) request(p).get("contract_status") >= 0) throw new BackendServer.Refused("contract not ended");
            return status(p, -20);
        });
        s.routes.put("createContractPayment", p -> order(p, c -> c.put(c.get("parent").equals(p.get("userid")) ? "parent_payment_status" : "teacher_payment_status", 1)));
        s.routes.put("createContractPaymentWx", s.routes.get("createContractPayment"));
        s.routes.put("addBonus", p -> {
            Map<String, Object> c = request(p);
            float bonus = Float.parseFloat(BackendServer.required(p, "additional_bonus"));
            c.put("pending_target", p.get("teaching_target"));
            c.put("pending_deadline", p.get("deadline"));
            return BackendServer.ok(fee(c, bonus));
        });
        s.routes.put("createAdditionalBonusPayment", p -> order(p, c -> {
            c.put("target_content", c.get("pending_target"));
            c.put("target_deadline", c.get("pending_deadline"));
            c.put("teaching_bonus", (float) c.get("teaching_bonus") + Float.parseFloat(p.get("additional_bonus")));
        }));
        s.routes.put("createAdditionalBonusPaymentWx", s.routes.get("createAdditionalBonusPayment"));
        s.routes.put("awardBonus", p -> {
            Map<String, Object> c = request(p);
            if ((float) c.get("teaching_bonus") <= 0) throw new BackendServer.Refused("no bonus to award");
            Map<String, Object> data = new LinkedHashMap<>();
            if ("1".equals(p.get("op_type"))) {
                c.put("target_bonus_payment_status", 1);
                c.put("award_comment", p.get("evaluation"));
            }
            data.put("award_image_link", s.link("award.png"));
            return BackendServer.ok(data);
        });
        s.routes.put("award.png", p -> AWARD_IMAGE);
        s.routes.put("withdrawBonus", p -> {
            Map<String, Object> c = request(p);
            if ((float) c.get("teaching_bonus") <= 0) throw new BackendServer.Refused("no bonus to withdraw");
            c.put("teaching_bonus", 0f);
            c.put("withdraw_reason", p.get("reason"));
            return BackendServer.ok(null);
        });
        s.routes.put("createClass", p -> {
            Map<String, Object> c = request(p);
            if (!c.get("teacher").equals(p.get("userid"))) throw new BackendServer.Refused("not your contract");
            Map<String, Object> k = new LinkedHashMap<>();
            k.put("id", nextId++);
            k.put("contract_id", c.get("contract_id"));
            k.put("class_number", (int) classes.values().stream().filter(x -> x.get("contract_id").equals(c.get("contract_id"))).count() + 1);
            k.put("status", 0);
            k.put("duration", Integer.parseInt(BackendServer.required(p, "duration")));
            k.put("price", Float.parseFloat(BackendServer.required(p, "price")));
            k.put("class_address", BackendServer.isEmpty(p.get("class_address")) ? c.get("class_address") : p.get("class_address"));
            k.put("created_at", now());
            k.put("recordings", new ArrayList<Map<String, Object>>());
            classes.put((Integer) k.get("id"), k);
            return BackendServer.ok(null);
        });
        s.routes.put("getClassDetail", p -> {
            Map<String, Object> k = lesson(p);
            Map<String, Object> c = contracts.get(k.get("contract_id"));
            Map<String, Object> parent = s.known((String) c.get("parent"));
            Map<String, Object> data = new LinkedHashMap<>(k);
            data.put("service_duration", k.get("duration"));
            data.put("actual_duration", actual(k));
            data.put("makeup_duration", Math.max(0, actual(k) - (int) k.get("duration")));
            Map<String, Object> info = new LinkedHashMap<>();
            info.put("parent_id", Integer.parseInt((String) parent.get("userid")));
            info.put("nickname", parent.get("nickname"));
            info.put("avatar", parent.get("avatar"));
            data.put("parent_info", info);
            return BackendServer.ok(data);
        });
        s.routes.put("deleteClass", p -> {
            classes.remove(lesson(p).get("id"));
            return BackendServer.ok(null);
        });
        s.routes.put("submitClassTime", p -> {
            Map<String, Object> k = lesson(p);
            times(k, p);
            k.put("status", k.get("end_time") != null ? 2 : 1);
            return BackendServer.ok(null);
        });
        s.routes.put("updateClassTime", p -> {
            times(lesson(p), p);
            return BackendServer.ok(null);
        });
        s.routes.put("submitClassRecording", p -> {
            Map<String, Object> k = lesson(p);
            @SuppressWarnings("unchecked") List<Map<String, Object>> recordings = (List<Map<String, Object>>) k.get("recordings");
            Map<String, Object> r = new LinkedHashMap<>();
            String url = BackendServer.required(p, "recording_url");
            r.put("id", nextId++);
            r.put("recording_name", url.substring(url.lastIndexOf('/') + 1));
            r.put("recording_url", url);
            r.put("duration", Integer.parseInt(p.getOrDefault("duration", "0")));
            r.put("inserted_at", now());
            recordings.add(r);
            return BackendServer.ok(null);
        });
        s.routes.put("deleteClassRecording", p -> {
            String id = BackendServer.required(p, "recording_id");
            for (Map<String, Object> k : classes.values()) {
                @SuppressWarnings("unchecked") List<Map<String, Object>> recordings = (List<Map<String, Object>>) k.get("recordings");
                if (recordings.removeIf(r -> String.valueOf(r.get("id")).equals(id))) return BackendServer.ok(null);
            }
            throw new BackendServer.Refused("recording not found");
        });
        s.routes.put("evaluateClass", p -> {
            Map<String, Object> k = lesson(p);
            if (Integer.parseInt(p.getOrDefault("rating", "0")) <= 0) throw new BackendServer.Refused("please give a score");
            k.put("score", p.get("rating"));
            k.put("parent_comment", p.getOrDefault("comment", ""));
            k.put("parent_comment_time", now());
            return BackendServer.ok(null);
        });
        s.routes.put("submitClassFeedback", p -> {
            Map<String, Object> k = lesson(p);
            k.put("teacher_feedback", p.getOrDefault("feedback", ""));
            k.put("teacher_feedback_time", now());
            return BackendServer.ok(null);
        });
    }

    /** Marks the open orders of a contract paid, as the payment service's notice would. */
    public synchronized void markPaid(int contractId) {
        List<Runnable> open = orders.remove(contractId);
        if (open != null) open.forEach(Runnable::run);
    }

    /** What getUserBrief tells the asking user of a contract with the other: one the teacher has still to agree
     *  (pending type 2) or the asker has still to pay (pending type 1), else a running one, with its newest begun class. */
    synchronized void relation(String me, String other, Map<String, Object> data) {
        for (Map<String, Object> c : contracts.values()) {
            String side = me.equals(c.get("parent")) && other.equals(c.get("teacher")) ? "parent"
                    : me.equals(c.get("teacher")) && other.equals(c.get("parent")) ? "teacher" : null;
            int status = (int) c.get("contract_status");
            if (side == null || status < 0) continue;
            boolean pending = status == 0 || (int) c.get(side + "_payment_status") == 0;
            data.put(pending ? "is_pending_contract" : "is_contract", 1);
            data.put(pending ? "pending_contract_id" : "contract_id", c.get("contract_id"));
            data.put(pending ? "pending_contract_type" : "contract_type", pending ? (status == 0 ? 2 : 1) : c.get("contract_type"));
            // a parent may rate the newest class of a running contract once it has begun
            for (Map<String, Object> k : classes.values()) {
                if (!pending && side.equals("parent") && k.get("contract_id").equals(c.get("contract_id")) && (int) k.get("status") > 0) {
                    data.put("show_comment_button", k.get("parent_comment") == null ? 1 : 0);
                    data.put("last_class_id", k.get("id"));
                }
            }
        }
    }

    /** The teacher's contracts not ended, in the shape getteacherinfo's contract section reads: id, classes, the parent's name. */
    synchronized List<Map<String, Object>> teaching(String teacher) {
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> c : contracts.values()) {
            if (!teacher.equals(c.get("teacher")) || (int) c.get("contract_status") < 0) continue;
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("id", c.get("contract_id"));
            row.put("classnum", classes.values().stream().filter(k -> k.get("contract_id").equals(c.get("contract_id"))).count());
            row.put("parent_name", s.known((String) c.get("parent")).get("nickname"));
            rows.add(row);
        }
        return rows;
    }

    /** A contract as a test or the list sees it: status and both payment flags. */
    public synchronized Map<String, Object> contract(int contractId) {
        return contracts.get(contractId);
    }

    /** The class with this id, or null once deleted. */
    public synchronized Map<String, Object> lesson(int classId) {
        return classes.get(classId);
    }

    @SuppressWarnings("unchecked")
    private static List<Map<String, Object>> services(Map<String, Object> user) {
        return (List<Map<String, Object>>) user.computeIfAbsent("services", k -> new ArrayList<Map<String, Object>>());
    }

    /** The contract a request names, refused unless the signed-in user is one of its two sides. */
    private Map<String, Object> request(Map<String, String> p) {
        Map<String, Object> c = contracts.get(Integer.parseInt(BackendServer.required(p, "contract_id")));
        String user = (String) s.user(p).get("userid");
        if (c == null || !(user.equals(c.get("parent")) || user.equals(c.get("teacher")))) throw new BackendServer.Refused("contract not found");
        return c;
    }

    private Map<String, Object> lesson(Map<String, String> p) {
        Map<String, Object> k = classes.get(Integer.parseInt(BackendServer.required(p, "class_id")));
        if (k == null) throw new BackendServer.Refused("class not found");
        Map<String, String> q = new LinkedHashMap<>(p);
        q.put("contract_id", String.valueOf(k.get("contract_id")));
        request(q);
        return k;
    }

    private Object list(Map<String, String> p, String side) {
        String user = (String) s.user(p).get("userid");
        boolean ended = "2".equals(p.get("type"));
        List<Object> rows = new ArrayList<>();
        for (Map<String, Object> c : contracts.values()) {
            int status = (int) c.get("contract_status");
            if (user.equals(c.get(side)) && status > -20 && (status < 0) == ended) rows.add(view(c));
        }
        int from = (Integer.parseInt(p.getOrDefault("page", "1")) - 1) * PAGE_SIZE;
        return BackendServer.ok(rows.subList(Math.min(from, rows.size()), Math.min(from + PAGE_SIZE, rows.size())));
    }

    /** The answer shape of a contract: both sides' info and its classes. */
    private Map<String, Object> view(Map<String, Object> c) {
        Map<String, Object> data = new LinkedHashMap<>(c);
        data.put("parent_info", s.known((String) c.get("parent")));
        data.put("teacher_info", s.known((String) c.get("teacher")));
        List<Map<String, Object>> list = new ArrayList<>();
        int minutes = 0;
        for (Map<String, Object> k : classes.values()) {
            if (!k.get("contract_id").equals(c.get("contract_id"))) continue;
            Map<String, Object> row = new LinkedHashMap<>(k);
            row.remove("recordings");
            row.put("recording_count", ((List<?>) k.get("recordings")).size());
            row.put("makeup_time", Math.max(0, actual(k) - (int) k.get("duration")));
            list.add(row);
            minutes += actual(k);
        }
        data.put("class_list", list);
        data.put("total_classes", list.size());
        data.put("total_hours", minutes / 60);
        return data;
    }

    private static Map<String, Object> fee(Map<String, Object> c, float total) {
        Map<String, Object> data = new LinkedHashMap<>();
        for (String k : new String[]{"contract_id", "service_id", "contract_type", "service_duration", "class_fee"}) data.put(k, c.get(k));
        data.put("service_content", c.get("subjects"));
        data.put("target_bonus", c.get("teaching_bonus"));
        data.put("contract_fee", c.get("class_fee"));
        data.put("total_payment", total);
        data.put("actual_payment", total);
        return data;
    }

    private Object status(Map<String, String> p, int status) {
        request(p).put("contract_status", status);
        return BackendServer.ok(null);
    }

    /** An unpaid order: what paying it does runs only when markPaid is called for its contract. */
    private Object order(Map<String, String> p, java.util.function.Consumer<Map<String, Object>> paid) {
        Map<String, Object> c = request(p);
        int id = nextId++;
        orders.computeIfAbsent((Integer) c.get("contract_id"), k -> new ArrayList<>()).add(() -> paid.accept(c));
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("payment_id", id);
        data.put("order_no", "C" + id);
        data.put("pay_params", "out_trade_no=C" + id + "&pay_type=" + p.get("pay_type"));
        data.put("appid", "");
        data.put("prepayid", "C" + id);
        return BackendServer.ok(data);
    }

    private static void times(Map<String, Object> k, Map<String, String> p) {
        if (!BackendServer.isEmpty(p.get("start_time"))) k.put("start_time", p.get("start_time"));
        if (!BackendServer.isEmpty(p.get("end_time"))) k.put("end_time", p.get("end_time"));
    }

    /** Minutes between start and end, 0 until both are set. */
    private static int actual(Map<String, Object> k) {
        try {
            SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            return (int) ((f.parse((String) k.get("end_time")).getTime() - f.parse((String) k.get("start_time")).getTime()) / 60000);
        } catch (Exception e) {
            return 0;
        }
    }

    private static byte[] png(int rgb, int width, int height) {
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) image.setRGB(x, y, rgb);
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, "png", out);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return out.toByteArray();
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }
}
