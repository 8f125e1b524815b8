// Stands in for the app's backend HTTP server: the business endpoints (`*.action`) of the replacement backend.
package backend;

import backend.BackendServer.Reply;
import backend.BackendServer.Req;
import backend.Store.Course;
import backend.Store.Courseware;
import backend.Store.History;
import backend.Store.Msg;
import backend.Store.PageData;
import backend.Store.Similar;
import backend.Store.Student;
import backend.Store.Teacher;
import backend.Store.Wrong;

import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;
import java.util.function.Consumer;

/** One method per endpoint of server.md §6; replies follow the app's parsers. */
final class Api {
    /**
     * The store is the only state the endpoints share. Handlers read and change its maps in place,
     * so a change made by one request, such as a claim, a deletion or a ledger entry, is seen by
     * every later request.
     */
    private final Store st;
    /**
     * Receives the text of each SMS or mail the backend would send: password resets and
     * identifying codes. This class only hands it strings and never reads anything back.
     */
    private final Consumer<String> outbox;
    /**
     * Used only to draw the six-digit SMS identifying codes.
     */
    private final Random random = new Random();
    /**
     * Set only by the constructor, and only when the store holds version data; version() tests the
     * same emptiness before it reads this field.
     */
    private Store.StoredFile apk;

    Api(Store store, Consumer<String> outbox) {
        this.st = store;
        this.outbox = outbox;
        // With no version data no file is registered. Otherwise the file name defaults to
        // "app.apk" and the file content is the apk_text string encoded as UTF-8 bytes.
        if (!store.version.isEmpty()) {
            apk = store.addFile(Json.str(store.version.getOrDefault("file_name", "app.apk")),
                    Json.str(store.version.get("apk_text")).getBytes(StandardCharsets.UTF_8));
        }
    }

    /**
     * Every business answer goes out with HTTP 200, and the app learns the outcome from the body
     * (a status field or a code string such as "-1100"). Only a missing record answers 404,
     * through NOT_FOUND.
     */
    private static Reply ok(Object body) {
        return new Reply(200, body);
    }

    private static Reply status(String s) {
        return ok(Json.map("status", s));
    }

    private static final Reply NOT_FOUND = new Reply(404, "not found");

    /**
     * Dispatches on the exact path string; any path not listed answers NOT_FOUND. Small endpoints
     * are handled inline and larger ones in their own methods, each of which takes the request's
     * parameters through r.
     */
    Reply handle(String path, Req r) {
        switch (path) {
            case "user/loginTeacher.action": return login(r);
            case "userinfo/getUserInfo.action": {
                // An unknown user_id answers the same "-1100" string as login does for an unknown
                // account. A non-empty device_code is bound to the teacher here, as it is at login
                // and registration, so a later checkDevice for that code answers "-1000".
                Teacher t = st.teachers.get(r.l("user_id"));
                if (t != null && !r.s("device_code").isEmpty()) {
                    st.devices.put(r.s("device_code"), t.id);
                }
                return ok(t == null ? "-1100" : user(t, r));
            }
            case "user/registerUser.action": return register(r);
            case "user/getPasswdByEmail.action": return passwordMail(r);
            case "user/getMobileIdentifyingCode.action": return smsCode(r);
            case "user/checkMobileIsAvailable.action":
                // Checks run in order: a blank mobile gives "-1132", then a value that teacherBy
                // matches gives "-1134". Because teacherBy also matches e-mail and account, a
                // mobile equal to another teacher's account is refused as well. Anything else
                // gives "+1000".
                return ok(r.s("mobile").isBlank() ? "-1132" : teacherBy(r.s("mobile")) != null ? "-1134" : "+1000");
            case "user/checkDevice.action":
                // An empty device code gives "-1001", a code already bound through login,
                // registration or getUserInfo gives "-1000", and an unseen code gives "+1000".
                return ok(r.s("device_code").isEmpty() ? "-1001" : st.devices.containsKey(r.s("device_code")) ? "-1000" : "+1000");
            case "masterclass/processCidAndUserIdMapping.action": {
                if (r.s("cid").isEmpty()) {
                    return status("fail");
                }
                // mapping_operation 0 maps the cid to user_id and replaces any earlier owner. Any
                // other value removes the cid whatever user_id says, so a release never needs the
                // right user.
                if (r.i("mapping_operation") == 0) {
                    st.cids.put(r.s("cid"), r.l("user_id"));
                } else {
                    st.cids.remove(r.s("cid"));
                }
                return status("success");
            }
            case "wrong/getWrongThemeList.action": return wrongList(r);
            case "track/addOrEditErrorQuestion.action": return addOrEditWrong(r);
            case "wrong/getErrorQuestionSubsequentInteractionMessages.action": return followUps(r);
            case "wrong/postInteractionMessageToServer.action": return postMessage(r);
            case "wrong/updateWrongThemeKens.action": {
                // The knowledge list is replaced wholesale, not merged. An unknown or soft-deleted
                // wrong_id answers status "fail".
                Wrong w = wrong(r.l("wrong_id"));
                if (w == null) {
                    return status("fail");
                }
                w.kens = Store.ids(r.s("allken_ids"));
                return status("success");
            }
            case "wrong/deleteUnsolvedErrorQuestion.action": {
                Wrong w = wrong(r.l("wrong_id"));
                // Deletion only sets a flag: the record stays in st.wrongs, and wrong() hides it
                // from then on. A question that already has an explanation (courseId > 0) cannot
                // be deleted and answers "fail".
                if (w == null || w.courseId > 0) {
                    return ok(Json.map("send_status", "fail"));
                }
                w.deleted = true;
                return ok(Json.map("send_status", "success"));
            }
            case "wrong/getErrorThemeHistories.action": {
                Wrong w = wrong(r.l("wrong_id"));
                // An unknown or deleted question gives an empty list with status 200, not 404,
                // unlike the detail endpoints.
                List<Object> l = new ArrayList<>();
                if (w != null) {
                    for (History h : w.histories) {
                        l.add(history(h, w, r));
                    }
                }
                return ok(l);
            }
            case "wrong/getErrorQuestionStatisticalInformation.action": return statistics(r);
            case "wrong/getWrongThemesKenList.action": return kenList(r);
            case "masterclass/getWaitingAnsweredQuestionList.action": return waiting(r);
            case "masterclass/getAnsweredQuestionList.action": return answered(r);
            case "masterclass/getWrongThemeDetail.action": {
                // Falls back to the question behind course_id when wrong_id does not resolve. The
                // answer is 404 only when neither id leads to a live question.
                Wrong w = wrong(r.l("wrong_id"));
                if (w == null && st.courses.containsKey(r.l("course_id"))) {
                    w = wrong(st.courses.get(r.l("course_id")).wrongId);
                }
                return w == null ? NOT_FOUND : ok(record(w, r));
            }
            case "minclass/getMinClassDetail.action": {
                // Resolves the course by course_id, or else through the question's courseId. A
                // course whose question was deleted answers 404.
                Course c = st.courses.get(r.l("course_id"));
                if (c == null && wrong(r.l("wrong_id")) != null) {
                    c = st.courses.get(wrong(r.l("wrong_id")).courseId);
                }
                if (c == null || wrong(c.wrongId) == null) {
                    return NOT_FOUND;
                }
                // Counted on every successful read, repeats by the same viewer included;
                // courseInfo reports the count as view_times.
                c.viewTimes++;
                return ok(record(wrong(c.wrongId), r));
            }
            case "masterclass/getMyCurrency.action": return currency(r);
            case "masterclass/getVieStatus.action": return vie(r);
            case "masterclass/getCourseHisList.action": return courseHistory(r);
            case "masterclass/getNewAskedList.action": return newAsked(r);
            case "masterclass/getUserNewWarnInfo.action": return warnInfo(r);
            case "masterclass/getStudentErrorQuestions.action": return studentErrors(r);
            case "minclass/addFavourable.action": {
                Course c = st.courses.get(r.l("course_id"));
                if (c == null) {
                    return status("fail");
                }
                // The liker is the requesting user_id. courseInfo reports the size of likers as
                // favourable_times and tests membership for is_favourable.
                c.likers.add(r.l("user_id"));
                return status("success");
            }
            case "masterclass/addOrEditExplain.action": return explain(r);
            case "minclass/getMyCoursewareList.action": return coursewareList(r);
            case "minclass/getCoursewarePageDetail.action": {
                Courseware cw = st.coursewares.get(r.l("courseware_id"));
                List<Map<String, Object>> pages = cw == null ? List.of() : pages(cw, r);
                // index_num is 1-based. For an unknown courseware the page list is empty, so every
                // index answers 404. Example: a courseware with one question and no similar
                // questions has pages cover, 30, 31 and 32, so index_num 4 gives the Knowledge
                // page and 5 gives 404.
                int index = r.i("index_num");
                return index < 1 || index > pages.size() ? NOT_FOUND : ok(pages.get(index - 1));
            }
            case "courseware/getStudentWrongThemeCoursewareList.action": return wrongPages(r);
            case "courseware/addOrUpdateWrongThemeCourseware.action": return saveCourseware(r);
            case "courseware/updateWrongThemeCoursewarePic.action": return pagePic(r);
            case "courseware/updateWrongThemeCoursewareStatus.action": {
                Courseware cw = st.coursewares.get(r.l("courseware_id"));
                if (cw == null) {
                    return status("fail");
                }
                // The status is stored exactly as sent, and the change is time-stamped. record()
                // reports that time as last_class_endtime only while the status is 3.
                cw.status = r.i("courseware_status");
                cw.statusTime = System.currentTimeMillis();
                return status("success");
            }
            case "courseware/addWrongTheme.action": return addWrongTheme(r);
            case "courseware/submitCoursewareSimilar.action": return submitSimilar(r);
            case "ken/getKen.action": return knowledge(r);
            case "theme/search.action": return search(r);
            case "version/getLatestVersion.action": return version(r);
            default: return NOT_FOUND;
        }
    }

    // ---------------------------------------------------------------- accounts

    private Teacher teacherBy(String account) {
        // A null or blank account never matches, so blank mobile or e-mail fields on a teacher are
        // never matched by a blank request.
        if (account == null || account.isBlank()) {
            return null;
        }
        // A mobile or account name must match exactly, an e-mail address ignoring case. The first
        // match in the map's iteration order wins, so a value shared by two teachers finds only
        // one of them.
        for (Teacher t : st.teachers.values()) {
            if (account.equals(t.mobile) || account.equalsIgnoreCase(t.email) || account.equals(t.account)) {
                return t;
            }
        }
        return null;
    }

    private Reply login(Req r) {
        // The account arrives in the "email" parameter but may be a mobile or an account name,
        // since teacherBy tries all three. The password is compared exactly, case included.
        Teacher t = teacherBy(r.s("email"));
        if (t == null) {
            return ok("-1100");
        }
        if (!t.password.equals(r.s("password"))) {
            return ok("-1101");
        }
        if (!r.s("device_code").isEmpty()) {
            st.devices.put(r.s("device_code"), t.id);
        }
        return ok(user(t, r));
    }

    private Reply register(Req r) {
        // The trimmed mobile becomes both mobile and account, so the new teacher can log in with
        // it.
        String mobile = r.s("mobile").trim();
        if (mobile.isEmpty() || r.s("password").isEmpty()) {
            return ok("-1001");
        }
        if (teacherBy(mobile) != null) {
            return ok("-1134");
        }
        Teacher t = new Teacher();
        t.id = st.id();
        t.mobile = mobile;
        t.account = mobile;
        t.password = r.s("password");
        t.realName = r.s("real_name");
        t.cityCode = r.s("city_code");
        t.cityName = Json.str(Json.obj(st.names.get("city_names")).get(t.cityCode));
        t.invitedBy = r.s("invite_code");
        // user_type is 10 unless the parameter is present at all; a present value is used even if
        // it is zero.
        t.userType = r.p.containsKey("user_type") ? r.i("user_type") : 10;
        // Each entry of the userEducationInfo JSON array keeps only subject_id and
        // education_phase; the names are looked up again each time user() builds the reply.
        for (Object o : Json.arr(Json.tryParse(r.s("userEducationInfo")))) {
            Map<String, Object> m = Json.obj(o);
            t.subjects.add(Json.map("subject_id", Json.num(m.get("subject_id")), "education_phase", Json.num(m.get("education_phase"))));
        }
        st.teachers.put(t.id, t);
        if (!r.s("device_code").isEmpty()) {
            st.devices.put(r.s("device_code"), t.id);
        }
        return ok(user(t, r));
    }

    private Reply passwordMail(Req r) {
        // An empty account answers "-1020" and an unknown one "-1400". A known one always answers
        // "+1000" after a message is handed to the outbox.
        String account = r.s("email").trim();
        if (account.isEmpty()) {
            return ok("-1020");
        }
        Teacher t = teacherBy(account);
        if (t == null) {
            return ok("-1400");
        }
        // The reset code is the first 8 characters of a random UUID. It appears only in the outbox
        // text, and this method does not store it.
        String token = UUID.randomUUID().toString().substring(0, 8);
        // a mobile number gets the reset by SMS (the app then says "sent to your phone"), an e-mail address by mail
        boolean bySms = account.equals(t.mobile) || t.email.isEmpty();
        outbox.accept((bySms ? "SMS to " + t.mobile : "MAIL to " + t.email) + ": password reset requested for account "
                + account + " (user " + t.id + "), reset code " + token);
        return ok("+1000");
    }

    private Reply smsCode(Req r) {
        String mobile = r.s("mobile").trim();
        if (mobile.isEmpty()) {
            return ok(Json.map("identifying_code", ""));
        }
        // Draws a number from 0 to 999999 and pads it to six digits, so 4217 becomes "004217".
        String code = String.format("%06d", random.nextInt(1000000));
        // A new code for the same mobile replaces the earlier one. The code is also returned in
        // the reply body. An empty mobile answers an empty code and stores nothing.
        st.smsCodes.put(mobile, code);
        outbox.accept("SMS to " + mobile + ": your identifying code is " + code);
        return ok(Json.map("identifying_code", code));
    }

    /**
     * balance is the net of the teacher's ledger entries and spend_amount the sum of the debits,
     * so +5 and -2 give balance 3 and spend_amount 2. The password field is always blank,
     * education_phase comes from the first subject (0 with none), and invite_code is "T" followed
     * by the id.
     */
    private Map<String, Object> user(Teacher t, Req r) {
        Map<String, Object> m = Json.map("user_id", t.id, "user_code", t.account, "balance", net(t.id), "spend_amount", spent(t.id),
                "real_name", t.realName, "school_id", t.schoolId, "user_type", t.userType, "email", t.email, "password", "",
                "education_phase", t.subjects.isEmpty() ? 0 : Json.num(t.subjects.get(0).get("education_phase")),
                "grade", 0, "sex", t.sex, "IDCard", "", "birthday", "", "status", 1, "score", 0, "school_name", t.schoolName,
                "pic_path", r.abs(t.headPic), "thumbnail_pic_path", r.abs(t.headPic), "city_name", t.cityName,
                "city_code", t.cityCode, "phone", t.mobile, "invite_code", "T" + t.id);
        // Subject and phase names come from the store's name tables and are looked up again on
        // every call, so renamed entries show at once.
        List<Object> subjects = new ArrayList<>();
        for (Map<String, Object> s : t.subjects) {
            subjects.add(Json.map("subject_id", s.get("subject_id"), "subject_name", name("subject_names", s.get("subject_id")),
                    "education_phase", s.get("education_phase"), "educationPhase_name", name("phase_names", s.get("education_phase"))));
        }
        m.put("userEducationInfo", subjects);
        m.put("userSchoolInfo", t.schoolName.isEmpty() ? List.of() : List.of(Json.map("school_id", t.schoolId, "school_name", t.schoolName)));
        return m;
    }

    /**
     * The name tables are JSON objects keyed by the id's string form, so subject id 2 is looked up
     * under the key "2".
     */
    private String name(String table, Object id) {
        return Json.str(Json.obj(st.names.get(table)).get(Json.str(id)));
    }

    /**
     * Students are shown to the app in the same user shape with user_type 1, zero balances and
     * blank contact fields.
     */
    private Map<String, Object> studentUser(Student s, Req r) {
        return Json.map("user_id", s.id, "user_code", "", "balance", 0, "spend_amount", 0, "real_name", s.name, "school_id", 0,
                "user_type", 1, "email", "", "password", "", "education_phase", s.phase, "grade", s.grade, "sex", 0, "IDCard", "",
                "birthday", "", "status", 1, "score", 0, "school_name", s.schoolName, "pic_path", r.abs(s.headPic),
                "thumbnail_pic_path", r.abs(s.headPic), "city_name", "", "city_code", "", "phone", "", "invite_code", "");
    }

    // ---------------------------------------------------------------- wrong questions

    private Wrong wrong(long id) {
        // Treats a soft-deleted question as absent, so every endpoint that goes through wrong()
        // answers as it would for an unknown id. Loops over st.wrongs bypass this and must test
        // deleted themselves.
        Wrong w = st.wrongs.get(id);
        return w == null || w.deleted ? null : w;
    }

    /**
     * Teachers are looked up before students, and an id that is in neither gives an empty name;
     * senderHead follows the same order.
     */
    private String senderName(long id) {
        Teacher t = st.teachers.get(id);
        return t != null ? t.realName : st.students.containsKey(id) ? st.students.get(id).name : "";
    }

    private String senderHead(long id) {
        Teacher t = st.teachers.get(id);
        return t != null ? t.headPic : st.students.containsKey(id) ? st.students.get(id).headPic : "";
    }

    /**
     * Both file_path and the thumbnail point to the same stored file, made absolute by r.abs.
     * homework_info is present only when a homework map was posted.
     */
    private Map<String, Object> msg(Msg m, Req r) {
        Map<String, Object> o = Json.map("create_time", m.time, "upload_content_text", m.text, "file_path", r.abs(m.file),
                "thumbnail_image_file_path", r.abs(m.file), "file_name", m.fileName, "sender_name", senderName(m.senderId),
                "sender_id", m.senderId, "sender_head_portrait", r.abs(senderHead(m.senderId)), "resource_type", m.type,
                "resource_lenght", m.length);
        if (m.homework != null) {
            o.put("homework_info", m.homework);
        }
        return o;
    }

    private List<Object> msgs(List<Msg> list, Req r) {
        List<Object> l = new ArrayList<>();
        for (Msg m : list) {
            l.add(msg(m, r));
        }
        return l;
    }

    /** Reads one posted InteractionMessage; its file comes from the unpacked upload (by name) or a server URL. */
    private Msg readMsg(Map<String, Object> o, long sender, Map<String, String> uploaded) {
        // The new message takes its id and time from the moment of posting, not from the posted
        // JSON.
        Msg m = new Msg();
        m.id = st.id();
        m.time = System.currentTimeMillis();
        m.senderId = sender;
        m.text = Json.str(o.get("upload_content_text"));
        // Strips everything up to the last slash or backslash, so "a/b\\c.jpg" becomes "c.jpg",
        // which is how files unpacked from the upload are keyed.
        m.fileName = Json.str(o.get("file_name")).replaceAll(".*[/\\\\]", "");
        m.type = (int) Json.num(o.get("resource_type"));
        m.length = Json.num(o.get("resource_lenght"));
        if (o.get("homework_info") instanceof Map) {
            m.homework = o.get("homework_info");
        }
        // A file uploaded under the same name wins over file_path. file_path is used only when the
        // store knows that file, and then in normalised form; otherwise m.file keeps its initial
        // value.
        if (uploaded.containsKey(m.fileName)) {
            m.file = uploaded.get(m.fileName);
        } else if (st.fileOf(Json.str(o.get("file_path"))) != null) {
            m.file = st.norm(Json.str(o.get("file_path")));
        }
        return m;
    }

    private Map<String, Object> theme(long themeId, Req r) {
        // Returns null for an id not in the bank, which is why callers test the result before
        // putting it into a reply.
        Map<String, Object> q = st.bank.get(themeId);
        if (q == null) {
            return null;
        }
        Map<String, Object> o = Json.map("theme_id", themeId, "titletype", 0, "theme_system", 1, "objective", false,
                "indexno", 0, "parentid", 0, "childThemeVOS", List.of(), "allken_ids", "", "file_name", "", "pic_path", "");
        // Defaults go in first and the bank entry overwrites them, so stored keys win.
        // allken_names is then rebuilt from allken_ids, and pic_path is made absolute.
        o.putAll(q);
        o.put("allken_names", st.kenNames(Store.ids(Json.str(o.get("allken_ids")))));
        o.put("pic_path", r.abs(Json.str(o.get("pic_path"))));
        return o;
    }

    private Map<String, Object> history(History h, Wrong w, Req r) {
        // Each history entry repeats the owning student's name and head picture; origin is always
        // 1.
        Student s = st.student(w.ownerId);
        return Json.map("id", h.id, "create_time", h.time, "sudent_answers", h.answers, "origin", 1, "record_type", h.type,
                "upload_content_text", h.text, "pic_path", r.abs(h.pic), "image_file_name", h.fileName,
                "thumbnail_pic_path", r.abs(h.pic), "student_head_portrait", r.abs(s.headPic), "student_name", s.name);
    }

    /**
     * Teacher fields are blank when the course's teacher is unknown. is_favourable compares the
     * requesting user_id with the likers.
     */
    private Map<String, Object> courseInfo(Course c, Req r) {
        Teacher t = st.teachers.get(c.teacherId);
        return Json.map("title", c.title, "subject_id", c.subjectId, "course_id", c.id, "start_time", c.createTime, "is_online", 0,
                "pic_path", r.abs(t == null ? "" : t.headPic), "thumbnail_pic_path", r.abs(t == null ? "" : t.headPic),
                "tearcher_name", t == null ? "" : t.realName, "new_msg_num", 0, "evaluation_status", 0,
                "view_times", c.viewTimes, "collect_times", 0, "favourable_times", c.likers.size(), "education_phase", c.phase,
                "create_time", c.createTime, "general_times", 0, "dislike_times", 0, "is_favourable", c.likers.contains(r.l("user_id")),
                "complain_status", 0, "complain_reason", "");
    }

    private List<Msg> studentAsks(Wrong w) {
        // Only follow-ups from senders who are not teachers count as asks, so a teacher's own
        // replies never raise unread counts or put a question into newAsked.
        List<Msg> l = new ArrayList<>();
        for (Msg m : w.followUps) {
            if (!st.teachers.containsKey(m.senderId)) {
                l.add(m);
            }
        }
        return l;
    }

    /** Pages of a wrong question inside a courseware: question, explanation, knowledge, similar questions. */
    private static int pageCount(Courseware cw, long wrongId) {
        // Must stay equal to what pages() emits for the question: 30, 31 and 32, then one 33 per
        // similar question. Two similar questions give 5, and pages() relies on this count to tag
        // the last 5 pages.
        return 3 + cw.similars.getOrDefault(wrongId, List.of()).size();
    }

    private Map<String, Object> record(Wrong w, Req r) {
        // The full question record shared by the lists, detail endpoints and courseware pages.
        // Per-viewer fields such as is_successful and is_favourable depend on the request's
        // user_id.
        Student s = st.student(w.ownerId);
        long viewer = r.l("user_id");
        Course c = st.courses.get(w.courseId);
        List<Msg> asks = studentAsks(w);
        // unread counts the student asks not yet marked read by followUps(). last is the newest
        // ask, which supplies content, content_type and asked_create_time.
        int unread = 0;
        for (Msg m : asks) {
            unread += m.read ? 0 : 1;
        }
        Msg last = asks.isEmpty() ? null : asks.get(asks.size() - 1);
        List<Object> histories = new ArrayList<>();
        for (History h : w.histories) {
            histories.add(history(h, w, r));
        }
        List<Object> oneToOne = new ArrayList<>();
        // One entry per courseware that contains the question. When several do, coursewarePages
        // keeps the count from the last one in iteration order.
        int coursewarePages = 0;
        for (Courseware cw : st.coursewares.values()) {
            if (cw.wrongIds.contains(w.id)) {
                Teacher t = st.teachers.get(cw.teacherId);
                coursewarePages = pageCount(cw, w.id);
                oneToOne.add(Json.map("teacher_id", cw.teacherId, "teacher_name", t == null ? "" : t.realName,
                        "teacher_head_portrait", r.abs(t == null ? "" : t.headPic), "teacher_head_portrait_small", r.abs(t == null ? "" : t.headPic),
                        "last_class_endtime", cw.status == 3 ? cw.statusTime : 0, "school_name", t == null ? "" : t.schoolName,
                        "courseware_pages_count", coursewarePages, "courseware_id", cw.id, "course_version_id", cw.version));
            }
        }
        // impart_status is 1 with a course, 2 when asked but unexplained, otherwise 0.
        // is_successful is 0 when nobody holds the question, 1 when the viewer holds it and 2 when
        // another teacher does.
        Map<String, Object> o = Json.map("wrong_id", w.id, "subject_id", w.subjectId, "titletype", w.titletype,
                "student_questions", msgs(w.studentMsgs, r), "has_remark", false, "has_resemble_theme", w.resembleThemeId > 0,
                "create_time", w.createTime, "allken_names", st.kenNames(w.kens), "allken_ids", Store.csv(w.kens),
                "has_homework", false, "pic_path", r.abs(w.pic), "thumbnail_pic_path", r.abs(w.pic),
                "description", w.description, "error_his_Arr", histories, "error_question_uid", w.uid,
                "subsequent_interaction_messages", msgs(w.followUps, r),
                "teacher_solve_messages", c == null ? List.of() : msgs(c.msgs, r),
                "solve_status", c == null ? 0 : 1, "impart_status", c != null ? 1 : w.asked ? 2 : 0,
                "question_solve_count", w.solveCount, "has_newasked", unread > 0, "asked_num", asks.size(),
                "is_remark_ken", w.kens.isEmpty() ? 0 : 1, "uploader", studentUser(s, r), "question_id", w.questionId,
                "capture", w.capture, "review_times", w.reviewTimes, "content", last == null ? "" : last.text,
                "content_type", last == null ? 0 : last.type, "asked_create_time", last == null ? 0 : last.time,
                "asked_unread_num", unread, "user_id", s.id, "user_name", s.name, "user_head_portrait", r.abs(s.headPic),
                "education_phase", s.phase, "courseware_pages_count", coursewarePages, "question_send_time", w.sendTime,
                "currency_num", w.currencyNum,
                "is_successful", w.holder == 0 ? 0 : w.holder == viewer ? 1 : 2,
                "question_answer_time", w.answerTime, "one_to_one_infoes", oneToOne);
        // theme() is called twice, once to test and once for the value; each call builds a fresh
        // map.
        if (w.themeId > 0 && theme(w.themeId, r) != null) {
            o.put("themeVO", theme(w.themeId, r));
        }
        if (w.resembleThemeId > 0 && theme(w.resembleThemeId, r) != null) {
            o.put("resembleTheme", theme(w.resembleThemeId, r));
        }
        if (c != null) {
            o.put("courseInfo", courseInfo(c, r));
        }
        return o;
    }

    private static Map<String, Object> page(List<?> all, Req r, int defaultSize, long anchor) {
        // A missing or non-positive pageSize takes the endpoint's default, and currentpage_num is
        // raised to at least 1.
        int size = r.i("pageSize") > 0 ? r.i("pageSize") : defaultSize;
        int pageNo = Math.max(1, r.i("currentpage_num"));
        // Past the end the slice is empty while allTotalCount still gives the full size. Example:
        // 23 rows with size 10 give rows 20 to 22 on page 3 and nothing on page 4.
        int from = Math.min(all.size(), (pageNo - 1) * size);
        return Json.map("resultList", new ArrayList<>(all.subList(from, Math.min(all.size(), from + size))),
                "allTotalCount", all.size(), "currentTime", System.currentTimeMillis(), "anchor_time", anchor);
    }

    private long parentOf(long id) {
        // A linear scan of the knowledge list. An unknown id or a root gives 0, which is what ends
        // the ancestor walk in statistics().
        for (Map<String, Object> k : st.knowledge) {
            if (Json.num(k.get("id")) == id) {
                return Json.num(k.get("parentid"));
            }
        }
        return 0;
    }

    private Set<Long> withDescendants(List<Long> ids) {
        // Repeats full passes until one adds nothing. set.add is false for ids already present, so
        // the loop ends even if parents are listed after their children. For a chain 1 ← 2 ← 3
        // with the child listed first, starting from {1} the first pass adds 2, the second adds 3
        // and the third finds nothing new.
        Set<Long> set = new HashSet<>(ids);
        for (boolean grew = true; grew; ) {
            grew = false;
            for (Map<String, Object> k : st.knowledge) {
                if (set.contains(Json.num(k.get("parentid"))) && set.add(Json.num(k.get("id")))) {
                    grew = true;
                }
            }
        }
        return set;
    }

    /** [start, end) of a time_dimension: "start,end" in ms, or today/week/month (also localized words). */
    private static long[] timeRange(String dim) {
        // A null, blank or unrecognised dimension gives null, which callers take to mean no time
        // filter.
        dim = dim == null ? "" : dim.trim().toLowerCase();
        if (dim.isEmpty()) {
            return null;
        }
        // An explicit "start,end" pair is used as given, end excluded.
        if (dim.matches("\\d+\\s*,\\s*\\d+")) {
            String[] p = dim.split(",");
            return new long[] {Long.parseLong(p[0].trim()), Long.parseLong(p[1].trim())};
        }
        LocalDate today = LocalDate.now();
        // Week ranges start on Monday: getDayOfWeek().getValue() is 1 for Monday, so a Wednesday
        // steps back 2 days. Month ranges start on the 1st, and day ranges at today's midnight.
        LocalDate from = dim.contains("today") || dim.contains("天") || dim.contains("日") ? today
                : dim.contains("week") || dim.contains("周") ? today.minusDays(today.getDayOfWeek().getValue() - 1)
                : dim.contains("month") || dim.contains("月") ? today.withDayOfMonth(1) : null;
        // Word ranges have no upper bound, so entries time-stamped in the future still fall inside
        // them.
        return from == null ? null : new long[] {from.atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli(), Long.MAX_VALUE};
    }

    /**
     * The wrong questions matching the list/statistics filters (server.md #9, #16), newest first.
     * solve_status 1 (2) keeps the mastered (unmastered) ones, as the mastered lists send it.
     */
    private List<Wrong> filtered(Req r) {
        // A teacher sees the questions that concerns() accepts; anyone else sees only the
        // questions they own.
        long owner = r.l("user_id");
        boolean teacher = st.teachers.containsKey(owner);
        // Knowledge filtering applies only when flag is 1, and then a question matches if any of
        // its points lies at or below a requested point.
        Set<Long> kens = r.i("flag") == 1 ? withDescendants(Store.ids(r.s("condition_id"))) : Set.of();
        long[] range = timeRange(r.s("time_dimension"));
        long anchor = r.l("anchor_time");
        List<Wrong> l = new ArrayList<>();
        for (Wrong w : st.wrongs.values()) {
            Student s = st.student(w.ownerId);
            // Each condition below excludes a question, and a parameter that is zero or absent
            // filters nothing. capture may be 2 or the literal "0" to keep uncaptured questions.
            // anchor_time drops questions created after the anchor, so the pages stay stable while
            // new questions arrive.
            boolean mine = teacher ? concerns(w, owner) : w.ownerId == owner;
            if (w.deleted || !mine
                    || r.i("subject_id") > 0 && w.subjectId != r.i("subject_id")
                    || r.i("titletype") > 0 && w.titletype != r.i("titletype")
                    || !kens.isEmpty() && w.kens.stream().noneMatch(kens::contains)
                    || range != null && (w.createTime < range[0] || w.createTime >= range[1])
                    || r.i("solve_status") == 1 && w.capture != 1 || r.i("solve_status") == 2 && w.capture == 1
                    || r.i("is_explained") == 1 && w.themeId > 0 || r.i("is_explained") == 2 && w.themeId == 0
                    || r.i("capture") == 1 && w.capture != 1 || (r.i("capture") == 2 || "0".equals(r.s("capture"))) && w.capture == 1
                    || r.l("classes_id") > 0 && s.classesId != r.l("classes_id")
                    || r.i("education_phase") > 0 && s.phase > 0 && s.phase != r.i("education_phase")
                    || anchor > 0 && w.createTime > anchor) {
                continue;
            }
            l.add(w);
        }
        // Sorted newest first by creation time, with reversed() applying to the whole comparator.
        l.sort(Comparator.comparingLong((Wrong w) -> w.createTime).reversed());
        return l;
    }

    private Reply wrongList(Req r) {
        List<Object> rows = new ArrayList<>();
        for (Wrong w : filtered(r)) {
            rows.add(record(w, r));
        }
        // Echoes the caller's anchor, or else now, so the app can send it back with the next page
        // and keep the same snapshot.
        long anchor = r.l("anchor_time") > 0 ? r.l("anchor_time") : System.currentTimeMillis();
        return ok(page(rows, r, 10, anchor));
    }

    private Reply addOrEditWrong(Req r) {
        // Serves both creation and editing. On an edit only the keys present in the question JSON
        // are changed, and every save appends one history entry.
        long teacherId = r.l("user_id");
        int flag = r.i("flag");
        Map<String, Object> q = Json.obj(Json.tryParse(r.s("error_question_json_str")));
        Wrong w;
        // Flag bit 8 or any positive wrong_id selects an edit. Editing an unknown or deleted
        // question answers fail with wrong_id 0 and changes nothing.
        boolean edit = (flag & 8) != 0 || r.l("wrong_id") > 0;
        if (edit) {
            w = wrong(r.l("wrong_id"));
            if (w == null) {
                return ok(Json.map("status", "fail", "wrong_id", 0));
            }
        } else {
            w = new Wrong();
            w.id = st.id();
            // The owner is owner_id when positive, else the user_id inside the question JSON. The
            // requesting teacher becomes the recorder and is linked to the student.
            w.ownerId = r.l("owner_id") > 0 ? r.l("owner_id") : Json.num(q.get("user_id"));
            w.recorderId = teacherId;
            w.createTime = System.currentTimeMillis();
            w.sendTime = w.createTime;
            w.uid = UUID.randomUUID().toString();
            w.questionId = st.id();
            w.currencyNum = st.defaultCurrency;
            st.student(w.ownerId).teachers.add(teacherId);
        }
        // A field is changed only when its key is present, so an edit that omits a key keeps the
        // stored value.
        if (q.containsKey("subject_id")) {
            w.subjectId = (int) Json.num(q.get("subject_id"));
        }
        if (q.containsKey("titletype")) {
            w.titletype = (int) Json.num(q.get("titletype"));
        }
        if (q.containsKey("allken_ids")) {
            w.kens = Store.ids(Json.str(q.get("allken_ids")));
        }
        if (q.containsKey("capture")) {
            w.capture = (int) Json.num(q.get("capture"));
        }
        if (q.containsKey("description")) {
            w.description = Json.str(q.get("description"));
        }
        // Flag bit 4 forces the assignment even when the JSON has no resemble_theme_id; otherwise
        // the value changes only when the key is present.
        w.resembleThemeId = (flag & 4) != 0 || q.containsKey("resemble_theme_id") ? Json.num(q.get("resemble_theme_id")) : w.resembleThemeId;
        // Only a positive theme id is taken, so a question's bank theme can be set or changed here
        // but never cleared.
        if (q.get("themeVO") instanceof Map && Json.num(Json.obj(q.get("themeVO")).get("theme_id")) > 0) {
            w.themeId = Json.num(Json.obj(q.get("themeVO")).get("theme_id"));
        }
        // Maps each unpacked file name to its stored path; the names are what readMsg and
        // pic_file_name are matched against.
        Map<String, String> uploaded = BackendServer.unpack(st, r.s("file_url"));
        List<Msg> oldMsgs = w.studentMsgs;
        // student_questions replaces the whole list. oldMsgs keeps the previous list so that files
        // can be carried over.
        if (q.containsKey("student_questions")) {
            w.studentMsgs = new ArrayList<>();
            for (Object o : Json.arr(q.get("student_questions"))) {
                Msg m = readMsg(Json.obj(o), teacherId, uploaded);
                // A new message with no file takes the file of an old message of the same type;
                // when several old ones match, the last wins. An edit that resends the text of a
                // voice note therefore keeps the earlier recording.
                for (Msg old : oldMsgs) {
                    if (m.file.isEmpty() && old.type == m.type) {
                        m.file = old.file;
                    }
                }
                w.studentMsgs.add(m);
            }
        }
        // The picture comes, in order of preference, from an upload named as pic_file_name, then
        // (flag bit 1) from the first upload in iteration order not already used by a message,
        // then from a pic_path the store knows. Otherwise the old picture stays.
        String picName = Json.str(q.get("pic_file_name")).replaceAll(".*[/\\\\]", "");
        if (uploaded.containsKey(picName)) {
            w.pic = uploaded.get(picName);
        } else if ((flag & 1) != 0) {
            for (Map.Entry<String, String> e : uploaded.entrySet()) {
                if (w.studentMsgs.stream().noneMatch(m -> m.file.equals(e.getValue()))) {
                    w.pic = e.getValue();
                    break;
                }
            }
        } else if (st.fileOf(Json.str(q.get("pic_path"))) != null) {
            w.pic = st.norm(Json.str(q.get("pic_path")));
        }
        // With flag bit 2, no bit 1 and exactly one uploaded file, every type 3 message whose file
        // is not among the uploads takes that single file.
        if ((flag & 2) != 0 && (flag & 1) == 0 && uploaded.size() == 1) {
            for (Msg m : w.studentMsgs) {
                if (m.type == 3 && !uploaded.containsValue(m.file)) {
                    m.file = uploaded.values().iterator().next();
                }
            }
        }
        // Each save records a history entry, of type 2 when the question has a picture and 1
        // without. Its text is that of the first type 1 message to give one.
        History h = new History();
        h.id = st.id();
        h.time = System.currentTimeMillis();
        h.type = w.pic.isEmpty() ? 1 : 2;
        h.pic = w.pic;
        h.fileName = picName;
        for (Msg m : w.studentMsgs) {
            h.text = m.type == 1 && h.text.isEmpty() ? m.text : h.text;
        }
        w.histories.add(h);
        // Re-put on edits too; it is the same object, so the map entry is unchanged.
        st.wrongs.put(w.id, w);
        return ok(Json.map("status", "success", "wrong_id", w.id));
    }

    private Reply followUps(Req r) {
        Wrong w = wrong(r.l("wrong_id"));
        if (w == null) {
            return NOT_FOUND;
        }
        // The record is built before the follow-ups are marked read, so this reply still shows the
        // old unread counts and the next call shows zero.
        Map<String, Object> o = record(w, r);
        // Marks every follow-up, the teacher's own included.
        for (Msg m : w.followUps) {
            m.read = true;
        }
        return ok(o);
    }

    private Reply postMessage(Req r) {
        Wrong w = wrong(r.l("wrong_id"));
        Map<String, Object> o = Json.obj(Json.tryParse(r.s("message_json_str")));
        // A missing question or an empty or unparsable message body answers send_status "fail".
        if (w == null || o.isEmpty()) {
            return ok(Json.map("send_status", "fail"));
        }
        Map<String, String> uploaded = BackendServer.unpack(st, r.s("file_url"));
        Msg m = readMsg(o, r.l("user_id"), uploaded);
        // When the message names no known file but something was uploaded, it takes the first
        // upload in iteration order.
        if (m.file.isEmpty() && !uploaded.isEmpty()) {
            m.file = uploaded.values().iterator().next();
        }
        // Messages of types 2 and 3 are refused without a file; other types may go with text only.
        if ((m.type == 2 || m.type == 3) && m.file.isEmpty()) {
            return ok(Json.map("send_status", "fail"));
        }
        // Posted messages are stored as already read, so posts through this endpoint never count
        // toward unread asks.
        m.read = true;
        w.followUps.add(m);
        return ok(Json.map("send_status", "success"));
    }

    private Reply statistics(Req r) {
        List<Wrong> l = filtered(r);
        // Counts over the same filtered set as the list: bank questions (with a theme), explained
        // ones (with a course) and captured ones. Each unexplained or non-bank total is the rest
        // of the set.
        int bank = 0, explained = 0, captured = 0;
        Map<Long, Integer> perKen = new LinkedHashMap<>();
        for (Wrong w : l) {
            bank += w.themeId > 0 ? 1 : 0;
            explained += w.courseId > 0 ? 1 : 0;
            captured += w.capture == 1 ? 1 : 0;
            // the app builds its tree from parent id 0, so each point's ancestors are counted too
            Set<Long> withAncestors = new LinkedHashSet<>();
            // A question without points is counted under the id -99. Each point then climbs its
            // parents until 0; withAncestors.add also stops a repeat, so a point shared by two
            // branches counts once per question. Example: points [5] with 5 → 2 → 0 add one to
            // both 5 and 2.
            for (Long k : w.kens.isEmpty() ? List.of(-99L) : w.kens) {
                for (long id = k; id != 0 && withAncestors.add(id); id = parentOf(id)) {
                }
            }
            for (Long k : withAncestors) {
                perKen.merge(k, 1, Integer::sum);
            }
        }
        List<Object> dist = new ArrayList<>();
        for (Map.Entry<Long, Integer> e : perKen.entrySet()) {
            // Ids not in the knowledge list, -99 included, keep these defaults: an empty name,
            // parent 0 and level 1.
            Map<String, Object> k = Json.map("id", e.getKey(), "subject_id", r.i("subject_id"), "name", "", "parentid", 0, "sort", 0, "levels", 1);
            for (Map<String, Object> node : st.knowledge) {
                if (Json.num(node.get("id")) == e.getKey()) {
                    k.putAll(Json.map("subject_id", node.get("subject_id"), "name", node.get("name"), "parentid", node.get("parentid"),
                            "sort", node.get("sort"), "levels", node.get("levels")));
                }
            }
            k.put("user_id", r.l("user_id"));
            k.put("error_question_count", e.getValue());
            // The percentage is of the filtered questions and rounded, so 3 of 7 gives "42.857…"
            // and then "43%". An empty set never reaches this line, so there is no division by
            // zero.
            k.put("percent", Math.round(e.getValue() * 100.0 / l.size()) + "%");
            dist.add(k);
        }
        return ok(Json.map("error_total_num", l.size(), "system_error_num", bank, "image_error_num", l.size() - bank,
                "uncorrect_error_num", l.size() - explained, "corrected_error_num", explained,
                "uncaptured_error_num", l.size() - captured, "captured_error_num", captured, "error_distribution", dist));
    }

    private Reply kenList(Req r) {
        List<Object> l = new ArrayList<>();
        for (Long id : Store.ids(r.s("wrong_ids"))) {
            Wrong w = wrong(id);
            if (w == null) {
                continue;
            }
            // Describes each listed question's similar-question theme, not its own theme; without
            // one the picture and file name are blank. theme_system defaults to 1 when the bank
            // entry lacks it.
            Map<String, Object> theme = w.resembleThemeId > 0 ? st.bank.get(w.resembleThemeId) : null;
            l.add(Json.map("wrong_id", w.id, "pic_path", theme == null ? "" : r.abs(Json.str(theme.get("pic_path"))),
                    "file_name", theme == null ? "" : Json.str(theme.get("file_name")), "theme_id", w.resembleThemeId,
                    "allken_ids", Store.csv(w.kens), "allken_names", st.kenNames(w.kens),
                    "theme_system", theme == null ? 0 : Json.num(theme.getOrDefault("theme_system", 1))));
        }
        return ok(l);
    }

    // ---------------------------------------------------------------- asks, explanations, coins

    private Reply waiting(Req r) {
        List<Wrong> l = new ArrayList<>();
        for (Wrong w : st.wrongs.values()) {
            // The pool open to every teacher: asked, unexplained, unclaimed and not deleted. It is
            // not narrowed to the requester's students.
            if (!w.deleted && w.asked && w.courseId == 0 && w.holder == 0) {
                l.add(w);
            }
        }
        // Sorted by send time, most recent first.
        l.sort(Comparator.comparingLong((Wrong w) -> w.sendTime).reversed());
        List<Object> rows = new ArrayList<>();
        for (Wrong w : l) {
            rows.add(record(w, r));
        }
        return ok(page(rows, r, 10, 0));
    }

    private Reply answered(Req r) {
        List<Wrong> l = new ArrayList<>();
        for (Wrong w : st.wrongs.values()) {
            // Lists the questions whose current answerer is the requester and that have a course,
            // newest answer first.
            if (w.answererId == r.l("user_id") && w.courseId > 0) {
                l.add(w);
            }
        }
        l.sort(Comparator.comparingLong((Wrong w) -> w.answerTime).reversed());
        List<Object> rows = new ArrayList<>();
        for (Wrong w : l) {
            rows.add(record(w, r));
        }
        return ok(page(rows, r, 10, 0));
    }

    private Reply vie(Req r) {
        long me = r.l("user_id");
        Wrong w = null;
        for (Wrong x : st.wrongs.values()) {
            // The question is found by question_id, which must be positive; if several match, the
            // last in iteration order wins.
            if (x.questionId == r.l("question_id") && x.questionId > 0 && !x.deleted) {
                w = x;
            }
        }
        if (w == null || st.teachers.get(me) == null) {
            return status("fail");
        }
        // vie_type 1 releases a claim, but only the requester's own; any other release answers
        // fail.
        if (r.i("vie_type") == 1) {
            if (w.holder != me) {
                return status("fail");
            }
            w.holder = 0;
            return status("success");
        }
        // Claiming a question the requester already holds succeeds again without changes.
        if (w.holder == me) {
            return status("success");
        }
        // A question held by another teacher, or already explained, answers errorCode "-1000".
        if (w.holder != 0 || w.courseId > 0) {
            return ok(Json.map("status", "fail", "errorCode", "-1000"));
        }
        // A teacher may hold only one open claim: holding another unexplained, undeleted question
        // answers "-1002".
        for (Wrong x : st.wrongs.values()) {
            if (x.holder == me && x.courseId == 0 && !x.deleted) {
                return ok(Json.map("status", "fail", "errorCode", "-1002"));
            }
        }
        w.holder = me;
        w.grabTime = System.currentTimeMillis();
        return status("success");
    }

    private Reply explain(Req r) {
        long me = r.l("user_id");
        Wrong w = wrong(r.l("wrong_id"));
        Teacher t = st.teachers.get(me);
        // Refuses an unknown question or teacher, and an asked question claimed by another
        // teacher. An unclaimed asked question may be explained by anyone.
        if (w == null || t == null || w.asked && w.holder != 0 && w.holder != me) {
            return ok(Json.map("status", "fail", "course_id", 0));
        }
        Map<String, Object> body = Json.obj(Json.tryParse(r.s("teacher_solvemsgs_str")));
        Map<String, String> uploaded = BackendServer.unpack(st, r.s("file_url"));
        // The course is reused only when it is the requester's own. Another teacher's explanation
        // creates a new course, and the question's courseId moves to it; courseHistory then skips
        // the old course, since it is no longer the question's current one.
        Course c = st.courses.get(w.courseId);
        if (c == null || c.teacherId != me) {
            c = new Course();
            c.id = st.id();
            c.wrongId = w.id;
            c.teacherId = me;
            c.createTime = System.currentTimeMillis();
            st.courses.put(c.id, c);
        }
        c.subjectId = r.i("subject_id") > 0 ? r.i("subject_id") : w.subjectId;
        c.phase = st.student(w.ownerId).phase;
        c.msgs = new ArrayList<>();
        String content = "";
        // Messages are replaced, not appended. content keeps the text of the last type 5 message
        // and serves as the title when no title is sent.
        for (Object o : Json.arr(body.get("teacher_solve_messages"))) {
            Msg m = readMsg(Json.obj(o), me, uploaded);
            content = m.type == 5 ? m.text : content;
            c.msgs.add(m);
        }
        c.title = Json.str(body.get("title")).isEmpty() ? content : Json.str(body.get("title"));
        // first is taken before answererId is overwritten, so coins are credited only for the
        // question's first explanation.
        boolean first = w.answererId == 0;
        w.courseId = c.id;
        w.answererId = me;
        w.answerTime = System.currentTimeMillis();
        w.solveCount++;
        w.holder = 0;
        // The credit goes to the ledger with source 1 and only for asked questions with a positive
        // reward. Re-explaining, or a second teacher's explanation, earns nothing.
        if (first && w.asked && w.currencyNum > 0) {
            st.ledger.add(new Store.Ledger(me, w.currencyNum, 1));
        }
        return ok(Json.map("status", "success", "course_id", c.id));
    }

    /**
     * Sums the signed amounts of the teacher's entries; +5 and -2 give 3.
     */
    private int net(long teacher) {
        int n = 0;
        for (Store.Ledger e : st.ledger) {
            n += e.teacherId == teacher ? e.amount : 0;
        }
        return n;
    }

    /**
     * Sums the debits only, as positive numbers; +5 and -2 give 2.
     */
    private int spent(long teacher) {
        int n = 0;
        for (Store.Ledger e : st.ledger) {
            n += e.teacherId == teacher && e.amount < 0 ? -e.amount : 0;
        }
        return n;
    }

    private Reply currency(Req r) {
        long me = r.l("user_id");
        // Today starts at local midnight in the system time zone, the same start that timeRange
        // uses for today.
        long today = LocalDate.now().atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli();
        int income = 0, expend = 0, todayIncome = 0, todayExpend = 0, correction = 0, share = 0, removed = 0;
        for (Store.Ledger e : st.ledger) {
            if (e.teacherId != me) {
                continue;
            }
            income += Math.max(0, e.amount);
            expend += Math.max(0, -e.amount);
            todayIncome += e.time >= today ? Math.max(0, e.amount) : 0;
            todayExpend += e.time >= today ? Math.max(0, -e.amount) : 0;
            correction += e.source == 1 ? e.amount : 0;
            share += e.source == 2 ? e.amount : 0;
            // Sources 1 and 2 add up signed amounts, while source 3 counts entries rather than
            // amounts.
            removed += e.source == 3 ? 1 : 0;
        }
        return ok(Json.map("income", income, "expend", expend, "earnings", income - expend, "todayIncome", todayIncome,
                "todayExpend", todayExpend, "todayEarnings", todayIncome - todayExpend, "errorCorrectionEarnings", correction,
                "courseShareEarnings", share, "systemRemoveNum", removed));
    }

    private Reply courseHistory(Req r) {
        // condition_id holds either knowledge ids, which are widened to their descendants, or,
        // when it yields no ids, a search word.
        Set<Long> kens = withDescendants(Store.ids(r.s("condition_id")));
        // The word matches a course whose title or knowledge names contain it.
        String word = Store.ids(r.s("condition_id")).isEmpty() ? r.s("condition_id").trim() : "";
        List<Course> l = new ArrayList<>();
        for (Course c : st.courses.values()) {
            Wrong w = wrong(c.wrongId);
            // Only the current course of each live question is listed, so a course replaced
            // through explain() by another teacher does not appear.
            if (w == null || w.courseId != c.id
                    || r.i("subject_id") > 0 && c.subjectId != r.i("subject_id")
                    || r.i("education_phase") > 0 && c.phase > 0 && c.phase != r.i("education_phase")
                    || !r.s("title").isBlank() && !c.title.contains(r.s("title").trim())
                    || !kens.isEmpty() && w.kens.stream().noneMatch(kens::contains)
                    || !word.isEmpty() && !c.title.contains(word) && !st.kenNames(w.kens).contains(word)) {
                continue;
            }
            l.add(c);
        }
        // Newest course first, five to a page.
        l.sort(Comparator.comparingLong((Course c) -> c.createTime).reversed());
        List<Object> rows = new ArrayList<>();
        for (Course c : l) {
            rows.add(record(wrong(c.wrongId), r));
        }
        return ok(page(rows, r, 5, 0));
    }

    /** A teacher's wrong questions: recorded or answered by them, or of their students in a subject they teach. */
    private boolean concerns(Wrong w, long teacher) {
        Teacher t = st.teachers.get(teacher);
        // An unknown teacher concerns nothing. A recorder or answerer always sees the question,
        // whatever its subject.
        if (t == null || w.recorderId == teacher || w.answererId == teacher) {
            return t != null;
        }
        // A teacher without subjects counts as teaching every subject. The student must also be
        // one that st.teaches accepts.
        boolean subject = t.subjects.isEmpty() || t.subjects.stream().anyMatch(x -> Json.num(x.get("subject_id")) == w.subjectId);
        return subject && st.teaches(t, st.student(w.ownerId));
    }

    private Reply newAsked(Req r) {
        long me = r.l("user_id");
        List<Wrong> l = new ArrayList<>();
        for (Wrong w : st.wrongs.values()) {
            // Only questions with at least one unread student ask are kept, which makes the
            // get(size - 1) in the sort below safe.
            if (!w.deleted && concerns(w, me) && studentAsks(w).stream().anyMatch(m -> !m.read)) {
                l.add(w);
            }
        }
        // Sorted by the time of the latest student ask, most recent first; the list is not paged.
        l.sort(Comparator.comparingLong((Wrong w) -> studentAsks(w).get(studentAsks(w).size() - 1).time).reversed());
        List<Object> rows = new ArrayList<>();
        for (Wrong w : l) {
            rows.add(record(w, r));
        }
        return ok(rows);
    }

    private Reply warnInfo(Req r) {
        long me = r.l("user_id"), since = r.l("last_time");
        // total_count is the number of unread asks, not all asks; new_add_count is the unread asks
        // newer than last_time.
        int asksTotal = 0, asksNew = 0, waitingNew = 0, studentTotal = 0, studentNew = 0;
        for (Wrong w : st.wrongs.values()) {
            if (w.deleted) {
                continue;
            }
            // Counted before the concerns() test, so the new-waiting figure covers the whole open
            // pool and is the same for every teacher.
            if (w.asked && w.courseId == 0 && w.holder == 0 && w.sendTime > since) {
                waitingNew++;
            }
            if (!concerns(w, me)) {
                continue;
            }
            // Unread asks and new asks are counted only on questions that concern this teacher.
            for (Msg m : studentAsks(w)) {
                asksTotal += m.read ? 0 : 1;
                asksNew += !m.read && m.time > since ? 1 : 0;
            }
            // The student figures count unexplained questions, optionally limited to one student
            // and one subject; the ByTime figure keeps those created after last_time.
            if ((r.l("student_id") <= 0 || w.ownerId == r.l("student_id")) && (r.i("subject_id") <= 0 || w.subjectId == r.i("subject_id"))
                    && w.courseId == 0) {
                studentTotal++;
                studentNew += w.createTime > since ? 1 : 0;
            }
        }
        return ok(Json.map("current_time", System.currentTimeMillis(), "total_count", asksTotal, "new_add_count", asksNew,
                "newWaitingAnsweredQuestionsNum", waitingNew, "newStudentErrorQuestionsNum", studentTotal,
                "newStudentErrorQuestionsNumByTime", studentNew));
    }

    private Reply studentErrors(Req r) {
        long me = r.l("user_id");
        Teacher t = st.teachers.get(me);
        List<Object> rows = new ArrayList<>();
        if (t == null) {
            return ok(rows);
        }
        long now = System.currentTimeMillis();
        // Both words always match, so neither range is null.
        long[] day = timeRange("today"), week = timeRange("week");
        for (Student s : st.students.values()) {
            if (!st.teaches(t, s)) {
                continue;
            }
            // A TreeSet keeps the subjects in ascending id order, and the rows for one student
            // come out in that order.
            Set<Long> subjects = new java.util.TreeSet<>();
            for (Map<String, Object> sub : t.subjects) {
                if (s.subjects.contains(Json.num(sub.get("subject_id")))) {
                    subjects.add(Json.num(sub.get("subject_id")));
                }
            }
            // Besides the subjects the teacher and student share, this adds the subjects of
            // questions the teacher recorded. When the student shares none, it adds the subjects
            // of all the student's questions.
            for (Wrong w : st.wrongs.values()) {
                if (w.ownerId == s.id && !w.deleted && (w.recorderId == me || subjects.isEmpty())) {
                    subjects.add((long) w.subjectId);
                }
            }
            for (long subject : subjects) {
                // For each subject it counts all, today's and this week's live questions, each
                // window ending at now, and the teacher's coursewares for this student and
                // subject.
                int d = 0, wk = 0, all = 0, solved = 0;
                for (Wrong w : st.wrongs.values()) {
                    if (w.ownerId == s.id && w.subjectId == subject && !w.deleted) {
                        all++;
                        d += w.createTime >= day[0] && w.createTime <= now ? 1 : 0;
                        wk += w.createTime >= week[0] && w.createTime <= now ? 1 : 0;
                    }
                }
                for (Courseware cw : st.coursewares.values()) {
                    solved += cw.teacherId == me && cw.studentId == s.id && cw.subjectId == subject ? 1 : 0;
                }
                // the app shows classes_name as the student's name: picker tile, tabs title, courseware cover
                rows.add(Json.map("head_portrait", r.abs(s.headPic), "user_id", s.id, "classes_id", s.classesId,
                        "classes_name", s.name, "education_phase", s.phase,
                        "grade", s.grade, "subject_id", subject, "school_name", s.schoolName, "hope_heart", s.hopeHeart,
                        "day_num", d, "week_num", wk, "all_num", all, "teacher_solve_count", solved, "class_type", s.classType));
            }
        }
        return ok(rows);
    }

    // ---------------------------------------------------------------- coursewares

    private Map<String, Object> classNote(Courseware cw, Req r) {
        // The list entry of a courseware. It carries only the cover page; the other pages are
        // fetched one at a time by index.
        List<Map<String, Object>> pages = pages(cw, r);
        StringBuilder counts = new StringBuilder(), types = new StringBuilder();
        // Gives the page count per question in order, so two questions with 0 and 2 similar
        // questions give "1:3;2:5".
        for (int i = 0; i < cw.wrongIds.size(); i++) {
            counts.append(i > 0 ? ";" : "").append(i + 1).append(':').append(pageCount(cw, cw.wrongIds.get(i)));
        }
        List<Object> thumbs = new ArrayList<>();
        for (Map<String, Object> p : pages) {
            // Lists the page types in order, for example "18,30,31,32". Only pages with a question
            // picture add a thumbnail.
            types.append(types.length() > 0 ? "," : "").append(p.get("type"));
            if (!Json.str(p.get("question_pic_url")).isEmpty()) {
                thumbs.add(p.get("question_pic_url"));
            }
        }
        return Json.map("courseware_id", cw.id, "courseware_page", List.of(pages.get(0)), "thumbnail_pic_pages", thumbs,
                "allken_names", pages.get(0).get("allken_names"), "courseware_page_count", pages.size(),
                "courseware_status", cw.status, "evaluate_courseware_status", cw.evaluate, "course_version_id", cw.version,
                "eachPageType", types.toString(), "courseware_each_wt_page_count", counts.toString(), "course_type", 4,
                "courseware_name", cw.name, "courseware_version_id", cw.version, "serial_num", cw.serialNum,
                "education_phase", cw.phase, "subject_id", cw.subjectId, "student_id", cw.studentId, "kens_upd", List.of(),
                "wrongtheme_add", List.of(), "wrongtheme_del", List.of(), "resembletheme_add", List.of(), "resembletheme_del", List.of());
    }

    private static String key(long wrongId, int type, long themeId) {
        // Identifies a page's stored data across rebuilds: question 12, type 33 and theme 40 give
        // "12:33:40". Pages other than 33 use theme 0.
        return wrongId + ":" + type + ":" + themeId;
    }

    /** Every page of a courseware in order: cover 18, then per wrong question 30, 31, 32 and one 33 per similar question. */
    private List<Map<String, Object>> pages(Courseware cw, Req r) {
        // Every call builds new maps from the store, so changes made to a returned page are not
        // kept. Only entries in cw.pageData last.
        Student s = st.student(cw.studentId);
        Teacher t = st.teachers.get(cw.teacherId);
        // The cover shows the union of all questions' points, without duplicates, in first-seen
        // order.
        List<Long> allKens = new ArrayList<>();
        for (Long id : cw.wrongIds) {
            if (st.wrongs.containsKey(id)) {
                for (Long k : st.wrongs.get(id).kens) {
                    if (!allKens.contains(k)) {
                        allKens.add(k);
                    }
                }
            }
        }
        List<Map<String, Object>> pages = new ArrayList<>();
        Map<String, Object> cover = blankPage(cw, s, t, 18, "", 0, 0, r);
        cover.put("title", cw.name);
        cover.put("allken_ids", Store.csv(allKens));
        cover.put("allken_names", st.kenNames(allKens));
        pages.add(cover);
        // n numbers only the questions found in st.wrongs, so a missing id leaves no gap in
        // "Question n".
        int n = 0;
        for (Long id : cw.wrongIds) {
            Wrong w = st.wrongs.get(id);
            if (w == null) {
                continue;
            }
            n++;
            // k numbers the pages within one question.
            int k = 0;
            Map<String, Object> q = blankPage(cw, s, t, 30, "Question " + n, w.id, 0, r);
            q.put("wrongTheme", record(w, r));
            q.put("question_pic_url", r.abs(w.pic));
            if (theme(w.themeId, r) != null) {
                q.put("themeList", List.of(theme(w.themeId, r)));
            }
            pages.add(q);
            pages.add(blankPage(cw, s, t, 31, "Explanation", w.id, 0, r));
            pages.add(blankPage(cw, s, t, 32, "Knowledge", w.id, 0, r));
            for (Similar sim : cw.similars.getOrDefault(w.id, List.of())) {
                Map<String, Object> p = blankPage(cw, s, t, 33, "Similar question", w.id, sim.themeId, r);
                if (!sim.pic.isEmpty()) {
                    p.put("question_pic_url", r.abs(sim.pic));
                } else if (theme(sim.themeId, r) != null) {
                    p.put("themeList", List.of(theme(sim.themeId, r)));
                }
                pages.add(p);
            }
            // Tags this question's last pageCount pages, i.e. its own, with its points and "n-k";
            // the second question's Explanation page gets "2-2".
            for (Map<String, Object> p : pages.subList(pages.size() - pageCount(cw, w.id), pages.size())) {
                p.put("allken_ids", Store.csv(w.kens));
                p.put("allken_names", st.kenNames(w.kens));
                p.put("index_sequence_num_v2", n + "-" + ++k);
            }
        }
        // page_num is 1-based and set after all pages exist, so the cover is page 1.
        for (int i = 0; i < pages.size(); i++) {
            pages.get(i).put("page_num", i + 1);
        }
        return pages;
    }

    private Map<String, Object> blankPage(Courseware cw, Student s, Teacher t, int type, String title, long wrongId, long themeId, Req r) {
        // getOrDefault does not store the new PageData, so building a page never creates stored
        // data.
        PageData d = cw.pageData.getOrDefault(key(wrongId, type, themeId), new PageData());
        return Json.map("title", title, "type", Integer.toString(type), "page_num", 0, "course_name", cw.name, "grade", s.grade,
                "education_phase", cw.phase, "subject_id", cw.subjectId, "student_name", s.name, "student_id", s.id,
                "create_time", cw.createTime, "expect_start_time", 0, "serial_num", cw.serialNum, "teaching_target", "",
                "import_and_hard", "", "examination_request", "", "allken_names", "", "allken_ids", "", "knowlege_explain", "",
                "themeList", List.of(), "homeworkList", List.of(), "content_body", "", "question_pic_url", "",
                "answer_pic_url", r.abs(d.answerPic), "question_audio_url", r.abs(d.audio), "wrong_id", wrongId,
                "theme_id", themeId, "question_audio_length", d.audioLength, "answer_pic_id", d.answerPicId,
                "is_addwrongtheme", d.addedWrongId > 0, "question_audio_id", Long.toString(d.audioId),
                "student_answers", d.answers, "teacher_name", t == null ? "" : t.realName, "index_sequence_num_v2", "");
    }

    /** Page data of the page at index_num, or of (wrong_id, page type, theme_id). */
    private PageData pageData(Courseware cw, Req r, int type) {
        List<Map<String, Object>> pages = pages(cw, r);
        // When index_num names a page whose type matches (or type is 0), that page's key is used.
        // Otherwise the key is built from wrong_id and type, with theme_id only for type 33.
        int index = r.i("index_num");
        Map<String, Object> p = index >= 1 && index <= pages.size() ? pages.get(index - 1) : null;
        String k = p != null && (type == 0 || Json.num(p.get("type")) == type)
                ? key(Json.num(p.get("wrong_id")), (int) Json.num(p.get("type")), Json.num(p.get("theme_id")))
                : key(r.l("wrong_id"), type, type == 33 ? r.l("theme_id") : 0);
        // computeIfAbsent stores the new entry, so writes through the returned object persist for
        // later page builds.
        return cw.pageData.computeIfAbsent(k, x -> new PageData());
    }

    private Reply coursewareList(Req r) {
        List<Courseware> l = new ArrayList<>();
        for (Courseware cw : st.coursewares.values()) {
            // Lists the requester's coursewares, optionally for one student and one subject;
            // non-positive filters are ignored.
            if (cw.teacherId == r.l("user_id") && (r.l("student_id") <= 0 || cw.studentId == r.l("student_id"))
                    && (r.i("subject_id") <= 0 || cw.subjectId == r.i("subject_id"))) {
                l.add(cw);
            }
        }
        l.sort(Comparator.comparingLong((Courseware c) -> c.createTime).reversed());
        List<Object> rows = new ArrayList<>();
        for (Courseware cw : l) {
            rows.add(classNote(cw, r));
        }
        return ok(page(rows, r, 10, 0));
    }

    private Reply wrongPages(Req r) {
        // Without a matching courseware_id, the last courseware in iteration order containing the
        // question (for the given student, if one is given) is used.
        Courseware cw = st.coursewares.get(r.l("courseware_id"));
        if (cw == null) {
            for (Courseware x : st.coursewares.values()) {
                if (x.wrongIds.contains(r.l("wrong_id")) && (r.l("student_id") <= 0 || x.studentId == r.l("student_id"))) {
                    cw = x;
                }
            }
        }
        if (cw == null) {
            return NOT_FOUND;
        }
        List<Map<String, Object>> mine = new ArrayList<>();
        for (Map<String, Object> p : pages(cw, r)) {
            if (Json.num(p.get("wrong_id")) == r.l("wrong_id")) {
                mine.add(p);
            }
        }
        // index counts within this question's pages only and is raised to at least 1.
        int index = Math.max(1, r.i("index_num"));
        if (index > mine.size()) {
            return NOT_FOUND;
        }
        Map<String, Object> p = mine.get(index - 1);
        // Overrides the "n-k" tag with a position such as "2/5", only in this reply, since the
        // page map is rebuilt each time.
        p.put("index_sequence_num_v2", index + "/" + mine.size());
        return ok(p);
    }

    private Reply saveCourseware(Req r) {
        long me = r.l("user_id");
        // Creates or updates a courseware from one JSON document. The order of steps matters:
        // wrong questions are removed, then added, then similar questions removed, then added, and
        // finally knowledge is updated.
        Map<String, Object> j = Json.obj(Json.tryParse(r.s("wrongThemeCoursewareJsonValue")));
        Courseware cw = st.coursewares.get(Json.num(j.get("courseware_id")));
        // Refuses an empty document, or one naming a courseware that does not exist or belongs to
        // another teacher. A missing or zero id creates a new courseware.
        if (j.isEmpty() || Json.num(j.get("courseware_id")) > 0 && (cw == null || cw.teacherId != me)) {
            return ok(Json.map("status", "fail", "courseware_id", 0, "courseware_version_id", 0, "new_add_resembletheme", List.of()));
        }
        if (cw == null) {
            cw = new Courseware();
            cw.id = st.id();
            cw.teacherId = me;
            cw.createTime = System.currentTimeMillis();
            st.coursewares.put(cw.id, cw);
        }
        // Every save gets a new version id, even when nothing else changes.
        cw.version = st.id();
        if (j.containsKey("courseware_name")) {
            cw.name = Json.str(j.get("courseware_name"));
        }
        cw.phase = j.containsKey("education_phase") ? (int) Json.num(j.get("education_phase")) : cw.phase;
        cw.subjectId = j.containsKey("subject_id") ? (int) Json.num(j.get("subject_id")) : cw.subjectId;
        cw.serialNum = j.containsKey("serial_num") ? (int) Json.num(j.get("serial_num")) : cw.serialNum;
        if (Json.num(j.get("student_id")) > 0) {
            cw.studentId = Json.num(j.get("student_id"));
            st.student(cw.studentId).teachers.add(me);
        }
        // Removals run before additions, so a question both removed and added in one request ends
        // last in the list, with its similar questions gone.
        for (Object o : Json.arr(j.get("wrongtheme_del"))) {
            Long id = Json.num(Json.obj(o).get("wrong_id"));
            // id is a boxed Long, so List.remove removes that value rather than the element at
            // that index.
            cw.wrongIds.remove(id);
            cw.similars.remove(id);
        }
        // Only live questions not already present are added.
        for (Object o : Json.arr(j.get("wrongtheme_add"))) {
            long id = Json.num(Json.obj(o).get("wrong_id"));
            if (wrong(id) != null && !cw.wrongIds.contains(id)) {
                cw.wrongIds.add(id);
            }
        }
        for (Object o : Json.arr(j.get("resembletheme_del"))) {
            Map<String, Object> m = Json.obj(o);
            // For a question with no list the removal runs on a throwaway list and has no effect.
            // Entries are matched by theme_id when it is positive, else by non-empty file name.
            List<Similar> l = cw.similars.getOrDefault(Json.num(m.get("wrong_id")), new ArrayList<>());
            l.removeIf(s -> Json.num(m.get("theme_id")) > 0 ? s.themeId == Json.num(m.get("theme_id"))
                    : !s.fileName.isEmpty() && s.fileName.equals(Json.str(m.get("file_name"))));
        }
        // These uploads come from zip_file_path, not file_url as in the other endpoints.
        Map<String, String> uploaded = BackendServer.unpack(st, r.s("zip_file_path"));
        List<Object> added = new ArrayList<>();
        for (Object o : Json.arr(j.get("resembletheme_add"))) {
            Map<String, Object> m = Json.obj(o);
            long wrongId = Json.num(m.get("wrong_id"));
            Wrong w = wrong(wrongId);
            if (w == null || !cw.wrongIds.contains(wrongId)) {
                continue;
            }
            Similar s = new Similar();
            // A similar question with a theme_id refers to the bank. Otherwise an uploaded or
            // known picture becomes a new bank theme with theme_system 0, and only these new
            // themes are returned in new_add_resembletheme.
            s.fileName = Json.str(m.get("file_name")).replaceAll(".*[/\\\\]", "");
            if (Json.num(m.get("theme_id")) > 0) {
                s.themeId = Json.num(m.get("theme_id"));
                s.themeSystem = (int) Json.num(m.get("theme_system"));
            } else if (uploaded.containsKey(s.fileName) || st.fileOf(Json.str(m.get("pic_path"))) != null) {
                s.pic = uploaded.containsKey(s.fileName) ? uploaded.get(s.fileName) : st.norm(Json.str(m.get("pic_path")));
                s.themeId = st.id();
                st.bank.put(s.themeId, Json.map("theme_id", s.themeId, "subject_id", w.subjectId, "titletype", w.titletype,
                        "theme_system", 0, "allken_ids", Store.csv(w.kens), "file_name", s.fileName, "pic_path", s.pic, "content", ""));
                added.add(Json.map("wrong_id", wrongId, "pic_path", "", "file_name", s.fileName, "theme_id", s.themeId,
                        "allken_ids", Store.csv(w.kens), "allken_names", st.kenNames(w.kens), "theme_system", 0));
            } else {
                continue;
            }
            // A theme already listed for the question is not added twice.
            List<Similar> l = cw.similars.computeIfAbsent(wrongId, x -> new ArrayList<>());
            if (l.stream().noneMatch(x -> x.themeId == s.themeId)) {
                l.add(s);
            }
        }
        // kens_upd runs last and replaces each named question's knowledge points.
        for (Object o : Json.arr(j.get("kens_upd"))) {
            Wrong w = wrong(Json.num(Json.obj(o).get("wrong_id")));
            if (w != null) {
                w.kens = Store.ids(Json.str(Json.obj(o).get("allken_ids")));
            }
        }
        return ok(Json.map("status", "success", "courseware_id", cw.id, "courseware_version_id", cw.version,
                "new_add_resembletheme", added));
    }

    private Reply pagePic(Req r) {
        Courseware cw = st.coursewares.get(r.l("courseware_id"));
        // file_type 1 to 3 sets a picture and 4 to 6 an audio file; other values answer fail.
        int fileType = r.i("file_type");
        if (cw == null || fileType < 1 || fileType > 6) {
            return ok(Json.map("status", "fail", "id", 0));
        }
        // Picks the page type from file_type: 1 and 4 give 31, 2 and 5 give 32, 3 and 6 give 33.
        PageData d = pageData(cw, r, 30 + (fileType - 1) % 3 + 1);
        // Page data holds one picture and one audio, each with its own id.
        boolean audio = fileType > 3;
        String del = r.s("file_ids_del");
        // A deletion takes effect only when its id equals the stored one, and it runs before the
        // addition, so one request can replace a file.
        if (!del.isEmpty() && Json.num(del) == (audio ? d.audioId : d.answerPicId)) {
            if (audio) {
                d.audio = "";
                d.audioId = 0;
                d.audioLength = 0;
            } else {
                d.answerPic = "";
                d.answerPicId = 0;
            }
        }
        long id = 0;
        String add = r.s("file_path_add");
        // "0" counts as no file. The id is the stored file's own id when the store knows the path,
        // else a new id.
        if (!add.isEmpty() && !"0".equals(add)) {
            Store.StoredFile f = st.fileOf(add);
            id = f != null ? f.id : st.id();
            if (audio) {
                d.audio = st.norm(add);
                d.audioId = id;
                d.audioLength = r.l("file_length");
            } else {
                d.answerPic = st.norm(add);
                d.answerPicId = id;
            }
        }
        return ok(Json.map("status", "success", "id", id));
    }

    private Reply addWrongTheme(Req r) {
        // Turns a bank theme into a new wrong question of the student, with a history entry of
        // type 3.
        long themeId = r.l("theme_id");
        Map<String, Object> q = st.bank.get(themeId);
        long studentId = r.l("student_id");
        // An unknown theme or a non-positive student answers the plain string "fail".
        if (q == null || studentId <= 0) {
            return ok("fail");
        }
        Wrong w = new Wrong();
        w.id = st.id();
        w.ownerId = studentId;
        w.recorderId = r.l("user_id");
        w.subjectId = r.i("subject_id") > 0 ? r.i("subject_id") : (int) Json.num(q.get("subject_id"));
        w.titletype = (int) Json.num(q.get("titletype"));
        w.themeId = themeId;
        w.wrongType = r.i("wrongtheme_type");
        w.kens = Store.ids(r.s("allken_ids").isEmpty() ? Json.str(q.get("allken_ids")) : r.s("allken_ids"));
        w.createTime = System.currentTimeMillis();
        w.sendTime = w.createTime;
        w.uid = UUID.randomUUID().toString();
        w.questionId = st.id();
        History h = new History();
        h.id = st.id();
        h.time = w.createTime;
        h.type = 3;
        w.histories.add(h);
        st.wrongs.put(w.id, w);
        st.student(studentId).teachers.add(r.l("user_id"));
        // If the courseware has a similar-question page for this theme, that page is marked as
        // added and returned with wrong_id set to the new question.
        Courseware cw = st.coursewares.get(r.l("courseware_id"));
        if (cw != null) {
            for (Map<String, Object> p : pages(cw, r)) {
                if (Json.num(p.get("type")) == 33 && Json.num(p.get("theme_id")) == themeId) {
                    PageData d = cw.pageData.computeIfAbsent(key(Json.num(p.get("wrong_id")), 33, themeId), x -> new PageData());
                    d.addedWrongId = w.id;
                    // Rebuilt after the mark, so the page shows is_addwrongtheme as true.
                    Map<String, Object> page = pages(cw, r).get((int) Json.num(p.get("page_num")) - 1);
                    page.put("wrong_id", w.id);
                    return ok(page);
                }
            }
        }
        // Without such a page, the reply is built from a Courseware that is never stored, only to
        // fill the page fields.
        Courseware none = new Courseware();
        none.id = r.l("courseware_id");
        none.subjectId = w.subjectId;
        none.studentId = studentId;
        Map<String, Object> page = blankPage(none, st.student(studentId), st.teachers.get(r.l("user_id")), 33, "Similar question", w.id, themeId, r);
        page.put("themeList", List.of(theme(themeId, r)));
        page.put("is_addwrongtheme", true);
        return ok(page);
    }

    private Reply submitSimilar(Req r) {
        // Records a student's answers to the page at index_num.
        Courseware cw = st.coursewares.get(r.l("courseware_id"));
        List<Map<String, Object>> pages = cw == null ? List.of() : pages(cw, r);
        int index = r.i("index_num");
        // An unknown courseware gives an empty page list and so fails here, before cw is used.
        if (index < 1 || index > pages.size()) {
            return ok("fail");
        }
        Map<String, Object> p = pages.get(index - 1);
        PageData d = cw.pageData.computeIfAbsent(key(Json.num(p.get("wrong_id")), (int) Json.num(p.get("type")), Json.num(p.get("theme_id"))),
                x -> new PageData());
        // Replaces the page's answers. isright is 1 when result is true or the number 1, else 0.
        d.answers = new ArrayList<>();
        for (Object o : Json.arr(Json.obj(Json.tryParse(r.s("answer_json_str"))).get("answers"))) {
            Map<String, Object> a = Json.obj(o);
            Object result = a.get("result");
            d.answers.add(Json.map("stu_answer", Json.str(a.get("stu_answer")), "answer_imgs", "", "star_grade", 0, "essenceflag", false,
                    "reviews", "", "theme_id", Json.num(a.get("theme_id")), "subject_id", cw.subjectId, "answerPicArray", List.of(),
                    "thumbnail_answerPicArray", List.of(), "isright", Boolean.TRUE.equals(result) || Json.num(result) == 1 ? 1 : 0,
                    "parentid", 0, "tearcher_name", "", "essence_times", 0, "childid", 0));
        }
        // A live question also gets a history entry holding a copy of the answers, and its review
        // count goes up.
        Wrong w = wrong(Json.num(p.get("wrong_id")));
        if (w != null) {
            History h = new History();
            h.id = st.id();
            h.time = System.currentTimeMillis();
            h.type = 3;
            h.answers = new ArrayList<>(d.answers);
            w.histories.add(h);
            w.reviewTimes++;
        }
        // The page is rebuilt, so the reply shows the new answers.
        return ok(pages(cw, r).get(index - 1));
    }

    // ---------------------------------------------------------------- reference data

    private Reply knowledge(Req r) {
        int subject = r.i("subject_id"), phase = r.i("education_phase");
        // When the subject has nodes for the requested phase, only those are listed. Otherwise
        // every node of the subject is listed, whatever its phase.
        boolean phaseKnown = st.knowledge.stream().anyMatch(k -> Json.num(k.get("subject_id")) == subject && Json.num(k.get("education_phase")) == phase);
        List<Object> l = new ArrayList<>();
        for (Map<String, Object> k : st.knowledge) {
            if (Json.num(k.get("subject_id")) == subject && (!phaseKnown || Json.num(k.get("education_phase")) == phase)) {
                l.add(Json.map("id", k.get("id"), "subject_id", k.get("subject_id"), "name", k.get("name"),
                        "parentid", k.get("parentid"), "sort", k.get("sort"), "levels", k.get("levels")));
            }
        }
        return ok(l);
    }

    private Reply search(Req r) {
        Set<Long> kens = withDescendants(Store.ids(r.s("ken_ids")));
        // The word matches against the whole JSON text of a bank entry, lowercased, so it can hit
        // any field, ids included.
        String word = r.s("title").trim().toLowerCase();
        List<Object> l = new ArrayList<>();
        for (Long id : st.bank.keySet()) {
            Map<String, Object> q = st.bank.get(id);
            if (r.i("subject_id") > 0 && Json.num(q.get("subject_id")) != r.i("subject_id")
                    || r.i("titletype") > 0 && Json.num(q.get("titletype")) != r.i("titletype")
                    || !kens.isEmpty() && Store.ids(Json.str(q.get("allken_ids"))).stream().noneMatch(kens::contains)
                    || !word.isEmpty() && !Json.write(q).toLowerCase().contains(word)) {
                continue;
            }
            l.add(theme(id, r));
        }
        // Without currentpage_num every match is returned unpaged; with it, ten to a page.
        if (!r.p.containsKey("currentpage_num")) {
            return ok(Json.map("resultList", l, "allTotalCount", l.size(), "currentTime", System.currentTimeMillis(), "anchor_time", 0));
        }
        return ok(page(l, r, 10, 0));
    }

    private Reply version(Req r) {
        // An empty version answers 404. Otherwise apk was registered in the constructor, so it is
        // set.
        Map<String, Object> v = st.version;
        if (v.isEmpty()) {
            return NOT_FOUND;
        }
        // size is the length in bytes of the stored file, and url is that file's absolute address.
        return ok(Json.map("version_code", Json.num(v.get("version_code")), "version_name", Json.str(v.get("version_name")),
                "date", Json.num(v.get("date")), "size", (long) apk.data.length, "url", r.abs(Store.rel(apk)),
                "explain", Json.str(v.get("explain"))));
    }
}
