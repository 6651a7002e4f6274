/*
 * Covers the training flow: a course video in the standard player, a video-on-demand course in the
 * Aliyun player, a document course in the office viewer, and the online exam list. Each video test
 * first finds the exam refused, then records watching on the test server, then reopens the course
 * to start its exam. Progress is read back with watched(), the highest endTime stored for a
 * course. player, watchToTheEnd and answerCo1Right are public so SelfStudyTest can reuse them.
 */
package com.exam.train.activity.othernew;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.aliyun.vodplayerview.widget.AliyunVodPlayerView;
import com.exam.train.AppTestBase;
import com.exam.train.R;
import com.exam.train.activity.exam.ExamActivity;
import com.exam.train.activity.exam.ExamResultActivity;
import com.exam.train.activity.exam.ExamTest;
import com.exam.train.activity.other.AliVideoActivity;
import com.exam.train.activity.other.PlayVideoActivity;
import com.example.x5.OpenOfficeActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import cn.jzvd.JZVideoPlayerStandard;

import static com.exam.train.activity.exam.ExamTest.pick;
import static com.exam.train.activity.exam.ExamTest.row;
import static com.exam.train.activity.exam.ExamTest.text;
import static com.exam.train.dialog.ExitApplyTest.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class TrainTest extends AppTestBase {
    @Before
    public void registerSounds() {
        // Runs ExamTest's own setup before each test, since three of the four tests here end on
        // its exam screen.
        new ExamTest().registerSounds();
    }

    @Test
    public void courseVideoKeepsWatchRecordAndUnlocksExam() throws Exception {
        Activity courses = openCourses(login(false));
        // The outer row is a training plan, and its own inner list holds that plan's courses, two
        // of them here.
        View training = row(courses.findViewById(R.id.listview_data_layout), 0);
        assertTrue(texts(training).contains("新工人进场安全培训"));
        ListView inner = training.findViewById(R.id.listview_data_layout);
        assertEquals(2, inner.getAdapter().getCount());
        row(inner, 0).performClick();                          // 施工现场安全常识, a video
        ActivityController<PlayVideoActivity> first = player(courses, PlayVideoActivity.class);
        PlayVideoActivity video = first.get();
        waitUntil(() -> "施工现场安全常识".equals(text(video, R.id.title_center_txt)));
        // Before any watching, starting the exam is refused with a toast.
        click(video, R.id.tv_start_exam);
        assertEquals("请先观看完视频！", ShadowToast.getTextOfLatestToast());

        // 300000 ms is the video's length, so watchToTheEnd returns once co1 has a record reaching
        // 299 s.
        watchToTheEnd(first, "co1", 300000);

        // Reopening the course builds a fresh player, which now finds the full watch record and
        // lets the exam start.
        row(inner, 0).performClick();
        PlayVideoActivity again = player(courses, PlayVideoActivity.class).get();
        waitUntil(() -> "施工现场安全常识".equals(text(again, R.id.title_center_txt)));
        click(again, R.id.tv_start_exam);
        Activity exam = next(again);
        assertEquals(ExamActivity.class, exam.getClass());
        // The exam carries the plan id tp1 from the course list, and its count of 2 matches the
        // two questions answered in answerCo1Right.
        assertEquals("tp1", exam.getIntent().getStringExtra("trainId"));
        ExamTest.waitForQuestion(exam);
        assertEquals("进场培训", text(exam, R.id.title_center_txt));
        assertEquals("2", text(exam, R.id.tv_total_num));
    }

    @Test
    public void vodCourseKeepsWatchRecordWithItsLengthAndUnlocksExam() throws Exception {
        // Adds one question for category co4, so the exam for the video-on-demand course counts
        // exactly one question at the end.
        server.store().insert("questions", JSONObject.parseObject("{\"categoryId\":\"co4\",\"type\":1,\"description\":\"吊物下方可以站人。\","
                + "\"score\":\"100\",\"questionItems\":[{\"id\":\"q11a\",\"item\":\"正确\",\"answer\":\"0\"},{\"id\":\"q11b\",\"item\":\"错误\",\"answer\":\"1\"}]}"));
        Activity courses = openCourses(login(false));
        // Second plan row, second course.
        ListView inner = row(courses.findViewById(R.id.listview_data_layout), 1).findViewById(R.id.listview_data_layout);
        row(inner, 1).performClick();                          // 起重吊装安全, 240 s, kept at the video-on-demand service
        ActivityController<AliVideoActivity> first = player(courses, AliVideoActivity.class);
        play(first.get(), 60);
        first.pause();                                         // leaving sends the record, with the length from the credential
        // 59 rather than 60 lets the stored end time trail the played time by one second.
        waitUntil(() -> watched("co4") >= 59);
        JSONObject record = server.store().table("watchRecords").getJSONObject(0);
        // The record keeps the full length of 240 s, not the 60 s played so far.
        assertEquals("240", record.getString("totalTime"));

        row(inner, 1).performClick();
        ActivityController<AliVideoActivity> second = player(courses, AliVideoActivity.class);
        // 182 s from the resume point is more than the 180 s left of 240, so playback runs to the
        // end.
        play(second.get(), 182);                               // resumed where it was left, to the end
        // Waiting for the exact end, 240, before leaving makes the next open see the video as
        // fully watched.
        waitUntil(() -> watched("co4") == 240);
        second.pause();
        row(inner, 1).performClick();
        AliVideoActivity third = player(courses, AliVideoActivity.class).get();
        waitUntil(() -> "起重吊装安全".equals(text(third, R.id.title_center_txt)));
        click(third, R.id.tv_start_exam);
        Activity exam = next(third);
        ExamTest.waitForQuestion(exam);
        assertEquals("1", text(exam, R.id.tv_total_num));
    }

    /** Waits for the course's details, presses the Aliyun player's play button and lets it play that long. */
    private static void play(AliVideoActivity video, int seconds) throws Exception {
        waitUntil(() -> "起重吊装安全".equals(text(video, R.id.title_center_txt)));
        AliyunVodPlayerView player = video.findViewById(R.id.video_view);
        withText(player.mControlView, "播放").performClick();
        // idleFor moves the main looper's clock forward, so the player's timed callbacks run as if
        // that much time had passed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    @Test
    public void courseDocumentDownloadsAndKeepsOfficeRecord() throws Exception {
        Activity courses = openCourses(login(false));
        ListView inner = row(courses.findViewById(R.id.listview_data_layout), 0).findViewById(R.id.listview_data_layout);
        // The count taken before the click marks where the new record will sit, so records stored
        // earlier are not read.
        int before = server.store().table("officeRecords").size();
        row(inner, 1).performClick();                          // 安全生产管理规定, a PDF
        Activity doc = next(courses);
        assertEquals(OpenOfficeActivity.class, doc.getClass());
        assertEquals("安全生产管理规定", text(doc, R.id.title_center_txt));
        // The record arrives after the viewer opens, so the test waits for the table to grow.
        waitUntil(() -> server.store().table("officeRecords").size() > before);
        JSONObject record = server.store().table("officeRecords").getJSONObject(before);
        assertEquals("co2", record.getString("courseId"));
        assertEquals("tp1", record.getString("trainId"));
        assertTrue(texts(doc.getWindow().getDecorView()).contains("doc-co2.pdf"));
    }

    @Test
    public void onlineExamListStartsTrainingExam() throws Exception {
        Activity home = login(false);
        click(home, R.id.layout_exam);
        Activity exams = next(home);
        assertEquals(TrainExamListActivityNew.class, exams.getClass());
        ListView list = exams.findViewById(R.id.listview_data_layout);
        // Exactly two exams are listed; the first has the training plan's title.
        waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
        View first = row(list, 0);
        assertTrue(texts(first).contains("新工人进场安全培训"));
        first.performClick();
        Activity exam = next(exams);
        ExamTest.waitForQuestion(exam);
        assertEquals("进场培训", text(exam, R.id.title_center_txt));
        answerCo1Right(exam);
        // The stored exam record carries plan id tp1, which ties the online exam to its plan.
        assertEquals("tp1", ExamTest.lastRecord().getString("trainId"));
    }

    /** Answers co1's two questions right; the server marks the exam 100. */
    public static void answerCo1Right(Activity exam) throws Exception {
        pick(exam, R.id.cb_answer_01);                         // q6 right: 50
        pick(exam, R.id.cb_answer_02);                         // q7 right: 50
        // No submit click is made: after the second pick, the test only waits for the next screen
        // to start.
        Activity result = waitForNext(exam);
        assertEquals(ExamResultActivity.class, result.getClass());
        // The score is read only after the result's data layout becomes visible, that is, once the
        // result has loaded.
        waitUntil(() -> result.findViewById(R.id.has_data_layout).getVisibility() == View.VISIBLE);
        assertEquals("100分", text(result, R.id.tv_score));
    }

    static Activity openCourses(Activity home) throws Exception {
        // Package-private and static; returns the course list only once it has at least one row.
        click(home, R.id.layout_study);
        Activity courses = next(home);
        assertEquals(TrainExamCourseActivityNew.class, courses.getClass());
        ListView list = courses.findViewById(R.id.listview_data_layout);
        ExamTest.later(700);                                   // the list loads as the screen pulls itself to refresh
        waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        return courses;
    }

    /** The player the course list started (kept as a controller, to leave it as a user does). */
    public static <T extends Activity> ActivityController<T> player(Activity from, Class<T> screen) throws Exception {
        // peek leaves the started intent queued while polling, and getNextStartedActivity then
        // removes it, so each call consumes exactly one start.
        waitUntil(() -> shadowOf(from).peekNextStartedActivity() != null);
        // setup() takes the built activity through its lifecycle until it is resumed and visible.
        return Robolectric.buildActivity(screen, shadowOf(from).getNextStartedActivity()).setup();
    }

    /** The player's ticks up to the end of the video, until the server holds the watch record; then the user leaves. */
    public static void watchToTheEnd(ActivityController<PlayVideoActivity> video, String courseId, int millis) throws Exception {
        JZVideoPlayerStandard player = video.get().findViewById(R.id.vd_video_view);
        // Progress goes 0, 99 and 100 percent; with millis 300000 the positions are 1000, 299000
        // and 300000 ms.
        player.setProgressAndText(0, 1000, millis);
        player.setProgressAndText(99, millis - 1000, millis);
        player.setProgressAndText(100, millis, millis);
        // Integer division turns 300000 ms into 300 s, and the wait accepts 299, one second short
        // of the full length.
        waitUntil(() -> watched(courseId) >= millis / 1000 - 1);
        video.pause();
    }

    /** How far the user got in a course video, by the server's watch records. */
    static int watched(String courseId) {
        // With no record for the course the result is 0, so waits on it simply keep polling.
        int max = 0;
        // the player keeps sending records while the test reads them
        synchronized (server.store()) {
            for (Object o : server.store().table("watchRecords")) {
                JSONObject w = (JSONObject) o;
                if (courseId.equals(w.getString("courseId"))) {
                    // A course can have several rows, so the largest endTime wins; rows holding 60
                    // and 240 give 240.
                    max = Math.max(max, w.getIntValue("endTime"));
                }
            }
        }
        return max;
    }
}
