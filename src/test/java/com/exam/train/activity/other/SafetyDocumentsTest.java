/*
 * Walks an unconfirmed worker through the three safety documents that login prompts for, paging
 * with the next button until its label becomes 我已阅读并同意, then confirming in a dialog. The worker's
 * documentsConfirmed flag on the server must be true once the screen finishes.
 */
package com.exam.train.activity.other;

import android.app.Activity;
import android.widget.Button;

import com.exam.train.AppTestBase;
import com.exam.train.R;

import org.junit.Test;

import static org.junit.Assert.assertTrue;

public class SafetyDocumentsTest extends AppTestBase {
    /**
     * Waits until the button is shown, enabled and carries the expected label, since the label
     * differs on the last page, then taps it.
     */
    private static void nextPage(final Activity screen, final String button) throws Exception {
        final Button next = (Button) screen.findViewById(R.id.btn_next);
        waitUntil(() -> next.isShown() && next.isEnabled() && button.contentEquals(next.getText()));
        click(screen, R.id.btn_next);
    }

    @Test
    public void unconfirmedWorkerReadsAndAcceptsTheThreeDocuments() throws Exception {
        server.store().account("worker", WORKER).put("documentsConfirmed", false);
        Activity home = login(false);
        // Login itself prompts an unconfirmed worker with a tip that names the documents.
        assertTrue(waitForTip().contains("《安全生产承诺书》"));
        clickInDialog(R.id.btn_ok);
        Activity read = waitForNext(home);
        assertTrue(texts(read.getWindow().getDecorView()).contains("安全生产承诺书"));
        nextPage(read, "下一页");
        assertTrue(texts(read.getWindow().getDecorView()).contains("危险告知书"));
        nextPage(read, "下一页");
        assertTrue(texts(read.getWindow().getDecorView()).contains("入职承诺书"));
        nextPage(read, "我已阅读并同意");
        assertTrue(waitForTip().contains("确定已阅读并同意吗？"));
        clickInDialog(R.id.btn_ok);
        waitUntil(() -> read.isFinishing());
        assertTrue(server.store().account("worker", WORKER).getBooleanValue("documentsConfirmed"));
    }
}
