/*
 * Covers the job-ad list on the second home tab, its filters, an ad's detail and the apply screen.
 * The list starts with three ads, titled by work category. The area wheel narrows it to one, the
 * title-bar button brings all three back, and the two-level category screen returns a category
 * that the test delivers to the list. Applying needs a memo, comes pre-filled with the worker's
 * name and phone, and adds a jobApplications row for ad j1; an ad past its end date shows a
 * disabled 已过期 status.
 */
package com.exam.train.activity.othernew;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.exam.train.R;
import com.exam.train.view.wheelview.view.wheelview.MyWheelView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class RecruitTest extends AreaTestBase {

    /** The job ads the list shows, one "work category" title a row. */
    private static String titles(AdapterView<?> rows) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < rows.getAdapter().getCount(); i++) {
            sb.append(((TextView) row(rows, i).findViewById(R.id.tv_title)).getText()).append(' ');
        }
        // Titles are joined by spaces and trimmed, so one ad yields just its title and an empty
        // list yields an empty string.
        return sb.toString().trim();
    }

    private static void waitForTitles(final AdapterView<?> rows, final String expected) throws Exception {
        // Refreshes run after a delay, so the joined titles are polled until they equal the
        // expected string exactly, order included.
        waitFor(() -> rows.getAdapter() != null && titles(rows).equals(expected));
    }

    private static Activity openJobAds() throws Exception {
        Activity home = login(false);
        return open(home, tab(home, 1), R.id.layout_01);
    }

    @Test
    public void jobAdsFilterByAreaAndByWorkCategory() throws Exception {
        Activity list = openJobAds();
        AdapterView<?> rows = waitForRows(list, R.id.listview_data_layout, 3);
        assertEquals("电工 钢筋工 木工", titles(rows));

        // area wheel: 广东省 / 深圳市 / 南山区
        click(list, R.id.tv_city_or_area);
        PopupWindow wheel = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(wheel.isShowing());
        ((MyWheelView) wheel.getContentView().findViewById(R.id.city_wheel)).setCurrentItem(1);
        wheel.getContentView().findViewById(R.id.confirm_button).performClick();
        assertEquals("广东省深圳市南山区", ((TextView) list.findViewById(R.id.tv_city_or_area)).getText().toString());
        waitForTitles(rows, "电工");

        // The title-bar button brings back all three ads.
        click(list, R.id.title_right_txt);
        waitForTitles(rows, "电工 钢筋工 木工");

        // work category: 土建类 / 钢筋工
        click(list, R.id.tv_type);
        final Activity types = waitForNext(list);
        final AdapterView<?> level1 = waitForRows(types, R.id.listview_data_layout_01, 2);
        row(level1, 0).findViewById(R.id.item_layout).performClick();
        final AdapterView<?> level2 = (AdapterView<?>) types.findViewById(R.id.listview_data_layout_02);
        // The level-2 list fills only after a level-1 row is tapped, so its two rows are polled.
        waitFor(() -> level2.getAdapter() != null && level2.getAdapter().getCount() == 2);
        row(level2, 0).findViewById(R.id.item_layout).performClick();
        click(types, R.id.title_right_txt);
        assertTrue(types.isFinishing());
        // The test delivers the category screen's result to the list, which then shows 钢筋工 and
        // filters down to that ad.
        shadowOf(list).receiveResult(types.getIntent(), shadowOf(types).getResultCode(), shadowOf(types).getResultIntent());
        assertEquals("钢筋工", ((TextView) list.findViewById(R.id.tv_type)).getText().toString());
        waitForTitles(rows, "钢筋工");
    }

    @Test
    public void applyForAJobAdFromItsDetail() throws Exception {
        Activity list = openJobAds();
        AdapterView<?> rows = waitForRows(list, R.id.listview_data_layout, 3);
        // Row 1 is the 钢筋工 ad, stored on the server as j1.
        Activity detail = openRow(list, rows, 1);
        String shown = texts(detail.getWindow().getDecorView());
        assertTrue(shown.contains("8000元/月") && shown.contains("广州建工第一分公司") && shown.contains("持证上岗"));
        click(detail, R.id.tv_status);
        final Activity apply = waitForNext(detail);
        assertEquals("张三", ((EditText) apply.findViewById(R.id.et_name)).getText().toString());
        // The apply form comes pre-filled with the logged-in worker's name and phone.
        assertEquals(WORKER, ((EditText) apply.findViewById(R.id.et_phone)).getText().toString());

        click(apply, R.id.btn_save);
        // Saving without a memo is refused with a tip that contains the memo box's hint.
        assertTrue(waitForTip().contains(((EditText) apply.findViewById(R.id.et_content)).getHint()));
        clickInDialog(R.id.btn_ok);
        type(apply, R.id.et_content, "五年钢筋工经验");
        click(apply, R.id.btn_save);
        waitUntil(() -> apply.isFinishing());
        JSONArray applied = server.store().table("jobApplications");
        // The newest application is the table's last row.
        assertEquals("j1", applied.getJSONObject(applied.size() - 1).getString("recruitInfoId"));
        assertEquals("五年钢筋工经验", applied.getJSONObject(applied.size() - 1).getString("memo"));
    }

    @Test
    public void anAdPastItsEndDateCannotBeAppliedFor() throws Exception {
        Activity list = openJobAds();
        AdapterView<?> rows = waitForRows(list, R.id.listview_data_layout, 3);
        // Row 2, the 木工 ad, is past its end date.
        Activity detail = openRow(list, rows, 2);
        TextView status = (TextView) detail.findViewById(R.id.tv_status);
        assertEquals("已过期", status.getText().toString());
        // The status stays visible but is disabled.
        assertFalse(status.isEnabled());
        assertEquals(View.VISIBLE, status.getVisibility());
    }
}
