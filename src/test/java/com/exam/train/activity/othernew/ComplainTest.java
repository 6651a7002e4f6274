/*
 * Exercises the complaint list and its add screen against the test server, with a fake album of
 * real pictures. A complaint with two picked photos is stored with two files, appears as the
 * list's first row once the add screen's result is delivered, and its detail shows both photos and
 * opens the pager on the second. The add screen refuses empty content, caps picks at nine, lets a
 * photo be deleted from its gallery, and stores nothing when the upload is refused for size.
 */
package com.exam.train.activity.othernew;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;

import com.alibaba.fastjson.JSONObject;
import com.exam.train.R;
import com.example.selectphoto.util.Bimp;
import com.example.photoview.image.ImagePagerActivity;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ComplainTest extends AreaTestBase {

    @Test
    public void complaintWithTwoPhotosIsListedAndShowsItsPhotos() throws Exception {
        albumWithPictures(3);
        Activity home = login(false);
        final Activity list = open(home, tab(home, 1), R.id.layout_03);
        // The list shows either its empty layout or its rows once the first load ends; counting
        // before that could race with the load.
        waitFor(() -> list.findViewById(R.id.null_data_layout).getVisibility() == View.VISIBLE
                || list.findViewById(R.id.listview_data_layout).getVisibility() == View.VISIBLE);
        // Complaints already stored; the new one is expected at this index.
        int before = server.store().table("complaints").size();

        click(list, R.id.title_right_txt);
        // A controller rather than the plain activity, so pickPhotos can pause and resume the add
        // screen.
        ActivityController<? extends Activity> addScreen = nextController(list);
        final Activity add = addScreen.get();
        type(add, R.id.et_content, "三月工资未发放");
        pickPhotos(addScreen, 0, 2);
        // The grid keeps a trailing add cell while fewer than nine photos are picked: 2 photos
        // give 3 cells, 9 give 9, and 8 give 9.
        assertEquals(3, ((GridView) add.findViewById(R.id.gv_imgs)).getAdapter().getCount());
        click(add, R.id.btn_save);
        waitUntil(() -> add.isFinishing());
        JSONObject stored = server.store().table("complaints").getJSONObject(before);
        assertEquals("三月工资未发放", stored.getString("content"));
        assertEquals(2, server.store().filesOf(stored.getString("attachmentId")).size());
        // The test delivers the add screen's result to the list itself, then tears the add screen
        // down.
        shadowOf(list).receiveResult(add.getIntent(), shadowOf(add).getResultCode(), shadowOf(add).getResultIntent());
        addScreen.pause().stop().destroy();

        // Stored last but shown as row 0, so the list puts the newest first.
        AdapterView<?> rows = waitForRows(list, R.id.listview_data_layout, before + 1);
        assertTrue(texts(row(rows, 0)).contains("三月工资未发放"));
        Activity detail = openRow(list, rows, 0);
        final RecyclerView pics = (RecyclerView) detail.findViewById(R.id.rv_imgs);
        waitUntil(() -> pics.getAdapter() != null);
        assertEquals(2, pics.getAdapter().getItemCount());
        assertTrue(texts(detail.getWindow().getDecorView()).contains("三月工资未发放"));
        // The RecyclerView creates child views only after measure and layout; without them
        // getChildAt(1) would be null.
        pics.measure(0, 0);
        pics.layout(0, 0, 1000, 300);
        // Tapping the second picture opens the pager at that picture, shown as 2/2.
        pics.getChildAt(1).performClick();
        Activity pager = waitForNext(detail);
        assertEquals(ImagePagerActivity.class, pager.getClass());
        assertTrue(texts(pager.getWindow().getDecorView()).contains("2/2"));
    }

    @Test
    public void addChecksContentPhotoLimitAndRefusedUpload() throws Exception {
        albumWithPictures(10);
        Activity home = login(false);
        Activity list = open(home, tab(home, 1), R.id.layout_03);
        click(list, R.id.title_right_txt);
        ActivityController<? extends Activity> addScreen = nextController(list);
        Activity add = addScreen.get();
        int before = server.store().table("complaints").size();

        click(add, R.id.btn_save);
        // Empty content is refused with a tip that contains the content box's hint.
        assertTrue(waitForTip().contains(((EditText) add.findViewById(R.id.et_content)).getHint()));
        clickInDialog(R.id.btn_ok);

        // at most nine photos: the tenth tick is refused; a photo opened from the grid can be taken out
        type(add, R.id.et_content, "照片太大");
        // Ticks all ten album pictures; the tenth is refused with a toast.
        pickPhotos(addScreen, 0, 1, 2, 3, 4, 5, 6, 7, 8, 9);
        assertEquals("最多只能选择9张图片", ShadowToast.getTextOfLatestToast());
        GridView grid = (GridView) add.findViewById(R.id.gv_imgs);
        assertEquals(9, Bimp.tempSelectBitmap.size());
        assertEquals(9, grid.getAdapter().getCount());
        // Opening the first photo shows its gallery, whose 删除 takes it out of Bimp's selection;
        // the pause and resume bring the add screen back to the front.
        grid.performItemClick(null, 0, 0);
        Activity gallery = next(add);
        findText(gallery.getWindow().getDecorView(), "删除").performClick();
        addScreen.pause().resume();
        assertEquals(8, Bimp.tempSelectBitmap.size());
        assertEquals(9, grid.getAdapter().getCount());
        // A 10-byte limit in the server's upload rules makes every picture too big, so saving must
        // fail with a tip, keep the screen open and add no complaint.
        server.store().object("uploadRules").put("maxBytes", 10);
        click(add, R.id.btn_save);
        assertTrue(waitForTip().contains("文件大小超出限制"));
        assertFalse(add.isFinishing());
        assertEquals(before, server.store().table("complaints").size());
        addScreen.pause().stop().destroy();
    }
}
