/*
 * Robolectric tests of the message centre reached from the bell on tab 1: reading a message,
 * paging through the list, filtering by type tab, and the detail screen for each message type.
 * `openCentre` logs in, taps the bell, advances the looper past the delayed first load and waits
 * for both the message list and the type-tab list to get adapters. `rows`, `tabs` and `row` read
 * the list, the tab recycler and a row's bean, and `addMessage` inserts an unread message for the
 * worker with a given type, date and raw JSON `data`. `pullUp` drives a drag on the
 * pull-to-refresh view to load the next page.
 */
package com.exam.train.activity.other;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.ScrollView;

import com.alibaba.fastjson.JSONObject;
import com.exam.train.AppTestBase;
import com.exam.train.R;
import com.exam.train.activity.homepagenew.MainActivityNew;
import com.exam.train.activity.othernew.MessageDetailActivity;
import com.exam.train.bean.MessageRootBean;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MessageTest extends AppTestBase {

    /** Logs in as the worker, taps the bell of tab 1 and waits for the first page of the message centre. */
    private static MessageNotifyListActivity openCentre() throws Exception {
        MainActivityNew home = (MainActivityNew) login(false);
        home.mHomeFragment01New.iv_msg.performClick();
        // `next(home)` is cast to `MessageNotifyListActivity`, so the bell must open the message
        // centre.
        final MessageNotifyListActivity centre = (MessageNotifyListActivity) next(home);
        // The list starts its first load 700 ms after it opens.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(700));
        waitUntil(() -> rows(centre).getAdapter() != null && tabs(centre).getAdapter() != null);
        return centre;
    }

    private static ListView rows(Activity centre) {
        return (ListView) centre.findViewById(R.id.listview_data_layout);
    }

    private static RecyclerView tabs(Activity centre) {
        return (RecyclerView) centre.findViewById(R.id.recyclerview_data_layout);
    }

    private static MessageRootBean.MessageBean row(Activity centre, int i) {
        // The adapter's items are `MessageBean` objects; `i` must be below the adapter's count.
        return (MessageRootBean.MessageBean) rows(centre).getAdapter().getItem(i);
    }

    private static void addMessage(String id, String type, String createDate, String data) {
        // `data` is spliced in as raw text, so it must be a valid JSON value; the title, content
        // and ID come from `id`, and `read` starts as "0".
        server.store().insert("messages", JSONObject.parseObject("{\"id\":\"" + id + "\",\"phone\":\"" + WORKER + "\",\"type\":\"" + type
                + "\",\"title\":\"通知" + id + "\",\"content\":\"内容" + id + "\",\"read\":\"0\",\"createDate\":\"" + createDate
                + "\",\"data\":" + data + "}"));
    }

    /** Scrolls the list to its end and pulls up, as a user loads the next page. */
    private static void pullUp(Activity centre) {
        PullToRefreshScrollView pull = (PullToRefreshScrollView) centre.findViewById(R.id.pull_refresh_scrollview);
        ScrollView scroll = pull.getRefreshableView();
        // The scroll view sits at its end first, so the following drag counts as a pull up instead
        // of a scroll.
        scroll.scrollTo(0, scroll.getChildAt(0).getHeight());
        long t = SystemClock.uptimeMillis();
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        // The finger goes down at y 400, moves to 350 and then 200, and lifts at 200: an upward
        // drag of 200 px at x 100, with event times t to t+3 ms.
        float[] ys = {400, 350, 200, 200};
        for (int i = 0; i < actions.length; i++) {
            pull.dispatchTouchEvent(MotionEvent.obtain(t, t + i, actions[i], 100, ys[i], 0));
        }
        idle();
    }

    @Test
    public void openingAMessageShowsItsDetailAndMarksItRead() throws Exception {
        final MessageNotifyListActivity centre = openCentre();
        String list = texts(centre.getWindow().getDecorView());
        assertTrue(list, list.contains("考试通知") && list.contains("工资发放通知") && list.contains("培训任务"));
        MessageRootBean.MessageBean newest = row(centre, 0);
        assertEquals("n2", newest.id);
        // `getChildAt(0)` is the first laid-out row, which matches adapter item 0 only while the
        // list is not scrolled.
        View redDot = rows(centre).getChildAt(0).findViewById(R.id.view_red_circle_flag);
        assertEquals(View.VISIBLE, redDot.getVisibility());

        rows(centre).getChildAt(0).performClick();
        Activity detail = next(centre);
        assertEquals(MessageDetailActivity.class, detail.getClass());
        String shown = texts(detail.getWindow().getDecorView());
        assertTrue(shown, shown.contains("考试地点：") && shown.contains("项目部二楼会议室") && shown.contains("施工安全基础"));
        // The server marks the message read first; the list only updates after it reloads.
        waitUntil(() -> "1".equals(server.store().byId("messages", "n2").getString("read")));
        // The list reloads on the read broadcast: the dot goes and the tab counts drop.
        waitUntil(() -> "1".equals(row(centre, 0).read));
        assertEquals(View.GONE, rows(centre).getChildAt(0).findViewById(R.id.view_red_circle_flag).getVisibility());
        // The first type tab's count drops to 1 once this message is read.
        assertEquals("1", ((android.widget.TextView) tabs(centre).getChildAt(0).findViewById(R.id.tv_count)).getText().toString());
    }

    @Test
    public void typeTabsFilterAndPagingStopsAtAnEmptyPage() throws Exception {
        for (int i = 10; i < 35; i++) {
            // 25 messages, `p10` to `p34`, are all of type "0"; the day is `i / 2`, so `i` 10
            // gives "2024-04-5 10:10:00" and `i` 34 gives "2024-04-17 10:34:00".
            addMessage("p" + i, "0", "2024-04-" + i / 2 + " 10:" + i + ":00", "{\"month\":\"2024-03\",\"salary\":\"1\",\"userName\":\"张三\",\"bankCardNum\":\"1\"}");
        }
        final MessageNotifyListActivity centre = openCentre();
        // The first page holds 20 rows.
        assertEquals(20, rows(centre).getAdapter().getCount());
        int typeTabs = tabs(centre).getAdapter().getItemCount();
        pullUp(centre);
        // The second page brings the total to 28: the 25 added messages plus the three seeded
        // ones.
        waitUntil(() -> rows(centre).getAdapter().getCount() == 28);
        // Loading more pages must not add or duplicate type tabs.
        assertEquals(typeTabs, tabs(centre).getAdapter().getItemCount());
        // Old toasts are cleared, so the toast waited for below can only come from this pull.
        ShadowToast.reset();
        pullUp(centre);
        waitUntil(() -> "没有更多数据了".equals(ShadowToast.getTextOfLatestToast()));
        // An empty page leaves the 28 rows already loaded in place.
        assertEquals(28, rows(centre).getAdapter().getCount());

        // The "工资" tab: its rows only, from page 1 again.
        tabs(centre).getChildAt(1).findViewById(R.id.cb_name).performClick();
        // Switching tab resets paging, so the first page again has 20 rows, and the wait ends only
        // once the last of them is of type "0".
        waitUntil(() -> rows(centre).getAdapter().getCount() == 20 && "0".equals(row(centre, 19).type));
        for (int i = 0; i < 20; i++) {
            assertEquals("0", row(centre, i).type);
        }
        // A tab with no messages shows the empty view.
        tabs(centre).getChildAt(3).findViewById(R.id.cb_name).performClick();
        waitUntil(() -> centre.findViewById(R.id.null_data_layout).getVisibility() == View.VISIBLE);
    }

    @Test
    public void detailShowsEachMessageTypeAndRefusesUnknownOnes() throws Exception {
        addMessage("t2", "2", "2024-06-02 10:00:00", "{\"title\":\"工资申诉\",\"status\":\"处理中\",\"date\":\"2024-06-01\",\"remark\":\"\"}");
        addMessage("t3", "3", "2024-06-03 10:00:00", "{\"title\":\"班组变更\",\"type\":\"调班\",\"changeDate\":\"2024-06-01\",\"remark\":\"\"}");
        addMessage("t4", "4", "2024-06-04 10:00:00", "{\"code\":\"JB001\",\"date\":\"2024-06-01\",\"rate\":\"已受理\",\"remark\":\"\"}");
        addMessage("t5", "5", "2024-06-05 10:00:00", "{\"title\":\"进场通知\",\"project\":\"天河项目\",\"date\":\"2024-06-01\",\"idCard\":\"4401\",\"memo\":\"\"}");
        addMessage("t6", "6", "2024-06-06 10:00:00", "{\"title\":\"退场通知\",\"project\":\"天河项目\",\"date\":\"2024-06-01\",\"idCard\":\"4401\",\"memo\":\"\"}");
        addMessage("t7", "7", "2024-06-07 10:00:00", "{\"title\":\"项目考核结果\",\"project\":\"天河项目\",\"standart\":\"文明施工\",\"evaluteTime\":\"2024-06-01\",\"score\":\"90\"}");
        addMessage("t8", "8", "2024-06-08 10:00:00", "{\"title\":\"班组考核结果\",\"teamName\":\"钢筋班组\",\"standart\":\"安全\",\"eavaluteTime\":\"2024-06-01\",\"score\":\"88\"}");
        // Type "11" has no detail layout, so opening it must give the unsupported tip.
        addMessage("t9", "11", "2024-06-09 10:00:00", "{}");
        MessageNotifyListActivity centre = openCentre();
        // Newest first: unknown type, 8 .. 2, then the seeded 9, 0, 1.
        String[] headings = {null, "班组考核结果", "项目考核结果", "退场通知", "进场通知", "举报办理进度通知", "信息变更通知", "申述进度通知",
                "考试通知", "工资发放通知", "任务通知"};
        // Row `i` is clicked in list order, and `headings[i]` is the heading expected in that
        // row's detail; null marks the unsupported type.
        for (int i = 0; i < headings.length; i++) {
            rows(centre).getChildAt(i).performClick();
            Activity detail = next(centre);
            if (headings[i] == null) {
                assertTrue(waitForTip().contains("该版本不支持此操作"));
            } else {
                assertEquals(headings[i], ((android.widget.TextView) detail.findViewById(R.id.tv_01_value)).getText().toString());
            }
            // Each detail screen is closed before the next row is clicked.
            detail.finish();
        }
        // Even the unsupported message is marked read on the server.
        waitUntil(() -> "1".equals(server.store().byId("messages", "t9").getString("read")));
    }
}
