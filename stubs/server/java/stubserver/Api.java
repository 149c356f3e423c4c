// API acts of the small working replacement of the app's server: every answer is computed from the data and the request.
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.Headers;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.function.Predicate;

class Api {
    private final Data d;
    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private final Set<String> datetimes = new HashSet<>();
    private final Set<String> read = new HashSet<>(), deleted = new HashSet<>();
    private final String systemUuid = UUID.randomUUID().toString().replace("-", "");
    private final String img, pkg, web;

    Api(Data d) {
        this.d = d;
        img = d.setting("image_base");
        pkg = d.setting("package_base");
        web = d.setting("web_base");
        // Dates are stored as day offsets from now ("age" = days ago) and computed here.
        for (Map<String, String> c : d.t("course")) {
            c.put("create_time", time(-num(c, "age"), "yyyy-MM-dd HH:mm:ss"));
            int secs = 0;
            for (Map<String, String> u : d.all("sco", "layout", c.get("layout"))) secs += num(u, "seconds");
            c.put("coursetimes", String.valueOf(secs));
        }
        for (Map<String, String> n : d.t("notice")) {
            n.put("create_time", time(-num(n, "age"), "yyyy-MM-dd HH:mm:ss"));
            for (String u : n.get("read").split(",")) read.add(u + "|" + n.get("id"));
        }
        for (Map<String, String> s : d.t("suggestion")) s.put("create_time", time(-num(s, "age"), "yyyy-MM-dd HH:mm:ss"));
        for (Map<String, String> e : d.t("enrol")) {
            e.put("elective_time", time(-num(e, "age"), "yyyy-MM-dd HH:mm:ss"));
            e.put("complete_year", e.get("done").isEmpty() ? "" : String.valueOf(year() - num(e, "done")));
            e.put("status", !e.get("done").isEmpty() ? "2" : Data.num(e.get("progress")) > 0 ? "1" : "0");
        }
        for (Map<String, String> e : d.t("exam")) {
            e.put("start_time", time(num(e, "start"), "yyyy-MM-dd HH:mm"));
            e.put("end_time", time(num(e, "end"), "yyyy-MM-dd HH:mm"));
        }
        for (Map<String, String> t : d.t("training")) {
            t.put("time", time(num(t, "day"), "yyyy-MM-dd HH:mm"));
            t.put("deadline_time", time(num(t, "deadline"), "yyyy-MM-dd HH:mm"));
        }
    }

    String answer(Map<String, String> p, Headers h) throws Exception {
        String act = p.getOrDefault("act", "");
        String uid = p.getOrDefault("user_id", "");
        Map<String, String> user = d.find("user", "id", uid);
        Map<String, String> course = d.find("course", "id", p.getOrDefault("course_id", ""));
        switch (act) {
            case "login": return login(p, h);
            case "version_check": return older(p.getOrDefault("version", ""), d.setting("latest_version")) ? "1:" + d.setting("update_message") : "0";
            case "datetime": {
                String t = time(0, "yyyy-MM-dd HH:mm:ss");
                datetimes.add(t);
                return t;
            }
            case "study_sync": return sync(p.getOrDefault("data", ""));
            case "recommend": return recommend();
            case "category": {
                List<Object> l = new ArrayList<>();
                for (Map<String, String> c : d.t("category")) l.add(m("id", c.get("id"), "name", c.get("name")));
                return json(m("status", 1, "category", l));
            }
            case "subject": {
                List<Object> l = new ArrayList<>();
                for (Map<String, String> s : d.all("subject", "category", p.getOrDefault("category_id", "")))
                    l.add(m("id", s.get("id"), "name", s.get("name"), "course_count", courseCount(s)));
                return json(m("status", 1, "subject", l));
            }
            case "subject_spe": {
                List<Object> big = new ArrayList<>(), small = new ArrayList<>();
                for (Map<String, String> s : d.t("subject")) {
                    if (s.get("featured").equals("1")) big.add(m("id", s.get("id"), "logo_iphone", img + "subject" + s.get("id") + "big.png"));
                    if (s.get("special").equals("1")) small.add(m("id", s.get("id"), "name", s.get("name"),
                            "logo", img + "subject" + s.get("id") + ".png", "course_count", courseCount(s)));
                }
                return json(m("status", 1, "subject_big", big, "subject_small", small));
            }
            case "channel_course": {
                String ch = p.getOrDefault("channel_id", "");
                List<Map<String, String>> l = courses(c -> !ch.equals("3") || c.get("recommended").equals("1"));
                if (ch.equals("2")) l.sort(Comparator.comparingInt(c -> -electives(c)));
                return courseList(l, p);
            }
            case "course_list": return courseList(courses(c -> Data.in(c, "subjects", p.getOrDefault("subject_id", ""))), p);
            case "new_course": {
                String date = p.getOrDefault("date", "");
                if ("1".equals(p.get("type"))) {
                    String[] ym = date.split("-");
                    String prefix = ym.length == 2 ? String.format(Locale.US, "%s-%02d", ym[0], (int) Data.num(ym[1])) : date;
                    return courseList(courses(c -> c.get("create_time").startsWith(prefix)), p);
                }
                String since = time(-(int) Data.num(date), "yyyy-MM-dd");
                return courseList(courses(c -> c.get("create_time").compareTo(since) >= 0), p);
            }
            case "search": {
                String kw = p.getOrDefault("keyword", "").trim().toLowerCase(Locale.ROOT);
                String type = p.getOrDefault("type", "0");
                return courseList(courses(c -> (c.get("course_name").toLowerCase(Locale.ROOT).contains(kw)
                        || c.get("lecturer").toLowerCase(Locale.ROOT).contains(kw))
                        && (type.equals("1") ? c.get("required").equals("1") : !type.equals("3") || !c.get("required").equals("1"))), p);
            }
            case "course": return json(course == null ? m("status", 0) : m("status", 1, "course", course(course)));
        }
        if (user == null) return act.matches("app_setup|user_status|check_profile|update_profile|read_notice|suggestion_send|update_user_profile|change_password") ? "0" : json(m("status", 0));
        switch (act) {
            case "app_setup":
                if (p.containsKey("token_id")) user.put("push_token", p.get("token_id"));
                user.put("device", p.getOrDefault("device", ""));
                return "1";
            case "user_status": return user.get("active").equals("1") ? "1" : "0";
            case "getuuid": return json(user.get("login_uuid").isEmpty() ? m("status", 0) : m("status", 1, "login_uuid", user.get("login_uuid")));
            case "check_profile": return validProfile(user.get("mobile"), user.get("introduction")) ? "1" : "0";
            case "update_profile":
            case "update_user_profile": {
                if (!validProfile(p.get("mobile"), p.get("introduction"))) return "0";
                for (String k : new String[]{"mobile", "introduction", "telphone", "email"}) if (p.containsKey(k)) user.put(k, p.get(k));
                return "1";
            }
            case "user_profile": return json(m("status", 1, "mobile", user.get("mobile"), "introduction", user.get("introduction"),
                    "email", user.get("email"), "telphone", user.get("telphone")));
            case "change_password": {
                String np = p.getOrDefault("new_password", "");
                if (!user.get("password").equals(p.get("old_password")) || np.isEmpty()) return "0";
                user.put("password", np);
                return "1";
            }
            case "notice": {
                List<Object> l = new ArrayList<>();
                for (Map<String, String> n : notices(uid)) l.add(m("id", n.get("id"), "content", n.get("content"),
                        "create_time", n.get("create_time"), "status", read.contains(uid + "|" + n.get("id")) ? 0 : 1));
                return json(m("status", 1, "notice", page(l, p)));
            }
            case "read_notice":
            case "delete_notice": {
                String nid = p.getOrDefault("notice_id", "");
                boolean ok = false;
                for (Map<String, String> n : notices(uid)) ok |= n.get("id").equals(nid);
                if (ok) (act.equals("read_notice") ? read : deleted).add(uid + "|" + nid);
                if (act.equals("read_notice")) return ok ? "1" : "0";
                return json(ok ? m("status", 1, "msg", "删除成功") : m("status", 0, "msg", "该通知不存在或已删除"));
            }
            case "free_couse_list": return trainings(uid);
            case "user_course": {
                String type = p.get("type");
                List<Map<String, String>> es = d.all("enrol", "user", uid);
                es.sort(Comparator.comparing((Map<String, String> e) -> e.get("elective_time")).reversed());
                List<Object> l = new ArrayList<>();
                for (Map<String, String> e : es) {
                    boolean done = e.get("status").equals("2");
                    if (type != null && (type.equals("1") != done)) continue;
                    Map<String, Object> c = course(d.find("course", "id", e.get("course")));
                    c.putAll(m("status", Integer.parseInt(e.get("status")), "progress", e.get("progress"),
                            "elective_time", e.get("elective_time"), "complete_year", e.get("complete_year")));
                    l.add(c);
                }
                return json(m("status", 1, "user_course", page(l, p)));
            }
            case "is_choose_course": return json(m("status", enrolment(uid, p.get("course_id")) != null ? 1 : 0));
            case "choose_course": {
                if (course == null) return json(m("status", 0, "message", "课程不存在", "flag", "0"));
                if (enrolment(uid, course.get("id")) != null) return json(m("status", 0, "message", "您已选过该课程", "flag", "0"));
                d.t("enrol").add(m("user", uid, "course", course.get("id"), "elective_time", time(0, "yyyy-MM-dd HH:mm:ss"),
                        "progress", "0", "status", "0", "complete_year", ""));
                return json(m("status", 1, "message", "选课成功", "flag", "1"));
            }
            case "choose_course_del": {
                Map<String, String> e = enrolment(uid, p.get("course_id"));
                if (e == null) return json(m("status", 0, "message", "您未选该课程", "flag", "0", "elective_count", course == null ? "0" : String.valueOf(electives(course))));
                d.t("enrol").remove(e);
                return json(m("status", 1, "message", "退选成功", "flag", "1", "elective_count", String.valueOf(electives(course))));
            }
            case "learning_info": return learningInfo(user);
            case "exam": {
                String now = time(0, "yyyy-MM-dd HH:mm");
                List<Object> l = new ArrayList<>();
                for (Map<String, String> e : d.t("exam")) {
                    String flag = Data.in(e, "passed", uid) ? "2" : now.compareTo(e.get("start_time")) >= 0 && now.compareTo(e.get("end_time")) <= 0 ? "1" : "0";
                    l.add(m("id", e.get("id"), "title", e.get("title"), "start_time", e.get("start_time"), "end_time", e.get("end_time"),
                            "credit", e.get("credit"), "flag", flag, "url", web + "exam/" + e.get("id") + ".html"));
                }
                return json(m("status", 1, "exam", l));
            }
            case "suggestion_list": {
                List<Map<String, String>> ss = d.all("suggestion", "user", uid);
                ss.sort(Comparator.comparing((Map<String, String> s) -> s.get("create_time")).reversed());
                List<Object> l = new ArrayList<>();
                for (Map<String, String> s : ss) l.add(m("id", s.get("id"), "title", s.get("title"), "content", s.get("content"),
                        "answer", s.get("answer"), "create_time", s.get("create_time")));
                return json(m("status", 1, "suggestion", l));
            }
            case "suggestion_send": {
                String title = p.getOrDefault("title", "").trim(), content = p.getOrDefault("content", "").trim();
                if (title.isEmpty() || content.isEmpty()) return "0";
                d.t("suggestion").add(m("id", String.valueOf(d.t("suggestion").size() + 1), "user", uid, "title", title,
                        "content", content, "answer", "", "create_time", time(0, "yyyy-MM-dd HH:mm:ss")));
                return "1";
            }
        }
        return "0";
    }

    private String login(Map<String, String> p, Headers h) {
        Map<String, String> u = d.find("user", "username", p.getOrDefault("username", ""));
        if (u == null || !u.get("password").equals(p.get("password"))) return json(m("status", 0));
        if (u.get("status").equals("1") && p.containsKey("login_uuid")) u.put("login_uuid", p.get("login_uuid"));
        h.add("Set-Cookie", "PHPSESSID=" + UUID.randomUUID().toString().replace("-", "") + "; path=/");
        return json(m("status", 1, "system_uuid", systemUuid, "user", m("id", u.get("id"), "uuid", u.get("uuid"),
                "realname", u.get("realname"), "avatar", img + "avatar" + u.get("id") + ".png",
                "type", Integer.parseInt(u.get("type")), "status", Integer.parseInt(u.get("status")))));
    }

    /** Progress deltas per sco, checked against a datetime handed out here and the user's digest. */
    private String sync(String data) throws Exception {
        JsonObject s = JsonParser.parseString(data).getAsJsonObject().getAsJsonObject("study_sync");
        String dt = str(s, "datetime"), uid = str(s, "user_id");
        Map<String, String> user = d.find("user", "id", uid);
        if (user == null || !datetimes.contains(dt) || !md5(dt + user.get("uuid") + d.setting("digest_salt")).equals(str(s, "digest")))
            return json(m("status", 0, "course", new ArrayList<>()));
        List<Object> out = new ArrayList<>();
        for (JsonElement ce : s.getAsJsonArray("course")) {
            JsonObject co = ce.getAsJsonObject();
            String cid = str(co, "course_id");
            Map<String, String> c = d.find("course", "id", cid);
            if (c == null) continue;
            int total = 0;
            for (JsonElement se : co.getAsJsonArray("scorm_data")) {
                JsonObject so = se.getAsJsonObject();
                String sco = str(so, "sco_id");
                boolean known = false;
                for (Map<String, String> u : d.all("sco", "layout", c.get("layout"))) known |= ("RES" + u.get("id")).equals(sco);
                if (!known) continue;
                Map<String, String> row = null;
                for (Map<String, String> r : d.all("sco_progress", "user", uid)) if (r.get("course").equals(cid) && r.get("sco").equals(sco)) row = r;
                if (row == null) d.t("sco_progress").add(row = m("user", uid, "course", cid, "sco", sco, "learn_times", "0", "session_time", "0"));
                int st = (int) Data.num(str(so, "session_time"));
                row.put("learn_times", String.valueOf(num(row, "learn_times") + (int) Data.num(str(so, "learn_times"))));
                row.put("session_time", String.valueOf(num(row, "session_time") + st));
                row.put("lesson_location", str(so, "lesson_location"));
                row.put("last_learn_time", str(so, "last_learn_time"));
                total += st;
            }
            Map<String, String> e = enrolment(uid, cid);
            double progress = 0;
            if (e != null) {
                progress = Data.num(e.get("progress")) + total;
                e.put("progress", fmt(progress));
                if (e.get("status").equals("0") && progress > 0) e.put("status", "1");
                if (!e.get("status").equals("2") && progress >= num(c, "coursetimes")) {
                    e.put("status", "2");
                    e.put("complete_year", String.valueOf(year()));
                }
            } else {
                for (Map<String, String> r : d.all("sco_progress", "user", uid)) if (r.get("course").equals(cid)) progress += num(r, "session_time");
            }
            out.add(m("course_id", cid, "progress", progress));
        }
        return json(m("status", 1, "course", out));
    }

    private String recommend() {
        List<Object> big = new ArrayList<>(), small = new ArrayList<>();
        for (Map<String, String> b : d.t("banner")) big.add(m("logo2_phone", img + "banner" + b.get("id") + ".png",
                "type", Integer.parseInt(b.get("type")), "param", b.get("param"), "url", b.get("type").equals("3") ? web + b.get("param") : ""));
        for (Map<String, String> cat : d.t("category")) {
            List<Object> l = new ArrayList<>();
            for (Map<String, String> c : courses(c -> c.get("category").equals(cat.get("id")) && c.get("recommended").equals("1")))
                if (l.size() < 4) l.add(m("course_id", c.get("id"), "course_name", c.get("course_name"), "lecturer", c.get("lecturer"),
                        "logo2", img + "course" + c.get("id") + ".png"));
            if (!l.isEmpty()) small.add(m("category_name", cat.get("name"), "course", l));
        }
        return json(m("status", 1, "recommend_big", big, "recommend_small", small));
    }

    private String trainings(String uid) {
        String now = time(0, "yyyy-MM-dd HH:mm");
        List<Object> l = new ArrayList<>();
        for (Map<String, String> t : d.t("training")) {
            int reported = num(t, "others") + (t.get("signed").isEmpty() ? 0 : t.get("signed").split(",").length);
            boolean closed = now.compareTo(t.get("deadline_time")) > 0 || reported >= num(t, "total");
            l.add(m("id", t.get("id"), "name", t.get("name"), "address", t.get("address"), "time", t.get("time"),
                    "credit", t.get("credit"), "reported_count", String.valueOf(reported), "total_count", t.get("total"),
                    "lecturer_avatar", img + "trainer" + t.get("id") + ".png", "lecturer_introduction", t.get("lecturer_introduction"),
                    "course_introduction", t.get("course_introduction"), "flag", Data.in(t, "signed", uid) ? "1" : closed ? "2" : "0",
                    "url", web + "training/" + t.get("id") + ".html"));
        }
        return json(m("status", 1, "cadres_study", l));
    }

    private String learningInfo(Map<String, String> user) {
        double[] ob = new double[4], el = new double[4]; // credit, period this year; credit, period last year
        for (Map<String, String> e : d.all("enrol", "user", user.get("id"))) {
            Map<String, String> c = d.find("course", "id", e.get("course"));
            if (!e.get("status").equals("2") || c == null) continue;
            double[] a = c.get("required").equals("1") ? ob : el;
            int y = (int) Data.num(e.get("complete_year")), i = y == year() ? 0 : y == year() - 1 ? 2 : -1;
            if (i < 0) continue;
            a[i] += Data.num(c.get("credit"));
            a[i + 1] += Data.num(c.get("period"));
        }
        Map<String, String> req = d.find("requirement", "type", user.get("type"));
        Map<String, String> st = d.find("stats", "user", user.get("id"));
        Map<String, Object> job = m("online_credit", fmt(ob[0] + el[0]));
        for (String k : new String[]{"zzxx", "ztjz", "dxsk", "hstj", "zzyx", "zzzf", "yq", "ww"}) job.put(k + "_credit", st == null ? "0" : st.get(k));
        job.put("khpd", st == null ? "" : st.get("khpd"));
        Map<String, Object> full = m();
        for (String k : new String[]{"pxcs", "pxxs", "pxts", "zhxf"}) full.put(k, st == null ? "0" : st.get(k));
        return json(m("status", 1, "obligatory", credits(ob, req, "ob"), "elective", credits(el, req, "el"),
                "job_training", job, "full_time_training", full));
    }

    private Map<String, Object> credits(double[] a, Map<String, String> req, String kind) {
        double rc = req == null ? 0 : Data.num(req.get(kind + "_credit")), rp = req == null ? 0 : Data.num(req.get(kind + "_period"));
        return m("this_year_period", fmt(a[1]), "this_year_credit", fmt(a[0]), "pre_year_period", fmt(a[3]), "pre_year_credit", fmt(a[2]),
                "currently_period", fmt(a[1]), "currently_credit", fmt(a[0]),
                "not_finished_period", fmt(Math.max(0, rp - a[1])), "not_finished_credit", fmt(Math.max(0, rc - a[0])));
    }

    /** Courses matching f, newest first. */
    private List<Map<String, String>> courses(Predicate<Map<String, String>> f) {
        List<Map<String, String>> l = new ArrayList<>();
        for (Map<String, String> c : d.t("course")) if (f.test(c)) l.add(c);
        l.sort(Comparator.comparing((Map<String, String> c) -> c.get("create_time")).reversed());
        return l;
    }

    private String courseList(List<Map<String, String>> l, Map<String, String> p) {
        List<Object> out = new ArrayList<>();
        for (Map<String, String> c : page(l, p)) out.add(course(c));
        return json(m("status", 1, "course_list", out));
    }

    private Map<String, Object> course(Map<String, String> c) {
        String id = c.get("id");
        return m("id", id, "course_no", c.get("course_no"), "course_url", pkg + c.get("course_no") + "/",
                "course_name", c.get("course_name"), "category", c.get("category"), "course_introduction", c.get("introduction"),
                "logo1", img + "course" + id + ".png", "logo2", img + "course" + id + ".png",
                "course_type", c.get("required").equals("1") ? "2" : "1", "courseware_type", Integer.parseInt(c.get("courseware_type")),
                "lecturer", c.get("lecturer"), "lecturer_avatar", img + "lecturer" + id + ".png",
                "lecturer_introduction", c.get("lecturer_introduction"), "elective_count", String.valueOf(electives(c)),
                "period", c.get("period"), "credit", c.get("credit"), "is_test", c.get("is_test"), "create_time", c.get("create_time"),
                "deleted", "0", "sn", id, "coursetimes", num(c, "coursetimes"));
    }

    private int electives(Map<String, String> c) {
        return num(c, "electives") + d.all("enrol", "course", c.get("id")).size();
    }

    private String courseCount(Map<String, String> s) {
        return String.valueOf(courses(c -> Data.in(c, "subjects", s.get("id"))).size());
    }

    private Map<String, String> enrolment(String uid, String cid) {
        for (Map<String, String> e : d.all("enrol", "user", uid)) if (e.get("course").equals(cid)) return e;
        return null;
    }

    /** Notices the user may see and has not deleted, newest first. */
    private List<Map<String, String>> notices(String uid) {
        List<Map<String, String>> l = new ArrayList<>();
        for (Map<String, String> n : d.t("notice"))
            if ((n.get("audience").equals("all") || Data.in(n, "audience", uid)) && !deleted.contains(uid + "|" + n.get("id"))) l.add(n);
        l.sort(Comparator.comparing((Map<String, String> n) -> n.get("create_time")).reversed());
        return l;
    }

    /** 10 per page from page 1; no page parameter gives the full list. */
    private static <T> List<T> page(List<T> l, Map<String, String> p) {
        if (!p.containsKey("page") || !p.get("page").trim().matches("\\d+")) return l;
        int from = Math.max(0, (Integer.parseInt(p.get("page").trim()) - 1) * 10);
        return from >= l.size() ? Collections.<T>emptyList() : l.subList(from, Math.min(l.size(), from + 10));
    }

    private static boolean validProfile(String mobile, String intro) {
        return mobile != null && mobile.matches("[1][34578]\\d{9}") && intro != null && !intro.trim().isEmpty();
    }

    /** True when version is a dotted number below latest; an unknown version is not older. */
    private static boolean older(String version, String latest) {
        if (!version.matches("\\d+(\\.\\d+)*")) return false;
        String[] a = version.split("\\."), b = latest.split("\\.");
        for (int i = 0; i < Math.max(a.length, b.length); i++) {
            long x = i < a.length ? Long.parseLong(a[i]) : 0, y = i < b.length ? Long.parseLong(b[i]) : 0;
            if (x != y) return x < y;
        }
        return false;
    }

    private static String md5(String s) throws Exception {
        StringBuilder sb = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))) sb.append(String.format("%02x", b & 0xff));
        return sb.toString();
    }

    private static String str(JsonObject o, String k) {
        return o.has(k) && !o.get(k).isJsonNull() ? o.get(k).getAsString() : "";
    }

    private static int num(Map<String, String> row, String col) {
        return (int) Data.num(row.get(col));
    }

    private static String fmt(double v) {
        return v == Math.rint(v) ? String.valueOf((long) v) : String.valueOf(v);
    }

    private static int year() {
        return Calendar.getInstance().get(Calendar.YEAR);
    }

    private static String time(int days, String pattern) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, days);
        return new SimpleDateFormat(pattern, Locale.US).format(c.getTime());
    }

    @SuppressWarnings("unchecked")
    private static <V> Map<String, V> m(Object... kv) {
        Map<String, V> map = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) map.put((String) kv[i], (V) kv[i + 1]);
        return map;
    }

    private String json(Object o) {
        return gson.toJson(o);
    }
}
