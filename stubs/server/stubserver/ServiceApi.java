// Stand-in backend: complaints, tip-offs, job ads, salaries, evaluations, laws and health
// self-checks of the stand-in server (lists page and filter the stored rows; adds store them).
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.exam.train.util.MyUrl;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

class ServiceApi {
    private final Store store;

    ServiceApi(StandInServer srv, Store store) {
        this.store = store;
        srv.route(MyUrl.COMPLAINLIST, r -> mine(r, "complaints", "createDate"));
        srv.route(MyUrl.COMPLAINADD, this::addComplaint);
        srv.route(MyUrl.REPORTLIST, r -> mine(r, "tipoffs", "createDate"));
        srv.route(MyUrl.REPORTADD, this::addTipoff);
        srv.route(MyUrl.RECRUITLIST, this::jobAds);
        srv.route(MyUrl.GETRECRUITTYPE, r -> Json.ok(store.object("workCategories").getJSONArray(r.tail)));
        srv.route(MyUrl.APPLYJOB, this::applyJob);
        srv.route(MyUrl.GETSALARYLIST, r -> mine(r, "salaries", "month"));
        srv.route(MyUrl.GETFIRSTSALARY, this::latestSalary);
        srv.route(MyUrl.GETSALARYDETAIL, this::salary);
        srv.route(MyUrl.CONFIRMSALARY, this::confirmSalary);
        srv.route(MyUrl.GETEVALUATELIST, this::evaluations);
        srv.route(MyUrl.GETEVALUATEDETAIL, this::evaluationItems);
        srv.route(MyUrl.GETLASTWORKEREVALUATE, this::latestEvaluation);
        srv.route(MyUrl.GETKNOWNLEGELIST, this::laws);
        srv.route(MyUrl.KNOWNLEGDETAIL, this::law);
        // The home card shows the newest law of the type the law list asks for (KnownlegeListActivity's typeId).
        srv.route(MyUrl.GETLASTKNOWNLEGE, r -> Json.ok(newest(store.table("laws").stream()
                .filter(l -> "falvfagui".equals(((JSONObject) l).getString("typeId"))).collect(Collectors.toList()), "createDate")));
        srv.route(MyUrl.SELFCHECKDEFAULTINFO, this::selfCheckDefaults);
        srv.route(MyUrl.SELFCHECKSAVE, this::saveSelfCheck);
        srv.route(MyUrl.SELFCHECKLIST, this::selfChecks);
        srv.route(MyUrl.SELFCHECKDETAIL, this::selfCheck);
    }

    /** The session user's rows of a table, newest first by the given key. */
    private List<JSONObject> rowsOf(Req r, String table, String newestKey) {
        List<JSONObject> rows = new ArrayList<>();
        for (Object o : store.table(table)) {
            if (r.userId().equals(((JSONObject) o).getString("userId"))) {
                rows.add((JSONObject) o);
            }
        }
        rows.sort((a, b) -> Json.str(b, newestKey).compareTo(Json.str(a, newestKey)));
        return rows;
    }

    private Object mine(Req r, String table, String newestKey) {
        return Json.ok(Json.page(r, rowsOf(r, table, newestKey)));
    }

    private static JSONObject newest(List<Object> rows, String key) {
        JSONObject best = null;
        for (Object o : rows) {
            if (best == null || Json.str((JSONObject) o, key).compareTo(Json.str(best, key)) > 0) {
                best = (JSONObject) o;
            }
        }
        return best;
    }

    private JSONObject mineById(Req r, String table, String id) {
        JSONObject row = store.byId(table, id);
        return row != null && r.userId().equals(row.getString("userId")) ? row : null;
    }

    // ---- complaints and tip-offs ---------------------------------------------------------

    private Object addComplaint(Req r) {
        if (r.get("content").isEmpty()) {
            return Json.fail("请输入申诉内容");
        }
        store.insert("complaints", Json.of("userId", r.userId(), "appealName", r.account().getString("name"), "content", r.get("content"),
                "attachmentId", r.get("attachmentId"), "state", 1, "updateDate", Store.now()));
        return Json.ok("申诉已提交", null);
    }

    private Object addTipoff(Req r) {
        if (r.get("name").isEmpty() || r.get("unitName").isEmpty() || r.get("content").isEmpty()) {
            return Json.fail("请填写完整的举报信息");
        }
        store.insert("tipoffs", Json.of("userId", r.userId(), "tipOffName", r.account().getString("name"), "createBy", r.userId(),
                "name", r.get("name"), "unitName", r.get("unitName"), "content", r.get("content"), "attachmentId", r.get("attachmentId"),
                "objectType", r.account().getString("accountType"), "objectId", r.userId(), "state", 1));
        return Json.ok("举报已提交", null);
    }

    // ---- job ads -------------------------------------------------------------------------

    private Object jobAds(Req r) {
        List<String> trades = r.get("workCategoryIds").isEmpty() ? Collections.<String>emptyList()
                : Arrays.asList(r.get("workCategoryIds").split(","));
        List<JSONObject> rows = new ArrayList<>();
        for (Object o : store.table("jobAds")) {
            JSONObject ad = (JSONObject) o;
            boolean area = r.get("areaIds").isEmpty() || Arrays.asList(ad.getString("areaIds").split(",")).contains(r.get("areaIds"));
            boolean trade = trades.isEmpty();
            for (String id : ad.getString("workCategoryIds").split(",")) {
                trade |= trades.contains(id);
            }
            if (area && trade) {
                rows.add(ad);
            }
        }
        rows.sort((a, b) -> b.getString("createDate").compareTo(a.getString("createDate")));
        return Json.ok(Json.page(r, rows));
    }

    private Object applyJob(Req r) {
        JSONObject ad = store.byId("jobAds", r.get("recruitInfoId"));
        if (ad == null) {
            return Json.fail("招聘信息不存在");
        }
        if (Store.now().substring(0, 10).compareTo(ad.getString("endDate").substring(0, 10)) > 0) {
            return Json.fail("该职位已截止招聘");
        }
        if (r.get("name").isEmpty() || r.get("phone").isEmpty()) {
            return Json.fail("请填写姓名和联系电话");
        }
        store.insert("jobApplications", Json.of("userId", r.userId(), "recruitInfoId", ad.getString("id"), "name", r.get("name"),
                "phone", r.get("phone"), "memo", r.get("memo")));
        return Json.ok("申请已提交，请等待企业联系", null);
    }

    // ---- salaries ------------------------------------------------------------------------

    private Object latestSalary(Req r) {
        List<JSONObject> rows = rowsOf(r, "salaries", "month");
        return Json.ok(rows.isEmpty() ? null : rows.get(0));
    }

    private Object salary(Req r) {
        JSONObject s = mineById(r, "salaries", r.get("id"));
        return s == null ? Json.fail("工资单不存在") : Json.ok(s);
    }

    /** Confirms a paid-in payslip (state 2) once. */
    private Object confirmSalary(Req r) {
        JSONObject s = mineById(r, "salaries", r.get("id"));
        if (s == null) {
            return Json.fail("工资单不存在");
        }
        if (s.getIntValue("state") != 2) {
            return Json.fail("工资未到账，不能确认");
        }
        if (s.getIntValue("isConfirm") == 1) {
            return Json.fail("该工资单已确认");
        }
        s.put("isConfirm", 1);
        return Json.ok("已确认工资到账", null);
    }

    // ---- evaluations: the total is the base score plus each item's score -----------------

    private JSONObject evaluationRow(JSONObject e) {
        int total = store.number("evaluationBaseScore");
        for (Object o : e.getJSONArray("items")) {
            total += ((JSONObject) o).getIntValue("score");
        }
        JSONObject row = Json.pick(e, "id", "name", "teamName", "evaluateTime", "evaluatePeople");
        row.put("totalScore", String.valueOf(total));
        return row;
    }

    private Object evaluations(Req r) {
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject e : rowsOf(r, "evaluations", "evaluateTime")) {
            rows.add(evaluationRow(e));
        }
        return Json.ok(Json.page(r, rows));
    }

    private Object evaluationItems(Req r) {
        JSONObject e = mineById(r, "evaluations", r.get("id"));
        if (e == null) {
            return Json.fail("考核记录不存在");
        }
        List<JSONObject> items = new ArrayList<>();
        for (Object o : e.getJSONArray("items")) {
            JSONObject item = Json.pick((JSONObject) o);
            item.put("evaluatePeople", e.getString("evaluatePeople"));
            item.put("evaluateTime", e.getString("evaluateTime"));
            items.add(item);
        }
        return Json.ok(Json.page(r, items));
    }

    /** The newest evaluation with its total and its first deduction (if any). */
    private Object latestEvaluation(Req r) {
        List<JSONObject> rows = rowsOf(r, "evaluations", "evaluateTime");
        if (rows.isEmpty()) {
            return Json.ok(null);
        }
        JSONObject row = evaluationRow(rows.get(0));
        for (Object o : rows.get(0).getJSONArray("items")) {
            JSONObject item = (JSONObject) o;
            if (!Json.str(item, "parentAssessStandardName").isEmpty()) {
                row.putAll(Json.pick(item, "parentAssessStandardName", "behavior", "scoreString", "score"));
                break;
            }
        }
        return Json.ok(row);
    }

    // ---- laws: read marks are kept per user ----------------------------------------------

    private Object laws(Req r) {
        List<JSONObject> rows = new ArrayList<>();
        String type = r.get("typeId");
        for (Object o : store.table("laws")) {
            JSONObject law = (JSONObject) o;
            if (type.isEmpty() || type.equals(law.getString("typeId"))) {
                JSONObject row = Json.pick(law, "id", "name", "createDate");
                row.put("isRead", readBy(law).contains(r.userId()));
                rows.add(row);
            }
        }
        rows.sort((a, b) -> b.getString("createDate").compareTo(a.getString("createDate")));
        return Json.ok(Json.page(r, rows).getJSONArray("list"));
    }

    private static JSONArray readBy(JSONObject law) {
        if (!law.containsKey("readBy")) {
            law.put("readBy", new JSONArray());
        }
        return law.getJSONArray("readBy");
    }

    private Object law(Req r) {
        JSONObject law = store.byId("laws", r.get("id"));
        if (law == null) {
            return Json.fail("内容不存在");
        }
        if (!readBy(law).contains(r.userId())) {
            readBy(law).add(r.userId());
        }
        return Json.ok(Json.pick(law, "id", "name", "content", "createDate"));
    }

    // ---- health self-checks --------------------------------------------------------------

    private Object selfCheckDefaults(Req r) {
        JSONObject a = r.account();
        String id = a.getString("idCard");
        return Json.ok(Json.of("name", a.getString("name"), "mobile", a.getString("mobile"),
                // The app reads sex 0 as 男 and 1 as 女; the 17th id digit is odd for men.
                "sex", Integer.parseInt(id.substring(16, 17)) % 2 == 1 ? 0 : 1,
                "birthday", id.substring(6, 10) + "-" + id.substring(10, 12) + "-" + id.substring(12, 14),
                "identityType", "身份证", "identityNum", id));
    }

    private Object saveSelfCheck(Req r) {
        JSONObject dto = r.json.getJSONObject("healthSelfCheckDTO");
        if (dto == null || Json.str(dto, "selfCheckPersonType").isEmpty() || Json.str(dto, "healthStatus").isEmpty()) {
            return Json.fail("请填写完整的自检信息");
        }
        JSONObject row = Json.pick(dto);
        row.put("userId", r.userId());
        row.put("state", 1);
        row.put("reportDate", Store.now());
        row.put("reportName", r.account().getString("name"));
        JSONArray travel = r.json.getJSONArray("travelHistoryDTOList");
        row.put("travelHistoryDTOList", travel == null ? new JSONArray() : travel);
        store.insert("healthChecks", row);
        row.put("codeNum", "JK" + row.getString("id"));
        return Json.ok("提交成功", null);
    }

    /** state 1 = being handled, 2 = closed. */
    private Object selfChecks(Req r) {
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject c : rowsOf(r, "healthChecks", "reportDate")) {
            if (r.get("state").isEmpty() || r.get("state").equals(c.getString("state"))) {
                JSONObject row = Json.pick(c);
                row.remove("travelHistoryDTOList");
                rows.add(row);
            }
        }
        return Json.ok(Json.page(r, rows));
    }

    private Object selfCheck(Req r) {
        JSONObject c = mineById(r, "healthChecks", r.get("healthId"));
        if (c == null) {
            return Json.fail("自检记录不存在");
        }
        JSONObject vo = Json.pick(c);
        vo.remove("travelHistoryDTOList");
        JSONArray travel = new JSONArray();
        for (Object o : c.getJSONArray("travelHistoryDTOList")) {
            JSONObject t = (JSONObject) o;
            // The area id the wheel gave (the detail names it from the area tree), else the address text.
            String area = Json.str(t, "areaId").isEmpty() ? Json.str(t, "address") : t.getString("areaId");
            travel.add(Json.of("areaId", area, "startDate", t.getString("startDate"), "endDate", t.getString("endDate")));
        }
        return Json.ok(Json.of("healthSelfCheckProcessVO", Json.of("healthSelfCheckVO", vo, "travelHistoryDTOList", travel)));
    }
}
