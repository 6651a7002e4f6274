/*
 * Covers the tip-off list on the second home tab and its add screen, using a fake album. A tip-off
 * with a boss name, company, content and one picked photo is stored with its unit name and one
 * file. It then shows as the list's first row, and its detail shows one picture. Saving with
 * required fields empty is refused one field at a time, each time with that field's hint as the
 * tip.
 */
package com.exam.train.activity.othernew;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;
import com.exam.train.R;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ReportTest extends AreaTestBase {

    @Test
    public void tipOffWithAPhotoIsListedAndShowsIt() throws Exception {
        albumWithPictures(2);
        Activity home = login(false);
        final Activity list = open(home, tab(home, 1), R.id.layout_02);
        // Waits for the first load to end, with either layout visible, so the count below is taken
        // after it.
        waitFor(() -> list.findViewById(R.id.null_data_layout).getVisibility() == View.VISIBLE
                || list.findViewById(R.id.listview_data_layout).getVisibility() == View.VISIBLE);
        // Tip-offs already stored; the new one is expected at this index.
        int before = server.store().table("tipoffs").size();

        click(list, R.id.title_right_txt);
        // A controller rather than the plain activity, so pickPhotos can pause and resume the add
        // screen.
        ActivityController<? extends Activity> addScreen = nextController(list);
        final Activity add = addScreen.get();
        type(add, R.id.et_name, "王老板");
        type(add, R.id.et_company, "某劳务公司");
        type(add, R.id.et_content, "拖欠工人工资两个月");
        // Picks only the album's second picture, so the store must hold exactly one file for the
        // tip-off.
        pickPhotos(addScreen, 1);
        click(add, R.id.btn_save);
        waitUntil(() -> add.isFinishing());
        JSONObject stored = server.store().table("tipoffs").getJSONObject(before);
        assertEquals("某劳务公司", stored.getString("unitName"));
        assertEquals(1, server.store().filesOf(stored.getString("attachmentId")).size());
        // The test delivers the add screen's result to the list itself, then tears the add screen
        // down.
        shadowOf(list).receiveResult(add.getIntent(), shadowOf(add).getResultCode(), shadowOf(add).getResultIntent());
        addScreen.pause().stop().destroy();

        // Stored last but shown as row 0.
        AdapterView<?> rows = waitForRows(list, R.id.listview_data_layout, before + 1);
        assertTrue(texts(row(rows, 0)).contains("拖欠工人工资两个月"));
        Activity detail = openRow(list, rows, 0);
        final RecyclerView pics = (RecyclerView) detail.findViewById(R.id.rv_imgs);
        waitUntil(() -> pics.getAdapter() != null);
        assertEquals(1, pics.getAdapter().getItemCount());
        String shown = texts(detail.getWindow().getDecorView());
        assertTrue(shown.contains("王老板") && shown.contains("某劳务公司"));
    }

    @Test
    public void emptyRequiredFieldsShowTheirHints() throws Exception {
        Activity home = login(false);
        Activity list = open(home, tab(home, 1), R.id.layout_02);
        click(list, R.id.title_right_txt);
        ActivityController<? extends Activity> addScreen = nextController(list);
        Activity add = addScreen.get();
        click(add, R.id.btn_save);
        // With nothing typed, the boss-name hint comes first.
        assertTrue(waitForTip().contains(((EditText) add.findViewById(R.id.et_name)).getHint()));
        clickInDialog(R.id.btn_ok);
        type(add, R.id.et_name, "王老板");
        click(add, R.id.btn_save);
        // Once the name is filled, the company hint is next.
        assertTrue(waitForTip().contains(((EditText) add.findViewById(R.id.et_company)).getHint()));
        addScreen.pause().stop().destroy();
    }
}
