// Stand-in backend: what the home shell and its tabs ask for — profiles and work cards, the
// message centre, the signature/document gate, the manager's charts, QR codes, training sign-in,
// real-name certification, exit/leave applications, bank cards, e-signature and WeChat binding.
package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.exam.train.util.MyUrl;

import java.util.ArrayList;
import java.util.List;

class HomeApi {
    /** A page of one exit/leave application, which its progress steps link to. */
    static final String REVIEW_PAGE = "/review/";
    private final StandInServer srv;
    private final Store store;

    HomeApi(StandInServer srv, Store store) {
        this.srv = srv;
        this.store = store;
        srv.route(MyUrl.WORKERDETAILINFO, this::workerInfo);
        srv.route(MyUrl.GETADMINDETAILINFO, this::managerInfo);
        srv.route(MyUrl.GETWORKERCARDINFO, this::workerCards);
        srv.route(MyUrl.GETADMINCARDINFO, this::managerCards);
        srv.route(MyUrl.AreaTree, r -> Json.ok(store.table("areaTree")));
        srv.route(MyUrl.SELFCHECKDICT, r -> Json.ok(store.object("selfCheckDict")));
        srv.route(MyUrl.GETCONFIRM, this::confirmState);
        srv.route(MyUrl.SAVECONFIRM, this::saveConfirm);
        srv.route(MyUrl.MESSAGELIST, this::messages);
        srv.route(MyUrl.MESSAGEREADFLAG, this::markRead);
        srv.route(MyUrl.GETHOME_01, this::entryTrainingChart);
        srv.route(MyUrl.GETHOME_02, this::dailyTrainingChart);
        srv.route(MyUrl.QRCODEWORKER, this::myQrCode);
        srv.route(MyUrl.QRCODEDECRYPT, this::decryptQr);
        srv.route(MyUrl.SIGNIN, r -> sign(r, true));
        srv.route(MyUrl.SIGNOUT, r -> sign(r, false));
        srv.route(MyUrl.AGREEMENTRECORD, this::agreement);
        srv.route(MyUrl.CERTOPTION, this::certify);
        srv.route(MyUrl.WORKER_EXIT_INFO, this::workerExitInfo);
        srv.route(MyUrl.ADMIN_EXIT_INFO, this::managerExitInfo);
        srv.route(MyUrl.WORKER_EXIT_APPLY, r -> applyExit(r, "worker"));
        srv.route(MyUrl.ADMIN_EXIT_APPLY, r -> applyExit(r, "manager"));
        srv.route(MyUrl.WORKER_EXIT_LIST, this::exitList);
        srv.route(MyUrl.ADMIN_EXIT_LIST, this::exitList);
        srv.route(REVIEW_PAGE, this::reviewPage);
        srv.route(MyUrl.BANK_NAME_LIST, r -> Json.ok(store.table("banks")));
        srv.route(MyUrl.UPDATE_BANK_CARD, this::updateBankCard);
        srv.route(MyUrl.GETESIGNPICTUREWORKER, this::signatureUrl);
        srv.route(MyUrl.GETESIGNPICTUREMANAGER, this::signatureUrl);
        srv.route(MyUrl.SAVEESIGNPICTUREWORKER, this::saveSignature);
        srv.route(MyUrl.SAVEESIGNPICTUREMANAGER, this::saveSignature);
        srv.route(MyUrl.BANGWXWORKER, this::bindWechat);
        srv.route(MyUrl.BANGWXMANAGER, this::bindWechat);
        srv.route(MyUrl.UNBANGWXWORKER, this::unbindWechat);
        srv.route(MyUrl.UNBANGWXMANAGER, this::unbindWechat);
    }

    // ---- profiles and cards --------------------------------------------------------------

    private JSONObject worker(Req r) {
        String id = r.get("workerExistId").isEmpty() ? r.account().getString("workerExistId") : r.get("workerExistId");
        return store.byId("workers", id);
    }

    private JSONObject manager(Req r) {
        return store.byId("managers", r.account().getString("managerExistId"));
    }

    /** A worker's team entry joined with its team and the worker's own fields (a UserBean). */
    private JSONObject card(JSONObject worker, JSONObject entry) {
        JSONObject team = store.byId("teams", entry.getString("teamId"));
        JSONObject account = store.byId("accounts", worker.getString("userId"));
        JSONObject c = Json.pick(entry);
        c.put("teamName", Json.str(team, "teamName"));
        c.put("unitName", Json.str(team, "unitName"));
        c.put("teamLeaderFlag", Json.str(team, "teamLeaderFlag"));
        c.put("workerName", worker.getString("name"));
        c.put("photo", worker.getString("photo"));
        c.put("openId", Json.str(account, "openId"));
        return c;
    }

    private Object workerInfo(Req r) {
        JSONObject w = worker(r);
        if (w == null) {
            return Json.fail("未找到工人信息");
        }
        JSONObject info = Json.pick(w);
        JSONArray teams = new JSONArray();
        for (Object o : w.getJSONArray("teamList")) {
            teams.add(card(w, (JSONObject) o));
        }
        info.put("teamList", teams);
        return Json.ok(info);
    }

    private Object managerInfo(Req r) {
        JSONObject m = manager(r);
        return m == null ? Json.fail("未找到管理人员信息") : Json.ok(m);
    }

    private Object workerCards(Req r) {
        JSONObject w = worker(r);
        JSONArray cards = new JSONArray();
        for (Object o : w == null ? new JSONArray() : w.getJSONArray("teamList")) {
            cards.add(card(w, (JSONObject) o));
        }
        return Json.ok(cards);
    }

    private Object managerCards(Req r) {
        JSONObject m = manager(r);
        JSONArray cards = new JSONArray();
        if (m != null) {
            JSONObject c = Json.pick(m, "managerId", "managerRecordId", "name", "photo", "isRealName", "jobPosition",
                    "workState", "workStateName", "unitName", "exitApprovalFlag");
            c.put("deptName", m.getString("managerDept"));
            c.put("openId", Json.str(r.account(), "openId"));
            cards.add(c);
        }
        return Json.ok(cards);
    }

    // ---- signature and document gate -----------------------------------------------------

    /** 0 = no e-signature yet, 1 = safety documents not yet accepted, 2 = nothing to do. */
    private Object confirmState(Req r) {
        JSONObject a = r.account();
        JSONObject c = Json.pick(store.object("confirmDocuments"));
        c.put("status", Json.str(a, "signature").isEmpty() ? 0 : a.getBooleanValue("documentsConfirmed") ? 2 : 1);
        return Json.ok(c);
    }

    private Object saveConfirm(Req r) {
        r.account().put("documentsConfirmed", true);
        return Json.ok("确认成功", null);
    }

    private Object signatureUrl(Req r) {
        boolean has = !Json.str(r.account(), "signature").isEmpty();
        return Json.ok(has ? "/files/sign/" + r.userId() + ".png" : "");
    }

    private Object saveSignature(Req r) {
        String image = r.get("electronicSignature");
        if (image.isEmpty()) {
            return Json.fail("签名不能为空");
        }
        r.account().put("signature", image);
        return Json.ok("签名保存成功", null);
    }

    // ---- messages ------------------------------------------------------------------------

    private Object messages(Req r) {
        String phone = r.get("phone").isEmpty() ? r.account().getString("mobile") : r.get("phone");
        JSONArray tabs = store.table("messageTabs");
        int tab = r.getInt("type", 0);
        List<JSONObject> mine = new ArrayList<>();
        for (Object o : store.table("messages")) {
            if (phone.equals(((JSONObject) o).getString("phone"))) {
                mine.add((JSONObject) o);
            }
        }
        mine.sort((a, b) -> b.getString("createDate").compareTo(a.getString("createDate")));
        List<JSONObject> shown = new ArrayList<>();
        JSONArray items = new JSONArray();
        int unread = 0;
        for (int i = 0; i < tabs.size(); i++) {
            int num = 0;
            for (JSONObject m : mine) {
                if (inTab(tabs.getJSONObject(i), m)) {
                    num += "1".equals(m.getString("read")) ? 0 : 1;
                    if (i == tab) {
                        shown.add(asBean(m));
                    }
                }
            }
            items.add(Json.of("name", tabs.getJSONObject(i).getString("name"), "num", String.valueOf(num)));
        }
        for (JSONObject m : mine) {
            unread += "1".equals(m.getString("read")) ? 0 : 1;
        }
        JSONObject page = Json.page(r, shown);
        page.put("items", items);
        page.put("unReadCount", unread);
        page.put("totalCount", mine.size());
        return Json.ok(page);
    }

    private static boolean inTab(JSONObject tab, JSONObject message) {
        JSONArray types = tab.getJSONArray("types");
        return types.isEmpty() || types.contains(message.getString("type"));
    }

    /** MessageBean: its data goes out as JSON text, as MessageDetailActivity parses it. */
    private static JSONObject asBean(JSONObject m) {
        JSONObject b = Json.pick(m);
        Object data = m.get("data");
        b.put("data", data == null || data instanceof String ? data : JSON.toJSONString(data));
        b.put("updateDate", m.containsKey("updateDate") ? m.get("updateDate") : m.get("createDate"));
        return b;
    }

    private Object markRead(Req r) {
        JSONObject m = store.byId("messages", r.get("id"));
        if (m == null || !m.getString("phone").equals(r.account().getString("mobile"))) {
            return Json.fail("消息不存在");
        }
        m.put("read", "1");
        m.put("updateDate", Store.now());
        return Json.ok("已读", null);
    }

    // ---- manager charts: counted from the stored trainees and sign-ins --------------------

    private String signState(String trainId, String userId) {
        for (Object o : store.table("signRecords")) {
            JSONObject s = (JSONObject) o;
            if (trainId.equals(s.getString("trainId")) && userId.equals(s.getString("userId"))) {
                return s.containsKey("signOutTime") ? "done" : "in";
            }
        }
        return "none";
    }

    private List<JSONObject> plans(int type) {
        List<JSONObject> list = new ArrayList<>();
        for (Object o : store.table("trainPlans")) {
            if (((JSONObject) o).getIntValue("type") == type) {
                list.add((JSONObject) o);
            }
        }
        return list;
    }

    private Object entryTrainingChart(Req r) {
        int real = 0, none = 0, in = 0, done = 0;
        for (JSONObject p : plans(2)) {
            for (Object u : p.getJSONArray("trainees")) {
                JSONObject w = store.find("workers", "userId", (String) u);
                if (w != null && "已实名".equals(w.getJSONArray("teamList").getJSONObject(0).getString("isRealName"))) {
                    real++;
                }
                String state = signState(p.getString("id"), (String) u);
                none += state.equals("none") ? 1 : 0;
                in += state.equals("in") ? 1 : 0;
                done += state.equals("done") ? 1 : 0;
            }
        }
        JSONObject team = store.table("teams").getJSONObject(0);
        return Json.ok(Json.of("projectName", team.getString("projectName"), "realNumber", real, "noTrainNumber", none,
                "inTrainNumber", in, "trainNumber", done));
    }

    private Object dailyTrainingChart(Req r) {
        int arrived = 0, took = 0;
        for (Object o : store.table("workers")) {
            JSONObject w = (JSONObject) o;
            if ("2".equals(w.getJSONArray("teamList").getJSONObject(0).getString("workerState"))) {
                arrived++;
                boolean joined = false;
                for (JSONObject p : plans(4)) {
                    joined |= !signState(p.getString("id"), w.getString("userId")).equals("none");
                }
                took += joined ? 1 : 0;
            }
        }
        return Json.ok(Json.of("arrivalUserIds", arrived, "participateNumber", took, "unParticipateNumber", arrived - took));
    }

    // ---- QR codes, sign-in, certification ------------------------------------------------

    private Object myQrCode(Req r) {
        String id = r.account().getString("workerExistId");
        return id.isEmpty() ? Json.fail("仅工人有进场二维码") : Json.ok("/files/qr/worker/" + id + ".png");
    }

    private Object decryptQr(Req r) {
        String plain = AuthApi.decrypt(r.get("encrypt"));
        if (plain == null || !plain.contains(":")) {
            return Json.fail("无效的二维码");
        }
        String[] parts = plain.split(":", 2);
        if (parts[0].equals("cert")) {
            JSONObject a = store.byId("accounts", parts[1]);
            if (a == null) {
                return Json.fail("无效的二维码");
            }
            return Json.ok(Json.of("certStatus", a.getIntValue("certStatus"), "userId", a.getString("id"), "orgId", a.getString("orgId"),
                    "trueName", a.getString("name"), "accountType", a.getString("accountType"),
                    "workerExistId", a.getString("workerExistId"), "managerExistId", a.getString("managerExistId"),
                    "idCard", a.getString("idCard")));
        }
        return Json.ok(plain);
    }

    private Object sign(Req r, boolean in) {
        JSONObject plan = store.byId("trainPlans", r.get("trainId"));
        if (plan == null) {
            return Json.fail("培训不存在");
        }
        if (!plan.getJSONArray("trainees").contains(r.userId())) {
            return Json.fail("您不在该培训的人员名单中");
        }
        JSONObject record = null;
        for (Object o : store.table("signRecords")) {
            JSONObject s = (JSONObject) o;
            if (plan.getString("id").equals(s.getString("trainId")) && r.userId().equals(s.getString("userId"))) {
                record = s;
            }
        }
        if (in) {
            if (record != null) {
                return Json.fail("您已签到，无需重复签到");
            }
            store.insert("signRecords", Json.of("trainId", plan.getString("id"), "userId", r.userId(), "signInTime", Store.now()));
            return Json.ok("签到成功", plan.getString("name") + " 签到成功");
        }
        if (record == null) {
            return Json.fail("您还未签到，不能签退");
        }
        if (record.containsKey("signOutTime")) {
            return Json.fail("您已签退，无需重复签退");
        }
        record.put("signOutTime", Store.now());
        return Json.ok("签退成功", plan.getString("name") + " 签退成功");
    }

    private Object agreement(Req r) {
        store.insert("agreements", Json.of("userId", r.userId(), "objectType", r.get("objectType"), "objectId", r.get("objectId")));
        return Json.ok("已同意", null);
    }

    private Object certify(Req r) {
        JSONObject a = store.byId("accounts", r.get("userId"));
        if (a == null || !a.getString("idCard").equalsIgnoreCase(r.get("idCard")) || !a.getString("name").equals(r.get("trueName"))) {
            return Json.fail("实名信息不一致，认证失败");
        }
        a.put("certStatus", 1);
        JSONObject w = store.byId("workers", a.getString("workerExistId"));
        for (Object o : w == null ? new JSONArray() : w.getJSONArray("teamList")) {
            ((JSONObject) o).put("isRealName", "已实名");
        }
        JSONObject m = store.byId("managers", a.getString("managerExistId"));
        if (m != null) {
            m.put("isRealName", "已实名");
        }
        return Json.ok("实名认证成功", null);
    }

    // ---- exit (worker) / leave (manager) applications ------------------------------------

    private Object workerExitInfo(Req r) {
        JSONObject w = store.byId("workers", r.get("workerId"));
        if (w == null) {
            return Json.fail("暂无相关数据");
        }
        JSONObject entry = w.getJSONArray("teamList").getJSONObject(0);
        JSONObject team = store.byId("teams", entry.getString("teamId"));
        return Json.ok(Json.of("exitApprovalFlag", entry.getString("exitApprovalFlag"), "workerEnterExitRecordId", entry.getString("workerExitId"),
                "name", w.getString("name"), "code", w.getString("code"), "mobile", w.getString("mobile"),
                "teamLeaderFlag", team.getString("teamLeaderFlag"), "teamName", team.getString("teamName"),
                "ygdwName", team.getString("unitName"), "sgxmbName", team.getString("projectName"), "enterTime", team.getString("enterTime"),
                "handlerId", w.getString("handlerId"), "handlerName", w.getString("handlerName"), "handlerPhone", w.getString("handlerPhone"),
                "type", "0"));
    }

    private Object managerExitInfo(Req r) {
        JSONObject m = store.find("managers", "managerId", r.get("managerId"));
        if (m == null) {
            return Json.fail("暂无相关数据");
        }
        JSONObject info = Json.pick(m, "code", "name", "jobPosition", "unitName", "exitApprovalFlag", "mobile", "managerRecordId",
                "handlerId", "handlerType", "handlerName", "handlerPhone");
        info.put("managerDeptName", m.getString("managerDept"));
        return Json.ok(info);
    }

    private Object applyExit(Req r, String kind) {
        JSONObject flagHolder;
        if (kind.equals("worker")) {
            JSONObject w = store.byId("workers", r.account().getString("workerExistId"));
            flagHolder = w == null ? null : w.getJSONArray("teamList").getJSONObject(0);
        } else {
            flagHolder = store.byId("managers", r.account().getString("managerExistId"));
        }
        if (flagHolder == null) {
            return Json.fail("暂无相关数据");
        }
        if (!"0".equals(flagHolder.getString("exitApprovalFlag"))) {
            return Json.fail("已有申请在审批中");
        }
        flagHolder.put("exitApprovalFlag", "1");
        String title = kind.equals("worker") ? "退场申请" : "离岗申请";
        String id = store.newId();
        JSONArray progress = new JSONArray();
        progress.add(Json.of("id", store.newId(), "date", Store.now(), "content", "提交" + title + "，等待" + r.get("handlerName") + "审批",
                "status", "已提交", "link", srv.baseUrl() + REVIEW_PAGE + id));
        store.insert("exitReviews", Json.of("id", id, "kind", kind, "userId", r.userId(), "name", r.get("name") + "的" + title,
                "handlerName", r.get("handlerName"), "date", Store.now(), "status", "1", "showStep", true,
                "application", Json.pick(r.json), "progress", progress));
        return Json.ok("申请已提交", null);
    }

    /** GET /review/{id}: the application's own page, with its steps. */
    private Object reviewPage(Req r) {
        JSONObject e = store.byId("exitReviews", r.tail);
        if (e == null || !e.getString("userId").equals(r.userId())) {
            return new StandInServer.Raw("text/html;charset=utf-8", null);
        }
        StringBuilder html = new StringBuilder("<html><body><h3>").append(e.getString("name")).append("</h3><p>审批人：")
                .append(e.getString("handlerName")).append("</p><ul>");
        for (Object o : e.getJSONArray("progress")) {
            JSONObject step = (JSONObject) o;
            html.append("<li>").append(step.getString("date")).append(' ').append(step.getString("status")).append('：')
                    .append(step.getString("content")).append("</li>");
        }
        return new StandInServer.Raw("text/html;charset=utf-8", html.append("</ul></body></html>").toString()
                .getBytes(java.nio.charset.StandardCharsets.UTF_8));
    }

    /** A worker's records show the status as text (WorkerExitListBean), a manager's as the code (AdminExitListBean). */
    private static final String[] WORKER_STATUS = {"", "待审核", "已拒绝", "已同意"};

    /** status 0 = all, 1 = waiting, 2 = refused, 3 = agreed. */
    private Object exitList(Req r) {
        List<JSONObject> rows = new ArrayList<>();
        for (Object o : store.table("exitReviews")) {
            JSONObject e = (JSONObject) o;
            if (e.getString("userId").equals(r.userId()) && (r.get("status").equals("0") || r.get("status").equals(e.getString("status")))) {
                JSONObject row = Json.pick(e, "id", "name", "handlerName", "date", "status", "showStep", "progress");
                if (e.getString("kind").equals("worker")) {
                    row.put("status", WORKER_STATUS[e.getIntValue("status")]);
                }
                rows.add(0, row);
            }
        }
        return Json.ok(Json.page(r, rows));
    }

    // ---- bank card, WeChat ---------------------------------------------------------------

    private Object updateBankCard(Req r) {
        JSONObject bank = store.find("banks", "code", r.get("bankCode"));
        if (bank == null || r.get("bankAccountCode").isEmpty()) {
            return Json.fail("请填写银行卡号并选择开户银行");
        }
        JSONObject w = store.byId("workers", r.account().getString("workerExistId"));
        for (Object o : w == null ? new JSONArray() : w.getJSONArray("teamList")) {
            JSONObject entry = (JSONObject) o;
            if (entry.getString("workerExitId").equals(r.get("workerExitId"))) {
                entry.put("bankAccountCode", r.get("bankAccountCode"));
                entry.put("bankCode", bank.getString("code"));
                entry.put("bankAccountName", bank.getString("name"));
                return Json.ok("修改成功", null);
            }
        }
        return Json.fail("未找到该班组记录");
    }

    private Object bindWechat(Req r) {
        String openId = r.get("openId");
        if (openId.isEmpty()) {
            return Json.fail("没有获取到微信信息");
        }
        if (store.find("accounts", "openId", openId) != null) {
            return Json.fail("该微信已绑定其他账号");
        }
        r.account().put("openId", openId);
        return Json.ok("绑定微信成功", null);
    }

    private Object unbindWechat(Req r) {
        if (Json.str(r.account(), "openId").isEmpty()) {
            return Json.fail("当前账号未绑定微信");
        }
        r.account().put("openId", "");
        return Json.ok("解绑微信成功", null);
    }
}
