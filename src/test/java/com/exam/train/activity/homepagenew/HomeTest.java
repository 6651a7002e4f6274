/*
 * Robolectric tests of the main screen after login, covering tab switching, the signature and
 * document gate, the worker and manager dashboards, and the links from tiles and cards to other
 * screens. Each test seeds or edits the in-memory `server.store()` before or after logging in,
 * then drives the UI and checks what the screens show and which screen each click starts. `home`
 * logs in, advances the main looper's clock and polls until the cards for the chosen role are
 * visible. `opens` and `assertOpens` empty the application's queue of started intents before
 * clicking, so the intent they return comes from that click and not from an earlier start. The
 * remote-config test swaps the defaults and restores them in `finally`.
 */
package com.exam.train.activity.homepagenew;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.exam.train.AppTestBase;
import com.exam.train.R;
import com.exam.train.activity.exam.ExamHistoryListActivity;
import com.exam.train.activity.exam.ExamLookBackActivity;
import com.exam.train.activity.login.LoginActivity;
import com.exam.train.activity.other.MessageNotifyListActivity;
import com.exam.train.activity.other.ReadSafeNotifyViewActivity;
import com.exam.train.activity.other.WorkerInfoActivity;
import com.exam.train.activity.othernew.AdminInfoActivity;
import com.exam.train.activity.othernew.ComplainListActivity;
import com.exam.train.activity.othernew.CreditListActivity;
import com.exam.train.activity.othernew.KnownlegeListActivity;
import com.exam.train.activity.othernew.RecruitListActivity;
import com.exam.train.activity.othernew.ReportListActivity;
import com.exam.train.activity.othernew.SalaryDetailActivity;
import com.exam.train.activity.othernew.SalaryListActivity;
import com.exam.train.activity.othernew.TrainExamCourseActivityNew;
import com.exam.train.activity.othernew.TrainExamListActivityNew;
import com.exam.train.activity.selfcheck.SelfCheckListActivity;
import com.exam.train.activity.selfcheck.SelfCheckSaveActivity;
import com.exam.train.activity.selfstudy.SelfStudyActivity;
import com.exam.train.dialog.TipDialog;
import com.exam.train.dialog.TipImgDialog;
import com.exam.train.util.FileSdcardUtil;
import com.exam.train.util.MyUrl;
import com.exam.train.util.PrefereUtil;
import com.exam.train.util.Tools;
import com.example.signaturepad.SignatureActivity;
import com.example.x5.SystemWebViewActivity;
import com.umeng.cconfig.UMRemoteConfig;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class HomeTest extends AppTestBase {

    /** Logs in and lets tab 1 load its cards (it reloads 1 s after its resume). */
    private static MainActivityNew home(boolean manager) throws Exception {
        // The result is cast to `MainActivityNew`, so a login that lands on any other screen fails
        // here with a `ClassCastException` instead of at a later assertion.
        final MainActivityNew home = (MainActivityNew) login(manager);
        // Delayed tasks on Robolectric's paused main looper run only once its clock reaches their
        // due time, so the clock is moved forward rather than just idled.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        final HomeFragment01New tab = home.mHomeFragment01New;
        // Both roles need the law and exam cards. A manager also needs the admin layout and both
        // chart beans loaded, and a worker needs the salary and credit cards, so the returned
        // screen has every card its tests read.
        waitUntil(() -> tab.layout_bg_law.getVisibility() == View.VISIBLE && tab.layout_bg_exam.getVisibility() == View.VISIBLE
                && (manager ? tab.layout_admin.getVisibility() == View.VISIBLE && tab.mMainChartBean01 != null && tab.mMainChartBean02 != null
                : tab.layout_bg_salary.getVisibility() == View.VISIBLE && tab.layout_bg_credit.getVisibility() == View.VISIBLE));
        return home;
    }

    /** Clicks a view and returns the intent of the screen that the click starts (null if none). */
    private static Intent opens(View view) {
        Intent started;
        // `getNextStartedActivity` removes the intent it returns, so looping until null drops
        // every start queued before this click, such as the one that opened the home screen.
        do {
            started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        } while (started != null);
        view.performClick();
        idle();
        // Only one intent is removed after the click, so if the click starts two screens, this
        // returns the first.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    private static void assertOpens(Class<?> screen, View view) {
        Intent intent = opens(view);
        // A null intent becomes a null class name, so a click that starts nothing fails as an
        // unequal assertion instead of a `NullPointerException`.
        assertEquals(screen.getName(), intent == null ? null : intent.getComponent().getClassName());
    }

    private static String text(View root, int id) {
        // The view must be a `TextView` (or a subclass) and must exist under `root`; otherwise
        // this throws a cast or null-pointer exception.
        return ((android.widget.TextView) root.findViewById(id)).getText().toString();
    }

    private static int unread(String phone) {
        int n = 0;
        // Counts rows of the `messages` table at the moment of the call, so the expected badge
        // follows whatever earlier steps inserted or marked read.
        for (Object o : server.store().table("messages")) {
            // A row counts only when its `phone` matches and `read` is the string "0"; a row with
            // no `read` field is not counted, and calling `equals` on the argument keeps a missing
            // `phone` from throwing.
            n += phone.equals(((JSONObject) o).getString("phone")) && "0".equals(((JSONObject) o).getString("read")) ? 1 : 0;
        }
        return n;
    }

    @Test
    public void startUpCachesProfileDictionaryAndAreaTreeAndSwitchesTabs() throws Exception {
        // The name is changed on the server before login, so finding it in the preferences proves
        // the profile was fetched and cached on this start.
        server.store().byId("workers", "w1").put("name", "张三丰");
        final File areaTree = new File(Tools.createAppPath("areaTree.txt"));
        // Deleting the cached file first means a length above zero can only come from the download
        // during this test.
        areaTree.delete();
        MainActivityNew home = home(false);
        // The profile name, the area tree file and the self-check dictionary are written at
        // different times, so all three are polled together.
        waitUntil(() -> "张三丰".equals(PrefereUtil.getString("userName")) && areaTree.length() > 0
                && PrefereUtil.getString("selfCheckDict").contains("healthStatus"));
        assertTrue(FileSdcardUtil.readDataFromSD(areaTree).contains("广东省广州市天河区"));
        // The seeded worker has signed and confirmed the documents: the gate asks nothing.
        assertFalse(ShadowDialog.getLatestDialog() instanceof TipDialog);

        // Each click checks that the chosen tab is shown and that the tab shown just before it is
        // now hidden.
        click(home, R.id.rb_03);
        assertTrue(home.mHomeFragment03New.isVisible() && home.mHomeFragment01New.isHidden());
        click(home, R.id.rb_02);
        assertTrue(home.mHomeFragment02New.isVisible() && home.mHomeFragment03New.isHidden());
        click(home, R.id.rb_01);
        assertTrue(home.mHomeFragment01New.isVisible() && home.mHomeFragment02New.isHidden());
    }

    @Test
    public void gateAsksForSignatureThenDocumentsAndDecliningLogsOut() throws Exception {
        // Plain `login` is enough here because this test reads only the gate dialogs, not the
        // dashboard cards.
        MainActivityNew home = (MainActivityNew) login(false);
        // No signature on the server: the next resume (refreshData) asks for one.
        JSONObject account = server.store().account("worker", WORKER);
        account.put("signature", "");
        home.refreshData();
        assertTrue(waitForTip().contains("你尚未录入签名"));
        // The OK button of the missing-signature tip must start the signature screen.
        assertOpens(SignatureActivity.class, ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok));

        // Signed but the three documents not yet confirmed: they are asked for.
        account.put("signature", "aGVsbG8=");
        account.put("documentsConfirmed", false);
        home.refreshData();
        assertTrue(waitForTip().contains("《安全生产承诺书》"));
        // If the OK button starts nothing, `read` is null and the next line throws instead of
        // failing an assertion.
        Intent read = opens(ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok));
        assertEquals(ReadSafeNotifyViewActivity.class.getName(), read.getComponent().getClassName());
        // The document image paths come from the server and are passed to the viewer as numbered
        // extras.
        assertEquals("/files/doc-safety.png", read.getStringExtra("web_url_01"));
        assertEquals("/files/doc-onboarding.png", read.getStringExtra("web_url_03"));

        // The documents are still unconfirmed, so the same tip appears a third time; this time its
        // cancel button is pressed to decline.
        home.refreshData();
        waitForTip();
        assertOpens(LoginActivity.class, ShadowDialog.getLatestDialog().findViewById(R.id.btn_cancel));
        assertTrue(Tools.isUnLogin());
    }

    @Test
    public void workerDashboardShowsServerDataAndConfirmsThePayslip() throws Exception {
        // The score 50, the result 不及格 and the training 进场培训 asserted below match this type-2
        // record tied to training `tp1`.
        server.store().insert("examRecords", JSONObject.parseObject("{\"userId\":\"u1\",\"type\":2,\"trainId\":\"tp1\","
                + "\"courseCategoryId\":\"co1\",\"result\":\"不及格\",\"score\":\"50\",\"startDate\":\"2024-05-01 09:00:00\","
                + "\"endDate\":\"2024-05-01 09:10:00\"}"));
        // a newer law of another type than the law list's stays off the card
        server.store().insert("laws", JSONObject.parseObject("{\"typeId\":\"biaozhun\",\"name\":\"施工现场临时用电安全技术规范\","
                + "\"createDate\":\"2024-06-01 09:00:00\",\"content\":\"<p>用电</p>\"}"));
        MainActivityNew home = home(false);
        HomeFragment01New tab = home.mHomeFragment01New;
        View root = tab.getView();
        // The expected badge is counted from the store, not hard-coded, so it stays right if the
        // seed data changes.
        assertEquals(String.valueOf(unread(WORKER)), tab.tv_num.getText().toString());
        assertEquals(View.VISIBLE, tab.view_red_flag_course.getVisibility());
        assertEquals(View.VISIBLE, tab.view_red_flag_exam.getVisibility());
        assertEquals("50", text(root, R.id.tv_exam_02_value));
        assertEquals("不及格", text(root, R.id.tv_exam_03_value));
        assertEquals("进场培训", text(root, R.id.tv_exam_05_value));
        assertEquals("保障农民工工资支付条例", text(root, R.id.tv_law_02_value));
        assertEquals("7650.00", text(root, R.id.tv_salary_02_value));
        assertTrue(text(root, R.id.tv_salary_04_value).startsWith("2024-04"));
        assertEquals("95", text(root, R.id.tv_credit_02_value));
        assertEquals("安全文明施工", text(root, R.id.tv_credit_04_value));
        assertEquals(View.GONE, tab.layout_admin.getVisibility());

        // Confirming the payslip takes three steps: click the card's confirm text, accept the tip,
        // then wait for the label to change after the server replies.
        click(home, R.id.tv_salary_03);
        assertTrue(waitForTip().contains("确认工资已到账了吗"));
        clickInDialog(R.id.btn_ok);
        waitUntil(() -> "已确认".contentEquals(tab.tv_salary_03.getText()));
        // The server-side `isConfirm` flag of payslip `s1` must be 1, so the confirmation really
        // reached the store and did not only change the label.
        assertEquals(1, server.store().byId("salaries", "s1").getIntValue("isConfirm"));
        // The confirm text is disabled after success, so it cannot be pressed again.
        assertFalse(tab.tv_salary_03.isEnabled());
    }

    @Test
    public void dashboardTilesAndCardLinksOpenTheirScreens() throws Exception {
        // A passing type-1 exam record with an empty `trainId` is inserted before login, so the
        // exam card is built from it when the tiles are clicked.
        server.store().insert("examRecords", JSONObject.parseObject("{\"userId\":\"u1\",\"type\":1,\"trainId\":\"\","
                + "\"courseCategoryId\":\"ec11\",\"result\":\"及格\",\"score\":\"100\",\"startDate\":\"2024-05-01 09:00:00\","
                + "\"endDate\":\"2024-05-01 09:10:00\"}"));
        MainActivityNew home = home(false);
        HomeFragment01New tab = home.mHomeFragment01New;
        assertOpens(MessageNotifyListActivity.class, tab.iv_msg);
        assertOpens(SelfCheckSaveActivity.class, tab.layout_health);
        assertOpens(TrainExamCourseActivityNew.class, tab.layout_study);
        assertOpens(TrainExamListActivityNew.class, tab.layout_exam);
        assertOpens(SelfStudyActivity.class, tab.layout_self_study);
        assertOpens(ExamLookBackActivity.class, tab.tv_exam_04);
        assertOpens(ExamHistoryListActivity.class, tab.tv_exam_07);
        // The law link opens a web view whose `webContent` extra carries the law's HTML body
        // rather than a URL.
        Intent law = opens(tab.tv_law_04);
        assertEquals(SystemWebViewActivity.class.getName(), law.getComponent().getClassName());
        assertTrue(law.getStringExtra("webContent").contains("农民工工资"));
        assertOpens(KnownlegeListActivity.class, tab.tv_law_05);
        assertOpens(SalaryDetailActivity.class, tab.tv_salary_06);
        assertOpens(SalaryListActivity.class, tab.tv_salary_07);
        assertOpens(CreditListActivity.class, tab.tv_credit_06);
    }

    @Test
    public void managerSeesTrainingChartsCountedFromTraineesAndNoWorkerParts() throws Exception {
        // The seeded worker is in the entry training (signed in, not out) and took part in the daily one.
        server.store().insert("signRecords", JSONObject.parseObject("{\"trainId\":\"tp1\",\"userId\":\"u1\",\"signInTime\":\"2024-05-01 08:00:00\"}"));
        server.store().insert("signRecords", JSONObject.parseObject("{\"trainId\":\"tp2\",\"userId\":\"u1\",\"signInTime\":\"2024-05-02 08:00:00\","
                + "\"signOutTime\":\"2024-05-02 10:00:00\"}"));
        MainActivityNew home = home(true);
        HomeFragment01New tab = home.mHomeFragment01New;
        View root = tab.getView();
        assertEquals(String.valueOf(unread(MANAGER)), tab.tv_num.getText().toString());
        assertEquals("天河职业培训中心项目", text(root, R.id.tv_project_name));
        // The four chart values of the first training tab are joined with spaces, so one assertion
        // checks them all in order.
        assertEquals("1 0 1 0", text(root, R.id.tv_value_01) + " " + text(root, R.id.tv_value_02) + " "
                + text(root, R.id.tv_value_03) + " " + text(root, R.id.tv_value_04));
        assertEquals(View.VISIBLE, tab.chart_data_layout_01.getVisibility());
        // The second chart tab reuses the same title and value views, so the same IDs are read
        // again with new expected texts.
        click(home, R.id.tab02);
        assertEquals("已进场 1 已参与 1 未参与 0", text(root, R.id.tv_title_01) + " " + text(root, R.id.tv_value_01) + " "
                + text(root, R.id.tv_title_02) + " " + text(root, R.id.tv_value_02) + " "
                + text(root, R.id.tv_title_04) + " " + text(root, R.id.tv_value_04));
        assertEquals(View.VISIBLE, tab.chart_data_layout_02.getVisibility());
        // No payslip or credit cards, and no tab 2, for a manager.
        assertTrue(tab.layout_bg_salary.getVisibility() != View.VISIBLE && tab.layout_bg_credit.getVisibility() != View.VISIBLE);
        // The manager home hides the middle tab entirely, not just its content.
        assertEquals(View.GONE, home.rb_02.getVisibility());

        click(home, R.id.rb_03);
        final HomeFragment03New mine = home.mHomeFragment03New;
        // The admin bean is loaded only after tab 3 is opened, so the test waits for it before
        // reading the carousel.
        waitUntil(() -> mine.mAdminBean != null);
        String card = texts(mine.viewPager);
        // The collected text is also the assertion message, so a failure prints what the card
        // actually showed.
        assertTrue(card, card.contains("李四") && card.contains("职务：安全员") && card.contains("部门：安全部") && card.contains("离岗申请"));
        // A manager's tab 3 has no QR-code entry.
        assertEquals(View.GONE, mine.tv_my_qrcode.getVisibility());
        assertOpens(AdminInfoActivity.class, mine.tv_person_info);
    }

    @Test
    public void tab2TilesOpenRecruitReportAndComplaint() throws Exception {
        MainActivityNew home = (MainActivityNew) login(false);
        click(home, R.id.rb_02);
        HomeFragment02New tab = home.mHomeFragment02New;
        // The top title and the tab label both take the title that includes recruiting when the
        // remote switch is on.
        assertEquals("招聘与反馈", tab.tv_top_title.getText().toString());
        assertEquals("招聘与反馈", home.rb_02.getText().toString());
        assertOpens(RecruitListActivity.class, tab.layout_01);
        assertOpens(ReportListActivity.class, tab.layout_02);
        assertOpens(ComplainListActivity.class, tab.layout_03);
        assertOpens(MessageNotifyListActivity.class, tab.iv_msg);
    }

    @Test
    public void recruitTileHiddenWhenRemoteConfigSwitchesItOff() throws Exception {
        // The client keeps its values for the JVM: hand it the switched-off value, and the usual one after.
        remoteConfig(R.xml.stand_in_server_no_recruit);
        // The original defaults are restored in `finally`, so a failure here cannot leave the
        // recruit tile hidden for later tests in the same JVM.
        try {
            MainActivityNew home = (MainActivityNew) login(false);
            click(home, R.id.rb_02);
            HomeFragment02New tab = home.mHomeFragment02New;
            // With recruiting switched off, the title drops to the report-and-complaint wording
            // and the recruit tile is gone.
            assertEquals("举报与申诉", tab.tv_top_title.getText().toString());
            assertEquals(View.GONE, tab.layout_01.getVisibility());
        } finally {
            remoteConfig(R.xml.stand_in_server);
        }
    }

    private static void remoteConfig(int defaults) {
        // Defaults are set before `init`, so the client starts from the chosen XML resource.
        UMRemoteConfig.getInstance().setDefaults(defaults);
        UMRemoteConfig.getInstance().init(RuntimeEnvironment.getApplication());
    }

    @Test
    public void workerMineShowsCardCarouselQrCodeAndItsPages() throws Exception {
        // A second, finished team: two cards and the page indicator.
        server.store().byId("workers", "w1").getJSONArray("teamList").add(JSONObject.parseObject("{\"workerExitId\":\"we2\","
                + "\"workerId\":\"w1\",\"teamId\":\"t1\",\"workCategory\":\"木工\",\"workerState\":\"3\",\"workerStateName\":\"已退场\","
                + "\"exitApprovalFlag\":\"0\",\"isRealName\":\"已实名\"}"));
        MainActivityNew home = (MainActivityNew) login(false);
        click(home, R.id.rb_03);
        final HomeFragment03New mine = home.mHomeFragment03New;
        waitUntil(() -> mine.mUserBean != null);
        ViewPager pager = mine.viewPager;
        // Two cards means the seeded team plus the one added above, and more than one card makes
        // the page indicator visible.
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals(View.VISIBLE, mine.cp_indicator.getVisibility());
        String cards = texts(pager);
        assertTrue(cards, cards.contains("工种：钢筋工") && cards.contains("班组：钢筋班组") && cards.contains("退场申请")
                && cards.contains("工种：木工") && cards.contains("退场记录"));

        click(home, R.id.tv_my_qrcode);
        // The QR dialog opens asynchronously, so the test waits until the latest dialog is a
        // `TipImgDialog`.
        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof TipImgDialog);
        Dialog qr = ShadowDialog.getLatestDialog();
        assertTrue(qr.isShowing() && texts(qr.getWindow().getDecorView()).contains("我的二维码"));
        // The dialog is dismissed before the next clicks, so it is not left showing over tab 3.
        qr.dismiss();

        assertOpens(WorkerInfoActivity.class, mine.tv_person_info);
        assertOpens(SelfCheckListActivity.class, mine.tv_my_health_list);
        assertOpens(SignatureActivity.class, mine.tv_signature);
        // The agreement and privacy links pass their URL constants in the `webUrlStr` extra; if a
        // link starts nothing, `opens` returns null and this line throws.
        assertEquals(MyUrl.USER_AGREEMENT, opens(mine.tv_agreement).getStringExtra("webUrlStr"));
        assertEquals(MyUrl.USER_PRIVACY, opens(mine.tv_privacy).getStringExtra("webUrlStr"));
        assertOpens(MessageNotifyListActivity.class, mine.iv_msg);
    }
}
