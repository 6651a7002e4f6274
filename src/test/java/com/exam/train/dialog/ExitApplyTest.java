package com.exam.train.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.exam.train.R;
import com.exam.train.activity.homepagenew.HomeFragment03New;
import com.exam.train.activity.homepagenew.MainActivityNew;
import com.exam.train.util.RegexManager;
import com.exam.train.wxapi.FaceCheckTestBase;
import com.example.x5.BrowserActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import static com.zxing.android.ScanTest.opened;
import static com.zxing.android.ScanTest.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class ExitApplyTest extends FaceCheckTestBase {
    @Test
    public void workerExitApplicationAfterFaceCheckShowsInRecords() throws Exception {
        // apply returns only after the face check reply has been handled and the submission has
        // settled, so exitReviews already holds the review.
        Activity home = apply(false, "退场申请", "440106199001011234", "张三");
        JSONObject review = server.store().table("exitReviews").getJSONObject(0);
        assertEquals("worker", review.getString("kind"));
        // A worker's application points at the worker's enter/exit record, we1.
        assertEquals("we1", review.getJSONObject("application").getString("workerEnterExitRecordId"));
        Dialog list = shown(WorkerExitListDialog.class);
        String records = laidOut(list);
        // The step's sentence and its "点击查看" link text are laid out as one string, so one contains
        // check covers both.
        assertTrue(records.contains("张三的退场申请") && records.contains("待审核") && records.contains("提交退场申请，等待李四审批点击查看"));

        // The step's link opens the application's page in the browser.
        TextView step = withText(list.getWindow().getDecorView(), "点击查看");
        // The link is a ClickableSpan inside the step's text, so the test calls its onClick with
        // the step view rather than clicking the view.
        Spanned text = (Spanned) step.getText();
        text.getSpans(0, text.length(), ClickableSpan.class)[0].onClick(step);
        // The link asks for confirmation first; only its OK opens the browser.
        clickInDialog(R.id.btn_ok);
        Activity page = opened(home);
        assertEquals(BrowserActivity.class, page.getClass());
        // The page address is the server's base URL, then /review/, then the review's id.
        assertEquals(server.baseUrl() + "/review/" + review.getString("id"), page.getIntent().getStringExtra("webUrlStr"));
        // a link with its scheme in capitals is a web address too; a bare word is not
        assertTrue(RegexManager.isURL("HTTP://EXAMPLE.COM/review/1") && !RegexManager.isURL("Http"));
    }

    /**
     * Searches the view tree depth first and checks each view before its children. It returns the
     * first TextView whose text contains the string, or null if none does; for a view that is not
     * a ViewGroup, the loop ends without running.
     */
    public static TextView withText(View view, String text) {
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(text)) {
            return (TextView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            TextView found = withText(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void managerLeaveApplicationAfterFaceCheckShowsInRecords() throws Exception {
        Activity home = apply(true, "离岗申请", "440106198502023456", "李四");
        // A manager's application points at managerRecordId, mr1, instead of a worker enter/exit
        // record.
        assertEquals("mr1", server.store().table("exitReviews").getJSONObject(0).getJSONObject("application").getString("managerRecordId"));
        String records = laidOut(shown(AdminExitListDialog.class));
        assertTrue(records.contains("李四的离岗申请") && records.contains("提交离岗申请，等待王五审批"));
        // The card now offers the records instead of a second application.
        assertTrue(texts(home.getWindow().getDecorView()).contains("离岗记录"));
    }

    /** From the Me tab's work card: the application, its face check, and the submission. */
    private Activity apply(boolean manager, String button, String idCard, String name) throws Exception {
        // The cast gives access to mHomeFragment03New, which holds both application forms.
        MainActivityNew home = (MainActivityNew) login(manager);
        click(home, R.id.rb_03);
        // The card's label, which names the application it offers, appears only once the tab's
        // data has loaded, so the test waits for it.
        waitUntil(() -> texts(home.getWindow().getDecorView()).contains(button));
        click(home, R.id.layout_exit_option);
        settle();
        HomeFragment03New me = home.mHomeFragment03New;
        // The fragment keeps one form per role; the manager flag chooses which one.
        Dialog form = manager ? me.mAdminExitProjectDialog : me.mWorkerExitProjectDialog;
        // The form must already show the user's ID number before submission.
        assertTrue(texts(form.getWindow().getDecorView()).contains(idCard));
        form.findViewById(R.id.tv_submit).performClick();
        clickInDialog(R.id.btn_ok);
        // The mini-program's launch path names the person to check, as cid and cname, decoded by
        // launchedPath.
        assertTrue(launchedPath().contains("cid=" + idCard + "&cname=" + name));
        faceChecked(idCard, name);
        settle();
        return home;
    }

    /** The dialog's texts once laid out on a phone-sized screen (the pager and lists fill their rows then). */
    private static String laidOut(Dialog dialog) throws Exception {
        // The list pages start refreshing 700 ms after they open.
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        settle();
        View decor = dialog.getWindow().getDecorView();
        // The exact 1080 by 1920 pixel measure and layout make the pager and list rows build their
        // children; texts is read only after that.
        decor.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, 1080, 1920);
        return texts(decor);
    }

    /**
     * Returns the first dialog of the class that is still showing and skips dismissed ones. If
     * none is showing, the test fails with the class's simple name.
     */
    private static Dialog shown(Class<? extends Dialog> type) {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (type.isInstance(d) && d.isShowing()) {
                return d;
            }
        }
        throw new AssertionError(type.getSimpleName() + " not shown");
    }
}
