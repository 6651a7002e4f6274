/*
 * Checks the feedback screen, which the test starts directly by intent. The contact field comes
 * prefilled with the logged-in worker, and an empty question is refused with a tip. A filled
 * question asks for confirmation, then closes the screen, shows a thank-you toast and logs a line
 * carrying both the question and the contact.
 */
package com.exam.train.activity.othernew;

import android.app.Activity;
import android.content.Intent;

import com.exam.train.AppTestBase;
import com.exam.train.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Feedback, handed to Bugtags (a stand-in: its cloud is not rebuilt). No screen opens it. */
public class SuggestTest extends AppTestBase {
    @Test
    public void feedbackNeedsAQuestionThenGoesToBugtags() throws Exception {
        Activity home = login(false);
        home.startActivity(new Intent(home, SuggestActivity.class));
        Activity suggest = next(home);
        assertEquals(WORKER, texts(suggest.findViewById(R.id.et_contact)).trim());
        click(suggest, R.id.btn_save);
        assertTrue(waitForTip().contains("请输入问题描述"));

        type(suggest, R.id.et_question, "考试页面图片加载慢");
        click(suggest, R.id.btn_save);
        assertTrue(waitForTip().contains("确定进行反馈吗？"));
        clickInDialog(R.id.btn_ok);
        assertTrue(suggest.isFinishing());
        assertEquals("已收到你的反馈，我们将会尽快处理。", ShadowToast.getTextOfLatestToast());
        // One log item holding both the question and the contact is enough; the other items under
        // the tag do not matter.
        boolean recorded = false;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Bugtags")) {
            recorded |= item.msg.contains("考试页面图片加载慢") && item.msg.contains("userContact=" + WORKER);
        }
        assertTrue(recorded);
    }
}
