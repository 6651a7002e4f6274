/*
 * Covers the self-study area. A video course is reached through the category lists and a course
 * pop-up, then watched to the end with TrainTest's helpers. Its exam then opens and is marked like
 * a training exam. A category whose exam was passed shows its pass mark instead of a start button.
 */
package com.exam.train.activity.selfstudy;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.ListView;

import com.exam.train.AppTestBase;
import com.exam.train.R;
import com.exam.train.activity.exam.ExamTest;
import com.exam.train.activity.other.PlayVideoActivity;
import com.exam.train.activity.othernew.TrainTest;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import static com.exam.train.activity.exam.ExamTest.pick;
import static com.exam.train.activity.exam.ExamTest.row;
import static com.exam.train.activity.exam.ExamTest.text;
import static org.junit.Assert.assertEquals;

public class SelfStudyTest extends AppTestBase {
    @Before
    public void registerSounds() {
        // Runs ExamTest's own setup, since both tests here reach the exam screen.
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
        // Clicking a category opens a dialog listing its courses rather than a new screen.
        row(right, 0).findViewById(R.id.item_layout).performClick();
        Dialog courses = ShadowDialog.getLatestDialog();
        ListView items = courses.findViewById(R.id.lv_menu_items);
        assertEquals("施工现场安全常识", texts(row(items, 0)).trim());
        row(items, 0).performClick();
        // The player's start is recorded on the videos screen that hosts the dialog, so the start
        // is taken from there.
        ActivityController<PlayVideoActivity> first = TrainTest.player(videos, PlayVideoActivity.class);
        assertEquals("co1", first.get().getIntent().getStringExtra("courseId"));
        waitUntil(() -> "施工现场安全常识".equals(text(first.get(), R.id.title_center_txt)));

        // watched to the end, the course offers its own exam, marked and stored as the others
        TrainTest.watchToTheEnd(first, "co1", 300000);
        // Reopening goes through the same category and dialog, because only a new player reads the
        // fresh watch record.
        row(right, 0).findViewById(R.id.item_layout).performClick();
        row(ShadowDialog.getLatestDialog().findViewById(R.id.lv_menu_items), 0).performClick();
        PlayVideoActivity again = TrainTest.player(videos, PlayVideoActivity.class).get();
        waitUntil(() -> "施工现场安全常识".equals(text(again, R.id.title_center_txt)));
        click(again, R.id.tv_start_exam);
        Activity exam = next(again);
        ExamTest.waitForQuestion(exam);
        assertEquals("2", text(exam, R.id.tv_total_num));
        TrainTest.answerCo1Right(exam);
        // Here the record is tied to the course category co1, not to a training plan as in
        // TrainTest's exam list test.
        assertEquals("co1", ExamTest.lastRecord().getString("courseCategoryId"));
    }

    @Test
    public void passedCategoryShowsPassed() throws Exception {
        Activity study = ExamTest.selfStudy(login(true));
        // Starts the exam for left category 0, right row 1, the row that must show the pass mark
        // afterwards.
        Activity exam = ExamTest.startCategoryExamIn(study, 0, 1);
        pick(exam, R.id.cb_answer_02);
        pick(exam, R.id.cb_answer_02);                         // both right: passed
        // Waiting for the result screen lets the pass be stored before the category list is opened
        // again.
        waitForNext(exam);
        click(study, R.id.layout_online_exam);
        Activity cats = next(study);
        ListView left = cats.findViewById(R.id.listview_data_layout_01);
        ListView right = cats.findViewById(R.id.listview_data_layout_02);
        waitUntil(() -> left.getAdapter() != null && left.getAdapter().getCount() > 0);
        row(left, 0);
        // Row 0, not taken, keeps its flag hidden, while row 1 shows the flag and hides its start
        // button.
        assertEquals(View.GONE, row(right, 0).findViewById(R.id.iv_pass_flag).getVisibility());
        assertEquals(View.VISIBLE, row(right, 1).findViewById(R.id.iv_pass_flag).getVisibility());
        assertEquals(View.GONE, row(right, 1).findViewById(R.id.tv_start_exam).getVisibility());
    }
}
