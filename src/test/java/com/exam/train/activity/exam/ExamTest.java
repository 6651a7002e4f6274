package com.exam.train.activity.exam;

import android.app.Activity;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.exam.train.AppTestBase;
import com.exam.train.R;
import com.exam.train.activity.selfstudy.NormalExamCategoryActivity;
import com.exam.train.activity.selfstudy.SelfStudyActivity;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ExamTest extends AppTestBase {

    /** The media players the app made, to tell which sounds it played. */
    static final List<ShadowMediaPlayer> players = new ArrayList<>();

    /** The exam's sounds, known to Robolectric's media player so that MediaPlayer.create gives one. */
    @Before
    public void registerSounds() {
        for (int id : new int[]{R.raw.exam_bg_music, R.raw.exam_select_yes, R.raw.exam_select_error}) {
            // long enough not to loop within a test (Robolectric's player spins on a loop's end)
            ShadowMediaPlayer.addMediaInfo(sound(id), new ShadowMediaPlayer.MediaInfo(600000, 0));
        }
        // players is static, so it is emptied for each test; played() then sees only players this
        // test created.
        players.clear();
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
    }

    /**
     * played() compares this against each player's data source, so it has to match the resource
     * form that the app's players carry.
     */
    static DataSource sound(int id) {
        return DataSource.toDataSource("android.resource://com.exam.train/" + id);
    }

    /**
     * A player counts only once it has left PREPARED: one that was merely created stays PREPARED
     * and does not count, while one that was started and later stopped is in STOPPED and does.
     */
    static boolean played(int id) {
        for (ShadowMediaPlayer p : players) {
            if (sound(id).equals(p.getDataSource()) && p.getState() != ShadowMediaPlayer.State.PREPARED) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void examFromHomeEndsInServerScoredResultAndReview() throws Exception {
        // Category 0, exam 0 holds a true/false, a single-choice and a multiple-choice question,
        // worth 20, 40 and 40, as the scores noted below add up.
        Activity exam = startCategoryExam(login(false), 0, 0);
        assertEquals("自学考试", text(exam, R.id.title_center_txt));
        assertEquals("判断题", text(exam, R.id.tv_type));
        pick(exam, R.id.cb_answer_01);                         // q1 right: 20
        assertTrue(played(R.raw.exam_select_yes));
        assertEquals("单选题", text(exam, R.id.tv_type));
        pick(exam, R.id.cb_answer_01);                         // q2 wrong
        assertTrue(played(R.raw.exam_select_error));
        assertEquals("多选题", text(exam, R.id.tv_type));
        click(exam, R.id.cb_answer_01);
        click(exam, R.id.cb_answer_02);
        click(exam, R.id.cb_answer_03);
        // A multiple-choice answer is handed in with its submit button, so the ticks above are
        // plain clicks and only the submit goes through step.
        step(exam, R.id.tv_upload_multi_select);               // q3 right: 40
        Activity result = waitForNext(exam);
        later(1000);                                           // an answer's sound stops after a second
        destroyFinished();                                     // the finished exam among them
        // Once the finished exam has been destroyed, each player the test created must have been
        // released.
        for (ShadowMediaPlayer p : players) {
            assertEquals(ShadowMediaPlayer.State.END, p.getState());
        }
        assertEquals(ExamResultActivity.class, result.getClass());
        // The result screen fills in only when the server answers; has_data_layout turning visible
        // marks that.
        waitUntil(() -> result.findViewById(R.id.has_data_layout).getVisibility() == View.VISIBLE);
        assertEquals("60分", text(result, R.id.tv_score));
        assertEquals("及格", text(result, R.id.tv_grade));
        JSONObject record = lastRecord();
        assertEquals(60, record.getIntValue("score"));
        assertTrue(text(result, R.id.tv_message).contains("施工安全基础"));
        // Checked as at least 60 and not equal to it, since the best score may come from records
        // already in the server's data.
        assertTrue(Integer.parseInt(text(result, R.id.tv_best_score).replace("分", "")) >= 60);
        assertEquals("2", text(result, R.id.tv_get_mark));

        click(result, R.id.tv_exam_review);
        Activity review = next(result);
        waitUntil(() -> review.findViewById(R.id.has_data_layout).getVisibility() == View.VISIBLE);
        // The first next moves to q2, the wrong answer (A against B); the second moves to q3 with
        // its three ticks.
        click(review, R.id.btn_next);
        assertEquals("我的答案：A", text(review, R.id.tv_my_answer));
        assertEquals("参考答案：B", text(review, R.id.tv_system_answer));
        click(review, R.id.btn_next);
        assertEquals("我的答案：A,B,C", text(review, R.id.tv_my_answer));
    }

    @Test
    public void quittingAsksFirstAndMusicButtonTurnsMusicOff() throws Exception {
        // Exam 1 of category 0 plays music; the voice icon's animation runs while it plays, and a
        // tap clears it.
        Activity exam = startCategoryExam(login(false), 0, 1);
        View music = exam.findViewById(R.id.iv_voice);
        assertNotNull(music.getAnimation());
        click(exam, R.id.iv_voice);
        assertNull(music.getAnimation());
        // Back must only ask for confirmation; the exam is not finishing.
        exam.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(waitForTip().contains("确定退出考试吗？"));
        assertFalse(exam.isFinishing());
    }

    @Test
    public void wrongOrEmptyMultipleChoiceScoresNothing() throws Exception {
        Activity exam = startCategoryExam(login(false), 0, 0);
        pick(exam, R.id.cb_answer_01);
        pick(exam, R.id.cb_answer_02);                         // q1, q2 right: 60
        // Submitting with nothing ticked shows a toast and must not store any q3 answer on the
        // newest record.
        click(exam, R.id.tv_upload_multi_select);
        assertEquals("请选择至少一个选项", ShadowToast.getTextOfLatestToast());
        assertFalse(lastRecord().getJSONObject("answers").containsKey("q3"));
        click(exam, R.id.cb_answer_01);
        click(exam, R.id.cb_answer_02);                        // a part of the right options only
        step(exam, R.id.tv_upload_multi_select);
        Activity result = waitForNext(exam);
        waitUntil(() -> result.findViewById(R.id.has_data_layout).getVisibility() == View.VISIBLE);
        assertEquals("60分", text(result, R.id.tv_score));
        // A partial selection is stored as a wrong q3, so the score stays at 60 from q1 and q2.
        assertFalse(lastRecord().getJSONObject("answers").getJSONObject("q3").getBooleanValue("right"));
    }

    @Test
    public void skippedQuestionOfUnknownTypeIsNotSent() throws Exception {
        // Category 1, exam 0 holds q9 and then a question of another type, which shows a continue
        // button in place of options.
        Activity exam = startCategoryExam(login(false), 1, 0);
        pick(exam, R.id.cb_answer_01);                         // q9 right: 50
        assertEquals(View.VISIBLE, exam.findViewById(R.id.tv_continue).getVisibility());
        assertTrue(text(exam, R.id.tv_question).contains("不是判断题、单选题、多选题"));
        click(exam, R.id.tv_continue);
        Activity result = waitForNext(exam);
        waitUntil(() -> result.findViewById(R.id.has_data_layout).getVisibility() == View.VISIBLE);
        assertEquals("50分", text(result, R.id.tv_score));
        // Only q9 reaches the server: the skipped question sends no answer.
        assertEquals(1, lastRecord().getJSONObject("answers").size());
        click(result, R.id.tv_exam_review);
        Activity review = next(result);
        waitUntil(() -> review.findViewById(R.id.has_data_layout).getVisibility() == View.VISIBLE);
        click(review, R.id.btn_next);                          // the skipped question shows no answer of q9's
        // The skipped question shows an empty answer rather than q9's.
        assertEquals("我的答案：", text(review, R.id.tv_my_answer));
    }

    @Test
    public void retakeIsANewRecordAndHistoryFromHomeListsNewestFirstWithReview() throws Exception {
        Activity home = login(false);
        Activity exam = startCategoryExam(home, 0, 1);
        pick(exam, R.id.cb_answer_02);                         // q4 right: 50
        pick(exam, R.id.cb_answer_01);                         // q5 wrong
        Activity result = waitForNext(exam);
        waitUntil(() -> result.findViewById(R.id.has_data_layout).getVisibility() == View.VISIBLE);
        assertEquals("50分", text(result, R.id.tv_score));
        assertEquals("不及格", text(result, R.id.tv_grade));
        // The first attempt's record id, checked later against the review opened from the history.
        String first = lastRecord().getString("id");
        // Retaking starts a new ExamActivity from the result screen, and that creates a second
        // record.
        click(result, R.id.tv_re_exam);
        Activity again = next(result);
        waitForQuestion(again);
        pick(again, R.id.cb_answer_02);
        pick(again, R.id.cb_answer_02);                        // both right: 100
        Activity best = waitForNext(again);
        waitUntil(() -> best.findViewById(R.id.has_data_layout).getVisibility() == View.VISIBLE);
        assertEquals("100分", text(best, R.id.tv_best_score));

        ((PullToRefreshScrollView) home.findViewById(R.id.pull_refresh_scrollview)).setRefreshing();
        waitUntil(() -> "100".equals(text(home, R.id.tv_exam_02_value)));
        assertEquals("及格", text(home, R.id.tv_exam_03_value));
        click(home, R.id.tv_exam_07);
        Activity history = next(home);
        ListView list = history.findViewById(R.id.listview_data_layout);
        later(700);                                            // the list loads as the screen pulls itself to refresh
        // Exactly two rows are expected, the two attempts, with the newest (100) in row 0.
        waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
        assertTrue(texts(row(list, 0)).contains("100"));
        View older = row(list, 1);
        assertTrue(texts(older).contains("50"));
        older.findViewById(R.id.tv_look_back).performClick();
        Activity review = next(history);
        // The older row's review carries the first record's id as examRecordId.
        assertEquals(first, review.getIntent().getStringExtra("examRecordId"));
        waitUntil(() -> review.findViewById(R.id.has_data_layout).getVisibility() == View.VISIBLE);
        assertEquals("我的答案：B", text(review, R.id.tv_my_answer));
        click(review, R.id.btn_next);
        // q5 is a true/false question, so its answers show as words and not as letters.
        assertEquals("我的答案：正确", text(review, R.id.tv_my_answer));
        assertEquals("参考答案：错误", text(review, R.id.tv_system_answer));
    }

    // ---- helpers shared by the exam-taking tests -----------------------------------------

    /** Home → self-study → exam categories; taps the category's exam row: the exam, its first question shown. */
    public static Activity startCategoryExam(Activity home, int category, int exam) throws Exception {
        return startCategoryExamIn(selfStudy(home), category, exam);
    }

    public static Activity selfStudy(Activity home) throws Exception {
        click(home, R.id.layout_self_study);
        Activity study = next(home);
        assertEquals(SelfStudyActivity.class, study.getClass());
        return study;
    }

    public static Activity startCategoryExamIn(Activity study, int category, int exam) throws Exception {
        // The category screen lists categories on the left and the chosen category's exams on the
        // right.
        click(study, R.id.layout_online_exam);
        final Activity cats = next(study);
        assertEquals(NormalExamCategoryActivity.class, cats.getClass());
        final ListView left = cats.findViewById(R.id.listview_data_layout_01);
        final ListView right = cats.findViewById(R.id.listview_data_layout_02);
        // Waits until the left list has more rows than the index, so category 1 needs at least 2
        // rows.
        waitUntil(() -> left.getAdapter() != null && left.getAdapter().getCount() > category);
        row(left, category).findViewById(R.id.item_layout).performClick();
        row(left, category);                                   // the redrawn selected row hands on its children
        idle();
        // The right list's row is clicked directly, with no inner layout as on the left.
        row(right, exam).performClick();
        Activity started = next(cats);
        assertEquals(ExamActivity.class, started.getClass());
        waitForQuestion(started);
        return started;
    }

    /**
     * Builds a new row view with no view to reuse; it is not the child on screen, but it carries
     * the adapter's listeners and texts.
     */
    public static View row(ListView list, int pos) {
        return list.getAdapter().getView(pos, null, list);
    }

    public static void waitForQuestion(final Activity exam) throws Exception {
        waitUntil(() -> exam.findViewById(R.id.has_data_layout).getVisibility() == View.VISIBLE);
    }

    /** Taps an option (or the submit button) and waits until the exam shows the next question or ends. */
    public static void pick(Activity exam, int id) throws Exception {
        step(exam, id);
    }

    public static void step(final Activity exam, int id) throws Exception {
        // The counter text before the tap; a changed counter means the exam has moved on.
        final String num = text(exam, R.id.tv_current_num);
        exam.findViewById(id).performClick();
        waitUntil(() -> {
            // Each poll advances the clock by 100 ms, so the exam's delayed step to the next
            // question can run.
            later(100);
            // The last answer ends the exam rather than changing the counter, so a finishing exam
            // also ends the wait.
            return exam.isFinishing() || !num.equals(text(exam, R.id.tv_current_num));
        });
        // A further 600 ms of posted work runs before the caller taps again.
        later(600);
    }

    public static void later(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    public static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The newest exam record on the server. */
    public static JSONObject lastRecord() {
        // Takes the table's last entry as the newest record, and fails if the table is empty.
        JSONObject last = null;
        for (Object o : server.store().table("examRecords")) {
            last = (JSONObject) o;
        }
        assertNotNull(last);
        return last;
    }
}
