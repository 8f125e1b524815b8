// Stands in for the app's backend HTTP server: the in-memory state of the replacement backend and its seed loading.
package backend;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/** Everything the server keeps (server.md §7). Callers hold the store's lock. */
final class Store {

    static final class Teacher {
        long id;
        String mobile = "", email = "", account = "", password = "", realName = "", cityCode = "", cityName = "";
        /** The invite code the teacher registered with; the teacher's own code to share is "T" + id. */
        String invitedBy = "", headPic = "", schoolName = "";
        int userType = 10, sex, schoolId;
        List<Map<String, Object>> subjects = new ArrayList<>();
    }

    static final class Student {
        long id, classesId;
        String name = "", headPic = "", classesName = "", schoolName = "", hopeHeart = "";
        int phase, grade, classType;
        List<Long> subjects = new ArrayList<>();
        Set<Long> teachers = new HashSet<>();
    }

    static final class StoredFile {
        long id;
        String name;
        byte[] data;
    }

    static final class Msg {
        long id, time, senderId, length;
        String text = "", file = "", fileName = "";
        int type;
        boolean read;
        Object homework;
    }

    static final class History {
        long id, time;
        int type;
        String text = "", pic = "", fileName = "";
        List<Object> answers = new ArrayList<>();
    }

    static final class Wrong {
        long id, ownerId, recorderId, themeId, resembleThemeId, createTime, questionId, sendTime, holder, grabTime;
        long courseId, answerTime, answererId;
        int subjectId, titletype, capture, currencyNum, reviewTimes, solveCount, wrongType;
        boolean deleted, asked;
        String pic = "", uid = "", description = "";
        List<Long> kens = new ArrayList<>();
        List<Msg> studentMsgs = new ArrayList<>();
        List<Msg> followUps = new ArrayList<>();
        List<History> histories = new ArrayList<>();
    }

    static final class Course {
        long id, wrongId, teacherId, createTime;
        int subjectId, phase, viewTimes;
        String title = "";
        List<Msg> msgs = new ArrayList<>();
        Set<Long> likers = new HashSet<>();
    }

    static final class Ledger {
        long teacherId, time;
        int amount, source;

        Ledger(long teacherId, int amount, int source) {
            this.teacherId = teacherId;
            this.amount = amount;
            this.source = source;
            this.time = System.currentTimeMillis();
        }
    }

    static final class Similar {
        long themeId;
        int themeSystem;
        String fileName = "", pic = "";
    }

    static final class PageData {
        String answerPic = "", audio = "";
        long answerPicId, audioId, audioLength, addedWrongId;
        List<Object> answers = new ArrayList<>();
    }

    static final class Courseware {
        long id, version, teacherId, studentId, createTime, statusTime;
        int subjectId, phase, serialNum, status = 1, evaluate;
        String name = "";
        List<Long> wrongIds = new ArrayList<>();
        Map<Long, List<Similar>> similars = new HashMap<>();
        Map<String, PageData> pageData = new HashMap<>();
    }

    long nextId = 100000;
    final Map<Long, Teacher> teachers = new LinkedHashMap<>();
    final Map<Long, Student> students = new LinkedHashMap<>();
    final Map<String, Long> devices = new HashMap<>();
    final Map<String, String> smsCodes = new HashMap<>();
    final Map<String, Long> cids = new HashMap<>();
    final Map<Long, StoredFile> files = new HashMap<>();
    final Map<Long, Wrong> wrongs = new LinkedHashMap<>();
    final Map<Long, Course> courses = new LinkedHashMap<>();
    final List<Ledger> ledger = new ArrayList<>();
    final Map<Long, Courseware> coursewares = new LinkedHashMap<>();
    final List<Map<String, Object>> knowledge = new ArrayList<>();
    final Map<Long, Map<String, Object>> bank = new LinkedHashMap<>();
    Map<String, Object> version = new LinkedHashMap<>();
    Map<String, Object> names = new LinkedHashMap<>();
    int defaultCurrency = 5;

    long id() {
        return ++nextId;
    }

    StoredFile addFile(String name, byte[] data) {
        StoredFile f = new StoredFile();
        f.id = id();
        f.name = name == null || name.isEmpty() ? "file" : name.replaceAll(".*[/\\\\]", "");
        f.data = data;
        files.put(f.id, f);
        return f;
    }

    static String rel(StoredFile f) {
        return "files/" + f.id + "/" + java.net.URLEncoder.encode(f.name, StandardCharsets.UTF_8).replace("+", "%20");
    }

    /** The stored file a server URL (absolute or relative) points at, or null. */
    StoredFile fileOf(String url) {
        if (url == null) {
            return null;
        }
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("(?:^|/)files/(\\d+)/").matcher(url);
        return m.find() ? files.get(Long.parseLong(m.group(1))) : null;
    }

    /** Stores a posted file field: a server URL becomes its relative form, anything else is kept. */
    String norm(String url) {
        StoredFile f = fileOf(url);
        return f != null ? rel(f) : url == null || "0".equals(url) ? "" : url;
    }

    String kenNames(List<Long> ids) {
        StringBuilder b = new StringBuilder();
        for (Long id : ids) {
            for (Map<String, Object> k : knowledge) {
                if (Json.num(k.get("id")) == id) {
                    b.append(b.length() > 0 ? "," : "").append(Json.str(k.get("name")));
                }
            }
        }
        return b.toString();
    }

    static List<Long> ids(String csv) {
        List<Long> l = new ArrayList<>();
        if (csv != null) {
            for (String p : csv.split("[,;\\s]+")) {
                try {
                    long v = Long.parseLong(p.trim());
                    if (v != 0 && !l.contains(v)) {
                        l.add(v);
                    }
                } catch (NumberFormatException e) {
                    // words are not ids
                }
            }
        }
        return l;
    }

    static String csv(List<Long> ids) {
        StringBuilder b = new StringBuilder();
        for (Long id : ids) {
            b.append(b.length() > 0 ? "," : "").append(id);
        }
        return b.toString();
    }

    /** Students taught by a teacher: linked explicitly, or learning one of the teacher's subjects in the same phase. */
    boolean teaches(Teacher t, Student s) {
        if (s.teachers.contains(t.id)) {
            return true;
        }
        for (Map<String, Object> sub : t.subjects) {
            if (s.subjects.contains(Json.num(sub.get("subject_id"))) && (s.phase == 0 || Json.num(sub.get("education_phase")) == s.phase)) {
                return true;
            }
        }
        return false;
    }

    Student student(long id) {
        return students.computeIfAbsent(id, k -> {
            Student s = new Student();
            s.id = k;
            s.name = "Student " + k;
            return s;
        });
    }

    void loadSeed(Path path) throws java.io.IOException {
        Map<String, Object> seed = Json.obj(Json.parse(Files.readString(path, StandardCharsets.UTF_8)));
        version = Json.obj(seed.get("version"));
        names = Json.obj(seed.get("names"));
        defaultCurrency = (int) Json.num(seed.getOrDefault("default_currency_num", 5));
        for (Object o : Json.arr(seed.get("knowledge"))) {
            knowledge.add(Json.obj(o));
        }
        for (Object o : Json.arr(seed.get("bank"))) {
            Map<String, Object> q = Json.obj(o);
            bank.put(Json.num(q.get("theme_id")), q);
        }
        for (Object o : Json.arr(seed.get("teachers"))) {
            Map<String, Object> m = Json.obj(o);
            Teacher t = new Teacher();
            t.id = Json.num(m.get("user_id"));
            t.mobile = Json.str(m.get("mobile"));
            t.email = Json.str(m.get("email"));
            t.account = Json.str(m.get("account"));
            t.password = Json.str(m.get("password"));
            t.realName = Json.str(m.get("real_name"));
            t.cityCode = Json.str(m.get("city_code"));
            t.cityName = Json.str(m.get("city_name"));
            t.schoolName = Json.str(m.get("school_name"));
            for (Object s : Json.arr(m.get("subjects"))) {
                t.subjects.add(Json.obj(s));
            }
            teachers.put(t.id, t);
        }
        for (Object o : Json.arr(seed.get("students"))) {
            Map<String, Object> m = Json.obj(o);
            Student s = student(Json.num(m.get("user_id")));
            s.name = Json.str(m.get("real_name"));
            s.classesId = Json.num(m.get("classes_id"));
            s.classesName = Json.str(m.get("classes_name"));
            s.phase = (int) Json.num(m.get("education_phase"));
            s.grade = (int) Json.num(m.get("grade"));
            s.schoolName = Json.str(m.get("school_name"));
            s.hopeHeart = Json.str(m.get("hope_heart"));
            s.classType = (int) Json.num(m.get("class_type"));
            for (Object sub : Json.arr(m.get("subjects"))) {
                s.subjects.add(Json.num(sub));
            }
        }
        long now = System.currentTimeMillis();
        for (Object o : Json.arr(seed.get("wrong_questions"))) {
            Map<String, Object> m = Json.obj(o);
            Wrong w = new Wrong();
            w.id = Json.num(m.get("wrong_id"));
            w.ownerId = Json.num(m.get("owner_id"));
            w.subjectId = (int) Json.num(m.get("subject_id"));
            w.titletype = (int) Json.num(m.get("titletype"));
            w.themeId = Json.num(m.get("theme_id"));
            w.kens = ids(Json.str(m.get("allken_ids")));
            w.createTime = now - 60000 * Json.num(m.get("minutes_ago"));
            w.uid = "seed-" + w.id;
            w.asked = Boolean.TRUE.equals(m.get("asked"));
            w.sendTime = w.createTime;
            w.currencyNum = (int) Json.num(m.getOrDefault("currency_num", defaultCurrency));
            if (!Json.str(m.get("text")).isEmpty()) {
                Msg msg = new Msg();
                msg.id = id();
                msg.time = w.createTime;
                msg.senderId = w.ownerId;
                msg.type = 1;
                msg.text = Json.str(m.get("text"));
                w.studentMsgs.add(msg);
            }
            for (Object f : Json.arr(m.get("follow_ups"))) {
                Msg msg = new Msg();
                msg.id = id();
                msg.time = now - 60000 * Json.num(Json.obj(f).get("minutes_ago"));
                msg.senderId = w.ownerId;
                msg.type = 1;
                msg.text = Json.str(Json.obj(f).get("text"));
                w.followUps.add(msg);
            }
            History h = new History();
            h.id = id();
            h.time = w.createTime;
            h.type = 1;
            h.text = w.studentMsgs.isEmpty() ? "" : w.studentMsgs.get(0).text;
            w.histories.add(h);
            wrongs.put(w.id, w);
            student(w.ownerId);
        }
        for (Long id : wrongs.keySet()) {
            nextId = Math.max(nextId, id + 1);
        }
        nextId = Math.max(nextId, Math.max(bank.keySet().stream().max(Long::compare).orElse(0L), Math.max(students.keySet().stream().max(Long::compare).orElse(0L), teachers.keySet().stream().max(Long::compare).orElse(0L))));
        for (Wrong w : wrongs.values()) {
            w.questionId = w.asked ? id() : 0;
        }
    }
}
