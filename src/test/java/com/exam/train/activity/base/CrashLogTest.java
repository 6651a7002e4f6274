/*
 * Checks two diagnostics of a logged-in worker's app. The first test puts a recording handler in
 * the place of the runtime's last uncaught-exception handler, crashes a named thread and then
 * opens the newest error log through the home screen's last-error entry; the log must name the
 * thread and the exception. The second waits until the request log holds the login and
 * worker-detail requests, then opens the request-log dialog by tapping a screen title. It checks
 * that the detail answer is shown, that the login answer shows no access token, and that another
 * screen's title opens the same dialog.
 */
package com.exam.train.activity.base;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.exam.train.AppTestBase;
import com.exam.train.R;
import com.exam.train.activity.othernew.ComplainListActivity;
import com.exam.train.applog.AppRequestLogDialog;
import com.exam.train.util.MyUrl;
import com.exam.train.util.MyConstant;
import com.example.x5.OpenOfficeActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

public class CrashLogTest extends AppTestBase {
    @Test
    public void crashIsLoggedAndTheTestPanelOpensTheLog() throws Exception {
        // the runtime's own last handler, which Android has and a test JVM lacks
        final List<Throwable> passedOn = new ArrayList<>();
        // This handler only records what reaches it; the test requires exactly one throwable to
        // get here, so the app's crash handling must hand the exception on.
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread t, Throwable e) {
                passedOn.add(e);
            }
        });
        Activity home = login(false);
        // Empties the error-log directory first, so only this test's crash is there; listFiles
        // gives null when the directory is missing, hence the null check.
        File[] old = new File(MyConstant.ErrorLog_DIR).listFiles();
        for (int i = 0; old != null && i < old.length; i++) {
            old[i].delete();
        }
        // The thread's name is checked in the log text below.
        Thread crashing = new Thread(new Runnable() {
            @Override
            public void run() {
                throw new IllegalStateException("考试提交时崩溃");
            }
        }, "exam-submit");
        crashing.start();
        // The uncaught handlers run on the dying thread before it ends, so after join the log and
        // passedOn are both complete.
        crashing.join();
        assertEquals(1, passedOn.size());

        click(home, R.id.rb_03);
        // The last-error entry starts OpenOfficeActivity, with the log file's path in the
        // webUrlStr extra; the test reads that file directly.
        click(home, R.id.tv_last_error);
        Intent open = shadowOf(home).getNextStartedActivity();
        assertEquals(OpenOfficeActivity.class.getName(), open.getComponent().getClassName());
        String log = new String(Files.readAllBytes(new File(open.getStringExtra("webUrlStr")).toPath()), StandardCharsets.UTF_8);
        // The log is passed as the assertion message, so a failure prints what was written.
        assertTrue(log, log.contains("线程：exam-submit") && log.contains("IllegalStateException: 考试提交时崩溃"));
    }

    @Test
    public void aScreenTitleListsTheRequestsMade() throws Exception {
        Activity home = login(false);
        // Polls the log file, since its records are written on the log's own thread; writeGapTime,
        // set to zero in AppTestBase, keeps earlier tests' records from holding this one up.
        waitUntil(() -> requestLog().contains(MyUrl.LOGIN) && requestLog().contains(MyUrl.WORKERDETAILINFO));
        click(home, R.id.tv_top_title);
        // The cast fails with a ClassCastException if the title tap opened some other dialog.
        final AppRequestLogDialog dialog = (AppRequestLogDialog) ShadowDialog.getLatestDialog();
        // The dialog fills its list after loading the log, so the adapter appears only later.
        waitUntil(() -> dialog.listview_data_layout.getAdapter() != null);
        // Tapping a row's answer opens a further dialog, which is why the texts are read from the
        // latest dialog again.
        answerOf(dialog.listview_data_layout, MyUrl.WORKERDETAILINFO);
        assertTrue(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("teamList"));
        // The login answer holds the tokens, which the log keeps out.
        answerOf(dialog.listview_data_layout, MyUrl.LOGIN);
        assertFalse(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("access_token"));

        // ComplainListActivity is built directly, and its title has a different view id from
        // home's, yet it must open the same dialog.
        Activity screen = start(new Intent(home, ComplainListActivity.class));
        click(screen, R.id.title_center_txt);
        assertTrue(ShadowDialog.getLatestDialog() instanceof AppRequestLogDialog);
    }

    /** Taps the answer button of the last row whose address holds url. */
    private static void answerOf(ListView list, String url) {
        // Rows are built through the adapter rather than taken from the list's children, so rows
        // out of view count too; if rows 2 and 5 both hold url, row 5 is tapped, because later
        // matches overwrite earlier ones.
        View row = null;
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View v = list.getAdapter().getView(i, null, list);
            if (texts(v).contains(url)) {
                row = v;
            }
        }
        assertNotNull(row);
        // The button sits in a row view that is not on screen, but the click still runs the
        // listener the adapter set on it.
        row.findViewById(R.id.tv_show_json).performClick();
        idle();
    }
}
