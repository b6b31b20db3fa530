// Stand-in backend: the teacher qualification screens endpoints (see BackendServer). A teacher's
// services, subjects, education, exam scores, identity and profile (album, videos, honours,
// experience) live on the user; a submission for review (isverify 1) marks it under review (1).
// The OCR cloud (IDCardOCR) is a plain stand-in that reads no printed text: it recognises a card
// from a QR code in the picture holding the card's fields as a UTF-8 JSON object under the answer's
// names (front: Name, Sex, Nation, Birth, Address, IdNum; back: Authority, ValidDate), e.g. a
// photo of a card with such a QR code printed on it; a picture without one is not recognised.
// VOD uploads take any file signed by /getvodsign.
package backend;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.imageio.ImageIO;

final class QualificationRoutes {
    private static final int PAGE_SIZE = 20;
    private final Gson gson = new Gson();
    private final Set<String> vodSigns = new HashSet<>();
    private int nextId = 1;

    QualificationRoutes(BackendServer s) {
        s.routes.put("getservice", p -> BackendServer.ok(list(s.user(p), "services")));
        s.routes.put("addservice", p -> {
            Map<String, Object> service = new LinkedHashMap<>();
            service.put("id", nextId++);
            list(s.user(p), "services").add(service(service, p));
            return BackendServer.ok(null);
        });
        s.routes.put("editservice", p -> {
            service(item(s.user(p), "services", p), p);
            return BackendServer.ok(null);
        });
        s.routes.put("deleteservice", p -> remove(s.user(p), "services", p));
        s.routes.put("getsubject", p -> BackendServer.ok(list(s.user(p), "subjects")));
        s.routes.put("addsubject", p -> {
            List<Object> subjects = list(s.user(p), "subjects");
            subjects.clear();
            for (String subject : p.getOrDefault("subject", "").split(",")) {
                if (!subject.isEmpty()) subjects.add(subject);
            }
            return BackendServer.ok(null);
        });
        s.routes.put("searchschool", p -> {
            // the schools the teachers have saved, filtered by name
            String keyword = p.getOrDefault("keyword", "");
            List<Map<String, Object>> found = new ArrayList<>();
            for (Map<String, Object> user : s.users.values()) {
                Map<?, ?> education = (Map<?, ?>) user.get("education");
                if (education != null && String.valueOf(education.get("school_name")).contains(keyword)) {
                    Map<String, Object> school = new LinkedHashMap<>();
                    school.put("id", education.get("school_id"));
                    school.put("name", education.get("school_name"));
                    school.put("shortname", education.get("school_short_name"));
                    found.add(school);
                }
            }
            int from = (Integer.parseInt(p.getOrDefault("page", "1")) - 1) * PAGE_SIZE;
            return BackendServer.ok(found.subList(Math.min(from, found.size()), Math.min(from + PAGE_SIZE, found.size())));
        });
        s.routes.put("geteducation", p -> BackendServer.ok(s.user(p).get("education")));
        s.routes.put("addeducation", p -> {
            save(s.user(p), "education", "education_verified", p, "school_id", "school_name", "school_short_name", "major",
                    "degree_type", "graduation_status", "degree_level");
            return BackendServer.ok(null);
        });
        s.routes.put("getexamscores", p -> BackendServer.ok(s.user(p).get("exam_scores")));
        s.routes.put("addexamscores", p -> {
            Map<String, Object> user = s.user(p);
            Integer.parseInt(BackendServer.required(p, "total_score"));
            Map<String, Object> scores = save(user, "exam_scores", "exam_score_verified", p, "total_score", "subject_type");
            scores.put("scores", gson.fromJson(p.getOrDefault("scoelist", "[]"), List.class));
            scores.put("exam_score_verified", user.get("exam_score_verified"));
            return BackendServer.ok(null);
        });
        s.routes.put("getidentity", p -> BackendServer.ok(s.user(p).get("identity")));
        s.routes.put("addidentity", p -> {
            Map<String, Object> user = s.user(p);
            Map<String, Object> identity = new LinkedHashMap<>();
            for (String k : new String[]{"real_name", "card_id", "birth_date", "id_card_address", "id_card_valid_from", "id_card_valid_to", "img1", "img2", "img3"}) {
                identity.put(k, BackendServer.required(p, k));
            }
            identity.put("gender", Integer.parseInt(p.getOrDefault("gender", "0")));
            user.put("identity", identity);
            user.put("identity_verified", 1);
            return BackendServer.ok(null);
        });
        // Tencent cloud OCR (keyed by X-TC-Action): the side's fields the picture's QR code holds
        s.routes.put("IDCardOCR", p -> {
            // Only ImageBase64 is read here. A request that sends the picture as ImageUrl, which
            // Tencent Cloud's IDCardOCR also accepts, decodes an empty picture and gets the
            // OcrFailed error.
            Map<?, ?> card = card(p.getOrDefault("ImageBase64", ""));
            Map<String, Object> response = new LinkedHashMap<>();
            String[] fields = "BACK".equals(p.get("CardSide")) ? new String[]{"Authority", "ValidDate"}
                    : new String[]{"Name", "Sex", "Nation", "Birth", "Address", "IdNum"};
            for (String k : fields) {
                if (card != null && card.get(k) != null) response.put(k, card.get(k));
            }
            if (response.isEmpty()) {
                Map<String, Object> error = new LinkedHashMap<>();
                error.put("Code", "FailedOperation.OcrFailed");
                error.put("Message", "OCR failed: no ID card recognised");
                response.put("Error", error);
            }
            // The RequestId is an MD5 of the request's parameters, so two identical requests get
            // the same id. Tencent Cloud returns a unique RequestId for every request.
            response.put("RequestId", BackendServer.md5(p.toString()));
            return java.util.Collections.singletonMap("Response", response);
        });
        s.routes.put("getTeacherProfile", p -> {
            Map<String, Object> user = s.user(p);
            Map<String, Object> profile = new LinkedHashMap<>();
            profile.put("bio", user.get("introduction"));
            profile.put("teaching_style", user.get("style"));
            for (String k : new String[]{"videos", "albums", "honors", "experiences"}) profile.put(k, list(user, k));
            return BackendServer.ok(profile);
        });
        s.routes.put("addAlbumPhoto", p -> add(s.user(p), "albums", "display_photo_name", BackendServer.required(p, "display_photo_name")));
        s.routes.put("deleteAlbumPhoto", p -> remove(s.user(p), "albums", p));
        s.routes.put("addHonor", p -> {
            Map<String, Object> honor = new LinkedHashMap<>();
            honor.put("id", nextId++);
            for (String k : new String[]{"title", "skill"}) honor.put(k, p.get(k));
            for (String k : new String[]{"review_photo_name", "display_photo_name"}) honor.put(k, BackendServer.required(p, k));
            honor.put("verify_status", 1);
            list(s.user(p), "honors").add(honor);
            return BackendServer.ok(null);
        });
        s.routes.put("deleteHonor", p -> remove(s.user(p), "honors", p));
        s.routes.put("addTutoringExperience", p -> {
            Map<String, Object> user = s.user(p);
            Map<String, Object> experience = new LinkedHashMap<>();
            experience.put("id", nextId++);
            experience.put("experience", BackendServer.required(p, "experience"));
            experience.put("hours", Integer.parseInt(BackendServer.required(p, "experiencehours")));
            list(user, "experiences").add(experience);
            return BackendServer.ok(null);
        });
        s.routes.put("deleteTutoringExperience", p -> remove(s.user(p), "experiences", p));
        s.routes.put("getvodsign", p -> {
            String sign = BackendServer.md5(s.user(p).get("userid") + ":" + p.get("timestamp") + ":" + nextId++);
            vodSigns.add(sign);
            return BackendServer.ok(java.util.Collections.singletonMap("signature", sign));
        });
        // UGC upload (<backend>/vod/upload, multipart): answered as the VOD service does, not as {code, msg}
        s.routes.put("upload", p -> {
            if (!vodSigns.contains(p.get("signature")) || BackendServer.isEmpty(p.get("video"))) throw new BackendServer.Refused("bad signature or no video");
            String fileId = String.valueOf(nextId++);
            Map<String, Object> answer = new LinkedHashMap<>();
            answer.put("fileId", fileId);
            answer.put("videoURL", "https://vod.tutoring.example/" + fileId + ".mp4");
            if (!BackendServer.isEmpty(p.get("cover"))) answer.put("coverURL", "https://vod.tutoring.example/" + fileId + ".jpg");
            return answer;
        });
        s.routes.put("addTeacherVideo", p -> {
            Map<String, Object> video = new LinkedHashMap<>();
            video.put("id", nextId++);
            video.put("fileid", BackendServer.required(p, "video_id"));
            video.put("url", BackendServer.required(p, "video_url"));
            video.put("imgurl", p.get("cover_url"));
            list(s.user(p), "videos").add(video);
            return BackendServer.ok(null);
        });
        s.routes.put("deleteTeacherVideo", p -> remove(s.user(p), "videos", p));
    }

    @SuppressWarnings("unchecked")
    private static <T> List<T> list(Map<String, Object> user, String key) {
        return (List<T>) user.computeIfAbsent(key, k -> new ArrayList<T>());
    }

    private static Map<String, Object> service(Map<String, Object> service, Map<String, String> p) {
        service.put("name", BackendServer.required(p, "name"));
        service.put("price", Float.parseFloat(BackendServer.required(p, "price")));
        service.put("mins", Integer.parseInt(BackendServer.required(p, "mins")));
        return service;
    }

    private Map<String, Object> add(Map<String, Object> user, String key, String field, String value) {
        Map<String, Object> item = new LinkedHashMap<>();
        item.put("id", nextId++);
        item.put(field, value);
        list(user, key).add(item);
        return BackendServer.ok(null);
    }

    private static Map<String, Object> item(Map<String, Object> user, String key, Map<String, String> p) {
        int id = Integer.parseInt(BackendServer.required(p, "id"));
        for (Map<String, Object> item : QualificationRoutes.<Map<String, Object>>list(user, key)) {
            if (item.get("id").equals(id)) return item;
        }
        throw new BackendServer.Refused("not found");
    }

    private static Map<String, Object> remove(Map<String, Object> user, String key, Map<String, String> p) {
        list(user, key).remove(item(user, key, p));
        return BackendServer.ok(null);
    }

    /** The JSON object a QR code in the Base64 picture holds, or null when it holds none. */
    private Map<?, ?> card(String imageBase64) {
        try {
            BufferedImage image = ImageIO.read(new ByteArrayInputStream(Base64.getDecoder().decode(imageBase64)));
            if (image == null) return null;
            int width = image.getWidth(), height = image.getHeight();
            int[] pixels = image.getRGB(0, 0, width, height, null, 0, width);
            BinaryBitmap bitmap = new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(width, height, pixels)));
            return gson.fromJson(new QRCodeReader().decode(bitmap).getText(), Map.class);
        } catch (IOException | IllegalArgumentException | ReaderException | JsonParseException e) {
            return null;
        }
    }

    /** Stores the named fields and proof images under key; isverify 1 puts the status under review. */
    private Map<String, Object> save(Map<String, Object> user, String key, String status, Map<String, String> p, String... fields) {
        Map<String, Object> saved = new LinkedHashMap<>();
        for (String k : fields) saved.put(k, p.get(k));
        saved.put("imglist", gson.fromJson(p.getOrDefault("imglist", "[]"), List.class));
        if ("1".equals(p.get("isverify"))) user.put(status, 1);
        user.put(key, saved);
        return saved;
    }
}
