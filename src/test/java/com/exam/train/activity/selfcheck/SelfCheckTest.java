/*
 * Tests the health self-check: it opens the form from home, fills place, type, return dates and
 * travel through list picks and pop-up wheels, and submits. It then reads the saved record from
 * the server's healthChecks table and on the list and detail screens. It also covers the list
 * reached from the third home page and each refusal the form gives, in order. The helpers reach
 * pop-ups as the newest window, click by text, and advance the main looper past the app's
 * one-second tap guards before each tap.
 */
package com.exam.train.activity.selfcheck;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.exam.train.AppTestBase;
import com.exam.train.R;
import com.exam.train.activity.homepagenew.MainActivityNew;
import com.exam.train.service.LocationService;
import com.exam.train.util.Tools;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.time.Duration;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SelfCheckTest extends AppTestBase {

    @Test
    public void myHealthListFromMyPageShowsEachStateOnItsTab() throws Exception {
        final MainActivityNew home = (MainActivityNew) login(false);
        click(home, R.id.rb_03);
        // The test waits for the third page's user data before it clicks that page's health list
        // entry.
        waitUntil(() -> home.mHomeFragment03New.mUserBean != null);
        // Earlier starts are dropped, so next(home) below returns the list and not a screen
        // started before.
        drainStarted(home);
        home.mHomeFragment03New.tv_my_health_list.performClick();
        final Activity list = next(home);
        assertEquals(SelfCheckListActivity.class, list.getClass());
        final ViewPager pager = list.findViewById(R.id.view_pager);
        // laidOut sits inside the wait, so each poll also advances a frame; the opening tab shows
        // the empty marker and no closed record.
        waitUntil(() -> laidOut(pager) && texts(pager).contains("暂无"));
        assertFalse(texts(pager).contains("已结办"));
        click(list, R.id.tab02);
        // The second tab holds the closed record together with its time.
        waitUntil(() -> laidOut(pager) && texts(pager).contains("已结办"));
        assertEquals(1, pager.getCurrentItem());
        assertTrue(texts(pager).contains("2024-04-20 09:00:00"));
    }

    @Test
    public void returnerSubmitsFormFromHomeAndSeesItInListAndDetail() throws Exception {
        SelfCheckSaveActivity form = openForm();
        // With the location permission granted, the form starts locating.
        assertEquals(LocationService.class.getName(), shadowOf(form).getNextStartedService().getComponent().getClassName());
        assertEquals("男", text(form, R.id.tv_sex_value));
        fillPlace(form);
        pick(form, R.id.people_type_listview_data_layout, 1);          // 省外返粤
        pick(form, R.id.backguangdong_way_listview_data_layout, 1);    // 飞机
        click(form, R.id.tv_backguangdong_time_value);
        tapWheelBottom(top().findViewById(R.id.day));                   // two days on
        clickText(top(), "确定");
        // The return-to-site wheel keeps its opening day, which gives the 2020-01-01 checked
        // below, two days before the 2020-01-03 return date.
        click(form, R.id.tv_backwork_time_value);
        clickText(top(), "确定");
        // The travel list already shows a first row, and the test fills it in place.
        View travel = ((ListView) form.findViewById(R.id.listview_hubei_data_layout)).getChildAt(0);
        travel.findViewById(R.id.tv_select_address).performClick();
        // The pop-up has to exist before top() picks the newest window, which is why idle()
        // follows the click.
        idle();
        tapWheelBottom(top().findViewById(R.id.province_wheel));        // 湖南省
        clickText(top(), "确定");
        travel.findViewById(R.id.tv_select_start_time).performClick();
        idle();
        clickText(top(), "确定");
        // These two boxes become the symptom and disease values checked in the saved record below.
        click(form, R.id.cb_status_02);
        click(form, R.id.cb_disease_00);
        Activity list = submit(form);

        JSONObject saved = lastSaved();
        // Choices are stored as string indexes: the second type row is saved as "1", and so is the
        // second travel-way row.
        assertEquals("1", saved.getString("selfCheckPersonType"));
        assertEquals("1", saved.getString("backToGuangDongWay"));
        assertEquals("2020-01-03", saved.getString("backToGuangDongDate"));
        assertEquals("2020-01-01", saved.getString("backToConstructionTime"));
        assertEquals("440106", saved.getString("areaId"));
        assertEquals("咳嗽", saved.getString("symptoms"));
        assertEquals("高血压", saved.getString("disease"));
        JSONArray rows = saved.getJSONArray("travelHistoryDTOList");
        assertEquals(1, rows.size());
        assertEquals("湖南省-长沙市-芙蓉区", rows.getJSONObject(0).getString("address"));

        // The detail shows the record id prefixed with JK, and it shows the travel address without
        // the dashes it was saved with.
        Activity detail = openFirstRow(list, "处理中");
        String shown = texts(detail.getWindow().getDecorView());
        for (String s : new String[]{"JK" + saved.getString("id"), "处理中", "省外返粤", "飞机", "2020-01-03",
                "湖南省长沙市芙蓉区", "广东省广州市天河区", "天河路1号", "正常", "咳嗽", "高血压"}) {
            // The message carries the whole screen text, so a failure shows what was there.
            assertTrue(s + " in\n" + shown, shown.contains(s));
        }
    }

    @Test
    public void stayingSuspectNeedsNoReturnInfoAndDetailShowsItsBranch() throws Exception {
        SelfCheckSaveActivity form = openForm();
        fillPlace(form);
        pick(form, R.id.people_type_listview_data_layout, 0);          // 一直在粤
        click(form, R.id.cb_continue_to_build_project_people);
        pick(form, R.id.health_status_listview_data_layout, 1);        // 疑似
        pick(form, R.id.health_history_listview_data_layout, 1);       // 是
        click(form, R.id.cb_contact_patient_history);
        click(form, R.id.cb_status_00);
        // With a type that stayed in the province, no return or travel info is asked for.
        Activity detail = openFirstRow(submit(form), "处理中");

        JSONObject saved = lastSaved();
        // The saved travel list is therefore empty, and the detail shows the stay layout while
        // hiding the return layout.
        assertEquals("1", saved.getString("isSuspect"));
        assertEquals(0, saved.getJSONArray("travelHistoryDTOList").size());
        assertTrue(detail.findViewById(R.id.layout_continue_in_guangdong_data).isShown());
        assertFalse(detail.findViewById(R.id.layout_need_backguangdong_data).isShown());
        assertEquals("一直在粤", text(detail, R.id.tv_people_type_value));
        assertEquals("是", text(detail, R.id.tv_continue_to_build_project_people_value));
        assertEquals("疑似", text(detail, R.id.tv_health_type_value));
        assertEquals("是", text(detail, R.id.tv_history_health_value));
        assertEquals("是", text(detail, R.id.tv_contact_patient_history_value));
        assertEquals("无", text(detail, R.id.tv_symptom_status_value));
    }

    @Test
    public void formRefusesMissingPlaceTypeReturnInfoTravelOrSymptoms() throws Exception {
        SelfCheckSaveActivity form = openForm();
        // Record count before any attempt; the last assertion checks that no refused submit
        // reached the server.
        int stored = server.store().table("healthChecks").size();
        // Each refusal clicks submit and returns its tip, in the form's order: place, address,
        // type, return date, return-to-site time, travel, then symptoms.
        assertEquals("请选择现居住地", refusal(form));
        click(form, R.id.tv_province_city_area_select);
        clickText(top(), "确定");
        assertEquals("请输入详细地址", refusal(form));
        type(form, R.id.et_detail_address_value, "天河路1号");
        assertEquals("请选择人员类型", refusal(form));
        // Picking this type makes the return dates and travel history required.
        pick(form, R.id.people_type_listview_data_layout, 2);          // 新入场人员
        assertEquals("请选择计划或已返粤日期", refusal(form));
        click(form, R.id.tv_backguangdong_time_value);
        clickText(top(), "确定");
        assertEquals("请选择计划或已返建设项目驻地的时间", refusal(form));
        click(form, R.id.tv_backwork_time_value);
        clickText(top(), "确定");
        assertEquals("请选择近1个月内的广东省外旅居史", refusal(form));
        View travel = ((ListView) form.findViewById(R.id.listview_hubei_data_layout)).getChildAt(0);
        // Inside a travel row, choosing the start time before the address is refused, and so is
        // choosing the end time before the start time.
        assertEquals("请选择旅居地址", tipAfterClick(travel.findViewById(R.id.tv_select_start_time)));
        travel.findViewById(R.id.tv_select_address).performClick();
        idle();
        clickText(top(), "确定");
        assertEquals("请选择开始时间", tipAfterClick(travel.findViewById(R.id.tv_select_end_time)));
        // The first travel row, index 0, is named as item 1 in the message.
        assertEquals("请选择旅居信息第1项的开始时间", refusal(form));
        travel.findViewById(R.id.tv_select_start_time).performClick();
        idle();
        clickText(top(), "确定");
        assertEquals("请选择症状情况", refusal(form));
        assertEquals(stored, server.store().table("healthChecks").size());
    }

    // ---- helpers -------------------------------------------------------------------------

    private static SelfCheckSaveActivity openForm() throws Exception {
        Activity home = login(false);
        // The area wheel reads the tree the home screen saves.
        waitUntil(() -> new File(Tools.createAppPath("areaTree.txt")).length() > 0);
        // Both queues are emptied, started activities here and started services in the loop below,
        // so the first form test's LocationService check sees only the form's own start.
        drainStarted(home);
        while (shadowOf(home).getNextStartedService() != null) {
            // the home screen's own locating
        }
        click(home, R.id.layout_health);
        final SelfCheckSaveActivity form = (SelfCheckSaveActivity) next(home);
        // A set people-type adapter marks the form as loaded, and the pick() calls rely on it.
        waitUntil(() -> form.mSelectPeopleTypeAdapter != null);
        return form;
    }

    /** Area through the wheel as it opens (广东省广州市天河区) and the detail address. */
    private static void fillPlace(Activity form) {
        click(form, R.id.tv_province_city_area_select);
        clickText(top(), "确定");
        type(form, R.id.et_detail_address_value, "天河路1号");
    }

    private static Activity submit(Activity form) throws Exception {
        // Drains earlier starts so that waitForNext returns the list that the submit opens.
        drainStarted(form);
        click(form, R.id.btn_submit);
        return waitForNext(form);
    }

    /** Opens the first row of the list's opening tab (the only one loaded), which must show {@code state}. */
    private static Activity openFirstRow(final Activity list, String state) throws Exception {
        final ViewPager pager = list.findViewById(R.id.view_pager);
        // A one-element array lets the lambda hand back the row it found.
        final View[] row = new View[1];
        // The row is looked up inside the wait, so the pager gets a frame before each look.
        waitUntil(() -> laidOut(pager) && (row[0] = firstRow(pager)) != null);
        assertTrue(texts(row[0]).contains(state));
        row[0].performClick();
        final Activity detail = next(list);
        // A code beginning with JK shows that the detail's data has loaded.
        waitUntil(() -> text(detail, R.id.tv_code_value).startsWith("JK"));
        return detail;
    }

    private static View firstRow(ViewPager pager) {
        // Returns the first row of the first child page that has any rows laid out; null keeps the
        // caller's wait polling.
        for (int i = 0; i < pager.getChildCount(); i++) {
            ListView rows = pager.getChildAt(i).findViewById(R.id.listview_data_layout);
            if (rows.getChildCount() > 0) {
                return rows.getChildAt(0);
            }
        }
        return null;
    }

    private static String refusal(Activity form) throws Exception {
        return tipAfterClick(form.findViewById(R.id.btn_submit));
    }

    /** The message of the tip that a click on {@code view} shows; the tip is closed. */
    private static String tipAfterClick(View view) throws Exception {
        // The one-second wait first lets any earlier tap's guard expire, so this click is not
        // swallowed.
        later();
        view.performClick();
        idle();
        waitForTip();
        // The message is read from the newest dialog before its OK button closes it.
        String tip = ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_tip)).getText().toString();
        clickInDialog(R.id.btn_ok);
        return tip;
    }

    private static JSONObject lastSaved() {
        JSONArray all = server.store().table("healthChecks");
        // Needs at least one saved record; with an empty table the index would be -1.
        return all.getJSONObject(all.size() - 1);
    }

    private static void pick(Activity form, int list, int row) {
        // The guard wait comes before the tap, and idle() after it lets the list redraw its
        // choice.
        later();
        ((ListView) form.findViewById(list)).getChildAt(row).findViewById(R.id.item_layout).performClick();
        idle();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Lets a frame pass, so that lists lay out the rows their adapters were given. */
    private static boolean laidOut(View v) {
        // Always returns true, so it can lead an && condition inside a wait and advance 50 ms of
        // main-looper time on each poll.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        return true;
    }

    /** Lets the app's one-second double-tap guards pass. */
    private static void later() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** Forgets activities started before (the home screen's permission request). */
    private static void drainStarted(Activity a) {
        // Each call removes one queued start, so the loop ends once the queue is empty.
        while (shadowOf(a).getNextStartedActivity() != null) {
            // drop
        }
    }

    /** The newest window: a pop-up over the screen. */
    private static View top() {
        List<View> views = WindowManagerGlobal.getInstance().getWindowViews();
        // The pop-up is taken to be the last window view added.
        return views.get(views.size() - 1);
    }

    /** Taps a wheel near its bottom edge, which turns it towards the later items, and lets it settle. */
    private static void tapWheelBottom(View wheel) {
        long t = SystemClock.uptimeMillis();
        // Taps the horizontal middle, 2 px above the bottom edge; a 300 by 200 wheel is tapped at
        // (150, 198).
        float x = wheel.getWidth() / 2f, y = wheel.getHeight() - 2;
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // Same point, 50 ms apart: a short tap with no movement.
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        later();
    }

    private static void clickText(View root, String text) {
        View v = find(root, text);
        if (v == null) {
            // The error lists all the text under root, to show what the pop-up held.
            throw new AssertionError("no " + text + " in\n" + texts(root));
        }
        v.performClick();
        idle();
    }

    private static View find(View v, String text) {
        // contentEquals compares the text as a CharSequence, so styled text matches too; the
        // search is depth-first and returns the first match in child order.
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = find(((ViewGroup) v).getChildAt(i), text);
                if (f != null) {
                    return f;
                }
            }
        }
        return null;
    }
}
