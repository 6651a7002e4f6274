package com.exam.train.activity.selfstudy;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.ListView;

import com.exam.train.AppTestBase;
import com.exam.train.R;
import com.exam.train.activity.exam.ExamTest;
import com.exam.train.activity.other.PlayVideoActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import static com.exam.train.activity.exam.ExamTest.pick;
import static com.exam.train.activity.exam.ExamTest.row;
import static com.exam.train.activity.exam.ExamTest.text;
import static org.junit.Assert.assertEquals;

public class SelfStudyTest extends AppTestBase {
    @Before
    public void registerSounds() {
        new ExamTest().registerSounds();
    }

    @Test
    public void videoCourseOfSelfStudyCategoryPlays() throws Exception {
        Activity study = ExamTest.selfStudy(login(false));
        click(study, R.id.layout_online_video);
        Activity videos = next(study);
        assertEquals(NormalVideoStudyActivity.class, videos.getClass());
        ListView left = videos.findViewById(R.id.listview_data_layout_01);
        ListView right = videos.findViewById(R.id.listview_data_layout_02);
        waitUntil(() -> left.getAdapter() != null && left.getAdapter().getCount() > 0);
        row(left, 0);                                          // the selected row, drawn, hands on its courses
        assertEquals("现场安全", texts(row(right, 0).findViewById(R.id.tv_title)).trim());
        row(right, 0).findViewById(R.id.item_layout).performClick();
        Dialog courses = ShadowDialog.getLatestDialog();
        ListView items = courses.findViewById(R.id.lv_menu_items);
        assertEquals("施工现场安全常识", texts(row(items, 0)).trim());
        row(items, 0).performClick();
        Activity player = waitForNext(videos);
        assertEquals(PlayVideoActivity.class, player.getClass());
        assertEquals("co1", player.getIntent().getStringExtra("courseId"));
        waitUntil(() -> "施工现场安全常识".equals(text(player, R.id.title_center_txt)));
    }

    @Test
    public void passedCategoryShowsPassed() throws Exception {
        Activity study = ExamTest.selfStudy(login(true));
        Activity exam = ExamTest.startCategoryExamIn(study, 0, 1);
        pick(exam, R.id.cb_answer_02);
        pick(exam, R.id.cb_answer_02);                         // both right: passed
        waitForNext(exam);
        click(study, R.id.layout_online_exam);
        Activity cats = next(study);
        ListView left = cats.findViewById(R.id.listview_data_layout_01);
        ListView right = cats.findViewById(R.id.listview_data_layout_02);
        waitUntil(() -> left.getAdapter() != null && left.getAdapter().getCount() > 0);
        row(left, 0);
        assertEquals(View.GONE, row(right, 0).findViewById(R.id.iv_pass_flag).getVisibility());
        assertEquals(View.VISIBLE, row(right, 1).findViewById(R.id.iv_pass_flag).getVisibility());
        assertEquals(View.GONE, row(right, 1).findViewById(R.id.tv_start_exam).getVisibility());
    }
}
