// Stand-in backend: training plans and their courses, video/document records, self-study
// categories and exams (question lists that open an exam record, answers checked against the stored
// answers, results, review and history) for the stand-in server.
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.exam.train.util.MyUrl;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Serves training plans, course details and documents, watch/view records, self-study category
 * trees and exams out of the shared Store tables, each handler registered in the constructor on
 * the server's route table, where course files need no token and all other paths need a live
 * session. An exam follows a fixed order of calls: startExam inserts an examRecords row holding
 * the chosen question ids and hands its id out on the first question; saveAnswer stores each
 * choice with whether it equals the question's right items, and an isFinal answer closes the
 * record; result closes it if still open and adds the user's top score for the same exam. Review
 * and history read the same record, and the isComplete and pass flags shown on trainings and
 * categories come from passed exam records.
 */
class StudyApi {
    /** The self-study question list (the app names this path itself, MyUrl has no constant). */
    static final String SELF_STUDY_QUESTIONS = "/education/mobile/terminal/shelf/study/list/question";
    private static final int SELF_STUDY = 1;

    /** Course files (documents) the server hands out for download. */
    static final String COURSE_FILES = "/files/course/";

    private final StandInServer srv;
    private final Store store;

    StudyApi(StandInServer srv, Store store) {
        this.srv = srv;
        this.store = store;
        srv.openRoute(COURSE_FILES, this::courseFile);
        srv.route(MyUrl.TRAINONLINESTUDY, r -> trainings(r, false));
        srv.route(MyUrl.TRAINONLINEEXAM, r -> trainings(r, true));
        srv.route(MyUrl.VIDEONORMALDETAIL, this::videoDetail);
        srv.route(MyUrl.VIDEONORMALRECORD, r -> record(r, "watchRecords", "trainId", "courseId", "startTime", "endTime", "totalTime"));
        srv.route(MyUrl.SAVEOFFICERECORD, r -> record(r, "officeRecords", "trainId", "courseId"));
        srv.route(MyUrl.NORMALEXAMCATEGORY, this::examCategories);
        srv.route(MyUrl.NORMALSTUDY, this::studyCategories);
        srv.route(MyUrl.NORMALEXAM, r -> startExam(r, false));
        srv.route(SELF_STUDY_QUESTIONS, r -> startExam(r, true));
        srv.route(MyUrl.UPLOADONCENORMALANSWER, this::saveAnswer);
        srv.route(MyUrl.NORMALEXAMRESULT, this::result);
        srv.route(MyUrl.NORMALEXAMLOOKBACK, this::review);
        srv.route(MyUrl.GETEXAMHISTORYLIST, this::history);
    }

    // ---- trainings and courses -----------------------------------------------------------

    private List<JSONObject> myPlans(Req r) {
        List<JSONObject> list = new ArrayList<>();
        for (Object o : store.table("trainPlans")) {
            if (((JSONObject) o).getJSONArray("trainees").contains(r.userId())) {
                list.add((JSONObject) o);
            }
        }
        return list;
    }

    /** 0 not started, 1 running, 2 ended (from the plan's times and now). */
    private static int state(JSONObject plan) {
        String now = Store.now();
        return now.compareTo(plan.getString("startTime")) < 0 ? 0 : now.compareTo(plan.getString("endTime")) > 0 ? 2 : 1;
    }

    private Object trainings(Req r, boolean examsOnly) {
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject p : myPlans(r)) {
            if (examsOnly && questions("", p.getString("id")).isEmpty()) {
                continue;
            }
            JSONObject row = Json.pick(p, "id", "name", "startTime", "endTime", "address", "prompt", "type");
            row.put("state", state(p));
            row.put("isComplete", passed(r.userId(), p.getString("id"), null) ? 1 : 0);
            JSONArray courses = new JSONArray();
            for (Object c : p.getJSONArray("courses")) {
                JSONObject course = Json.pick((JSONObject) c, "courseId", "name", "imageUrl", "type");
                course.put("url", fullUrl(((JSONObject) c).getString("url")));
                course.put("trainId", p.getString("id"));
                courses.add(course);
            }
            row.put("courseList", courses);
            rows.add(row);
        }
        return Json.ok(Json.page(r, rows));
    }

    /** A course by id, with the plan holding it (null plan for courses reached by self-study). */
    private JSONObject[] course(String trainId, String courseId) {
        for (Object o : store.table("trainPlans")) {
            JSONObject p = (JSONObject) o;
            for (Object c : p.getJSONArray("courses")) {
                if (((JSONObject) c).getString("courseId").equals(courseId) && (trainId.isEmpty() || trainId.equals(p.getString("id")))) {
                    return new JSONObject[]{(JSONObject) c, p};
                }
            }
        }
        return null;
    }

    private Object videoDetail(Req r) {
        JSONObject[] found = course(r.get("trainId"), r.get("courseId"));
        if (found == null) {
            return Json.fail("课程不存在");
        }
        JSONObject c = found[0];
        int resume = 0, watched = 0;
        for (Object o : store.table("watchRecords")) {
            JSONObject w = (JSONObject) o;
            if (w.getString("userId").equals(r.userId()) && w.getString("courseId").equals(c.getString("courseId"))) {
                resume = toInt(w.getString("endTime"));
                watched = Math.max(watched, resume);
            }
        }
        // The player reports whole seconds once a second, so a video watched to within a second of its end is done.
        int duration = c.getIntValue("duration");
        // A video kept at the video-on-demand service (vodId, no url) plays with a credential issued for this user;
        // it carries the video's length (seconds), which the player learns from it.
        String vodId = Json.str(c, "vodId");
        String playAuth = vodId.isEmpty() ? "" : java.util.Base64.getEncoder().encodeToString(Json.of("VideoId", vodId, "UserId", r.userId(),
                "ExpireTime", System.currentTimeMillis() / 1000 + 3600, "Duration", duration).toJSONString().getBytes(java.nio.charset.StandardCharsets.UTF_8));
        return Json.ok(Json.of("videoId", vodId.isEmpty() ? c.getString("courseId") : vodId, "courseId", c.getString("courseId"), "trainId", found[1].getString("id"),
                "name", c.getString("name"), "url", fullUrl(c.getString("url")), "playAuth", playAuth, "imagesUrl", c.getString("imageUrl"),
                "duration", resume + 1 >= duration ? 0 : resume, "completeVideo", duration > 0 && watched + 1 >= duration,
                "needExam", !questions(c.getString("courseId"), "").isEmpty()));
    }

    /** The app plays and downloads course files from the address it gets, as it is: a whole URL. */
    private String fullUrl(String url) {
        return url != null && url.startsWith("/") ? srv.baseUrl() + url : url;
    }

    /** A course document: a blank one-page PDF that names the course in its info. */
    private Object courseFile(Req r) {
        for (Object o : store.table("trainPlans")) {
            for (Object c : ((JSONObject) o).getJSONArray("courses")) {
                JSONObject course = (JSONObject) c;
                if ((COURSE_FILES + r.tail).equals(course.getString("url")) && course.getIntValue("type") != 1) {
                    String pdf = "%PDF-1.4\n1 0 obj<</Type/Catalog/Pages 2 0 R>>endobj\n2 0 obj<</Type/Pages/Kids[3 0 R]/Count 1>>endobj\n"
                            + "3 0 obj<</Type/Page/Parent 2 0 R/MediaBox[0 0 595 842]/Contents 4 0 R>>endobj\n"
                            + "4 0 obj<</Length 0>>stream\nendstream endobj\ntrailer<</Root 1 0 R/Info<</Title(" + course.getString("courseId")
                            + ")>>>>\n%%EOF\n";
                    return new StandInServer.Raw("application/pdf", pdf.getBytes(java.nio.charset.StandardCharsets.ISO_8859_1));
                }
            }
        }
        return new StandInServer.Raw("application/octet-stream", null);
    }

    private Object record(Req r, String table, String... keys) {
        if (course(r.get("trainId"), r.get("courseId")) == null) {
            return Json.fail("课程不存在");
        }
        JSONObject row = Json.of("userId", r.userId());
        for (String k : keys) {
            row.put(k, r.get(k));
        }
        store.insert(table, row);
        return Json.ok("保存成功", null);
    }

    private static int toInt(String s) {
        try {
            return (int) Double.parseDouble(s);
        } catch (RuntimeException e) {
            return 0;
        }
    }

    // ---- self-study categories -----------------------------------------------------------

    private Object examCategories(Req r) {
        JSONArray out = new JSONArray();
        for (Object o : store.table("examCategories")) {
            JSONObject top = Json.pick((JSONObject) o, "id", "name", "iconUrl");
            JSONArray children = new JSONArray();
            boolean any = false, all = true;
            for (Object c : ((JSONObject) o).getJSONArray("children")) {
                JSONObject child = Json.pick((JSONObject) c, "id", "name", "iconUrl");
                boolean has = !questions(child.getString("id"), "").isEmpty();
                boolean pass = passed(r.userId(), "", child.getString("id"));
                child.put("existQuestion", has);
                child.put("pass", pass);
                any |= has;
                all &= pass;
                children.add(child);
            }
            top.put("existQuestion", any);
            top.put("pass", !children.isEmpty() && all);
            top.put("children", children);
            out.add(top);
        }
        return Json.ok(Json.of("list", out));
    }

    private Object studyCategories(Req r) {
        JSONArray out = new JSONArray();
        for (Object o : store.table("studyCategories")) {
            out.add(withVideoFlags((JSONObject) o));
        }
        return Json.ok(Json.of("list", out));
    }

    /** existVideo: the node is a course with a video, or holds one below it. */
    private JSONObject withVideoFlags(JSONObject node) {
        JSONObject copy = Json.pick(node, "id", "courseId", "name", "iconUrl");
        JSONObject[] c = Json.str(node, "courseId").isEmpty() ? null : course("", node.getString("courseId"));
        boolean video = c != null && c[0].getIntValue("type") == 1;
        JSONArray children = new JSONArray();
        for (Object o : node.containsKey("children") ? node.getJSONArray("children") : new JSONArray()) {
            JSONObject child = withVideoFlags((JSONObject) o);
            video |= child.getBooleanValue("existVideo");
            children.add(child);
        }
        copy.put("existVideo", video);
        copy.put("children", children);
        return copy;
    }

    // ---- exams ---------------------------------------------------------------------------

    /** The questions of a category/course, or (none given) of every course of a training. */
    private List<JSONObject> questions(String categoryId, String trainId) {
        Set<String> keys = new HashSet<>();
        if (!categoryId.isEmpty()) {
            keys.add(categoryId);
        } else if (!trainId.isEmpty()) {
            JSONObject plan = store.byId("trainPlans", trainId);
            keys.add(trainId);
            for (Object c : plan == null ? new JSONArray() : plan.getJSONArray("courses")) {
                keys.add(((JSONObject) c).getString("courseId"));
            }
        }
        List<JSONObject> list = new ArrayList<>();
        for (Object o : store.table("questions")) {
            if (keys.contains(((JSONObject) o).getString("categoryId"))) {
                list.add((JSONObject) o);
            }
        }
        return list;
    }

    private Object startExam(Req r, boolean selfStudy) {
        String trainId = r.get("trainId"), categoryId = r.get("courseCategoryId");
        List<JSONObject> qs = questions(categoryId, selfStudy ? "" : trainId);
        if (qs.isEmpty()) {
            return Json.ok(Json.of("list", new JSONArray()));
        }
        JSONObject plan = store.byId("trainPlans", trainId);
        int type = selfStudy || plan == null ? SELF_STUDY : plan.getIntValue("type");
        JSONArray ids = new JSONArray();
        for (JSONObject q : qs) {
            ids.add(q.getString("id"));
        }
        JSONObject exam = store.insert("examRecords", Json.of("userId", r.userId(), "type", type, "trainId", selfStudy ? "" : trainId,
                "courseCategoryId", categoryId, "questionIds", ids, "answers", new JSONObject(), "startMillis", System.currentTimeMillis(),
                "startDate", Store.now()));
        JSONArray list = new JSONArray();
        for (JSONObject q : qs) {
            JSONObject shown = Json.pick(q, "id", "type", "description", "score", "questionItems");
            if (list.isEmpty()) {
                shown.put("examRecordId", exam.getString("id"));
            }
            list.add(shown);
        }
        return Json.ok(Json.of("list", list));
    }

    private JSONObject myExam(Req r) {
        JSONObject exam = store.byId("examRecords", r.get("examRecordId"));
        return exam != null && exam.getString("userId").equals(r.userId()) ? exam : null;
    }

    private static Set<String> rightItems(JSONObject question) {
        Set<String> right = new HashSet<>();
        for (Object o : question.getJSONArray("questionItems")) {
            JSONObject item = (JSONObject) o;
            if ("1".equals(item.getString("answer")) || "true".equals(item.getString("answer"))) {
                right.add(item.getString("id"));
            }
        }
        return right;
    }

    private Object saveAnswer(Req r) {
        JSONObject exam = myExam(r);
        if (exam == null) {
            return Json.fail("考试记录不存在");
        }
        if (exam.containsKey("endDate")) {
            return Json.fail("本次考试已结束");
        }
        String questionId = r.get("questionId");
        JSONObject q = store.byId("questions", questionId);
        if (q == null || !exam.getJSONArray("questionIds").contains(questionId)) {
            return Json.fail("试题不属于本次考试");
        }
        Set<String> chosen = new HashSet<>(Arrays.asList(r.get("questionItemIds").split(",")));
        chosen.remove("");
        if (chosen.isEmpty()) {
            return Json.fail("请选择答案");
        }
        exam.getJSONObject("answers").put(questionId, Json.of("itemIds", new JSONArray(new ArrayList<Object>(chosen)),
                "right", chosen.equals(rightItems(q))));
        if ("1".equals(r.get("isFinal"))) {
            finish(exam);
        }
        return Json.ok("提交成功", null);
    }

    /** Closes an exam: end time, cost, the score summed from the questions answered right. */
    private void finish(JSONObject exam) {
        if (exam.containsKey("endDate")) {
            return;
        }
        int score = 0, total = 0, right = 0;
        for (Object id : exam.getJSONArray("questionIds")) {
            JSONObject q = store.byId("questions", (String) id);
            JSONObject a = exam.getJSONObject("answers").getJSONObject((String) id);
            total += toInt(q.getString("score"));
            if (a != null && a.getBooleanValue("right")) {
                score += toInt(q.getString("score"));
                right++;
            }
        }
        JSONObject rule = store.object("examRule");
        boolean pass = total > 0 && score * 100 >= rule.getIntValue("passPercent") * total;
        exam.put("score", score);
        exam.put("pass", pass);
        exam.put("result", pass ? "及格" : "不及格");
        exam.put("integral", right * rule.getIntValue("pointsPerRightAnswer"));
        exam.put("costSeconds", (System.currentTimeMillis() - exam.getLongValue("startMillis")) / 1000);
        exam.put("endMillis", System.currentTimeMillis());
        exam.put("endDate", Store.now());
    }

    private boolean sameExam(JSONObject a, JSONObject b) {
        return a.getString("trainId").equals(b.getString("trainId")) && a.getString("courseCategoryId").equals(b.getString("courseCategoryId"))
                && a.getIntValue("type") == b.getIntValue("type");
    }

    /** Has the user passed an exam of this training (trainId) or category (categoryId, when not null). */
    private boolean passed(String userId, String trainId, String categoryId) {
        for (Object o : store.table("examRecords")) {
            JSONObject e = (JSONObject) o;
            if (e.getString("userId").equals(userId) && e.getBooleanValue("pass") && e.getString("trainId").equals(trainId)
                    && (categoryId == null || e.getString("courseCategoryId").equals(categoryId))) {
                return true;
            }
        }
        return false;
    }

    private String examName(JSONObject exam) {
        String id = exam.getString("courseCategoryId");
        for (Object o : store.table("examCategories")) {
            for (Object c : ((JSONObject) o).getJSONArray("children")) {
                if (((JSONObject) c).getString("id").equals(id)) {
                    return ((JSONObject) c).getString("name");
                }
            }
        }
        JSONObject[] course = id.isEmpty() ? null : course(exam.getString("trainId"), id);
        if (course != null) {
            return course[0].getString("name");
        }
        return Json.str(store.byId("trainPlans", exam.getString("trainId")), "name");
    }

    private Object result(Req r) {
        JSONObject exam = myExam(r);
        if (exam == null) {
            return Json.fail("考试记录不存在");
        }
        finish(exam);
        int top = 0;
        for (Object o : store.table("examRecords")) {
            JSONObject e = (JSONObject) o;
            if (e.getString("userId").equals(r.userId()) && e.containsKey("endDate") && sameExam(e, exam)) {
                top = Math.max(top, e.getIntValue("score"));
            }
        }
        return Json.ok(Json.of("name", r.account().getString("name"), "workCategoryName", examName(exam),
                "score", exam.getString("score"), "result", exam.getString("result"), "startDate", exam.getString("startDate"),
                "endDate", exam.getString("endDate"), "costTime", exam.getString("costSeconds"), "topScore", String.valueOf(top),
                "integral", exam.getString("integral")));
    }

    private Object review(Req r) {
        JSONObject exam = myExam(r);
        if (exam == null) {
            return Json.fail("考试记录不存在");
        }
        JSONArray list = new JSONArray();
        for (Object id : exam.getJSONArray("questionIds")) {
            JSONObject q = store.byId("questions", (String) id);
            JSONObject a = exam.getJSONObject("answers").getJSONObject((String) id);
            JSONArray chosen = a == null ? new JSONArray() : a.getJSONArray("itemIds");
            JSONObject shown = Json.pick(q, "id", "type", "description", "score", "answerExplain");
            JSONArray items = new JSONArray();
            for (Object o : q.getJSONArray("questionItems")) {
                JSONObject item = Json.pick((JSONObject) o);
                item.put("selected", chosen.contains(item.getString("id")) ? "1" : "0");
                items.add(item);
            }
            shown.put("questionItems", items);
            list.add(shown);
        }
        return Json.ok(Json.of("list", list));
    }

    private Object history(Req r) {
        List<JSONObject> rows = new ArrayList<>();
        for (Object o : store.table("examRecords")) {
            JSONObject e = (JSONObject) o;
            if (e.getString("userId").equals(r.userId()) && e.containsKey("endDate")) {
                rows.add(Json.pick(e, "id", "trainId", "courseCategoryId", "type", "result", "score", "startDate", "endDate"));
            }
        }
        rows.sort((a, b) -> Long.compare(b.getLongValue("id"), a.getLongValue("id")));
        return Json.ok(Json.page(r, rows));
    }
}
