/*
 * Pushes messages through the app's push handlers the way Umeng's client would, always after
 * logging in as the seeded worker, and checks what the app does with them. Each message is built
 * as the raw JSON that UMessage parses. Custom messages go through the message handler, and
 * notification taps go through the click handler. An ExitAccount extra must log the user out and
 * lead back to the login screen. An OpenUrl extra must open a view intent for the link once the
 * tip dialog is confirmed, and a message with no extra only shows its text in the tip dialog.
 */
package com.exam.train;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;

import com.exam.train.activity.login.LoginActivity;
import com.exam.train.util.PrefereUtil;
import com.exam.train.util.Tools;
import com.umeng.message.PushAgent;
import com.umeng.message.entity.UMessage;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Push messages, handed to the app's handlers as Umeng's client hands them on. */
public class PushTest extends AppTestBase {
    /**
     * Builds the raw message: body holds custom, title, a text equal to custom and after_open, and
     * the top level holds msg_id, display_type and body; msg_id is taken from System.nanoTime().
     */
    private static UMessage message(String displayType, String afterOpen, String custom, String extraKey, String extraValue)
            throws Exception {
        JSONObject body = new JSONObject().put("custom", custom).put("title", "通知").put("text", custom)
                .put("after_open", afterOpen);
        JSONObject raw = new JSONObject().put("msg_id", "m" + System.nanoTime()).put("display_type", displayType)
                .put("body", body);
        // Only a non-null extraKey adds an extra object holding that one pair; with null, the
        // message has no extra at all, which is the plain-text case.
        if (extraKey != null) {
            raw.put("extra", new JSONObject().put(extraKey, extraValue));
        }
        return new UMessage(raw);
    }

    /**
     * The path for display_type "custom" messages; idle() then runs the work the handler posted to
     * the main looper, though waitForTip still polls for the dialog.
     */
    private static void received(UMessage msg) {
        PushAgent.getInstance(RuntimeEnvironment.getApplication()).getMessageHandler()
                .handleMessage(RuntimeEnvironment.getApplication(), msg);
        idle();
    }

    private static void clicked(UMessage msg) {
        msg.clickOrDismiss = true;  // a click on the notification, not its dismissal
        PushAgent.getInstance(RuntimeEnvironment.getApplication()).getNotificationClickHandler()
                .handleMessage(RuntimeEnvironment.getApplication(), msg);
        // Advances the main looper's clock by 1.1 s rather than only running what is due now, so
        // work the click handler posts with a delay also runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
    }

    @Test
    public void exitAccountMessageLogsOut() throws Exception {
        Activity home = login(false);
        assertFalse(Tools.isUnLogin());
        // The ExitAccount extra with value "1" is what makes the tip below lead to a logout; the
        // tip shows the body's custom text.
        received(message("custom", "go_custom", "你的账号已在其他设备登录", "ExitAccount", "1"));
        assertTrue(waitForTip().contains("你的账号已在其他设备登录"));
        // Only confirming the tip logs out: afterwards the token preference is empty,
        // LoginActivity has been started and home is finishing.
        clickInDialog(R.id.btn_ok);
        assertTrue(Tools.isUnLogin());
        assertEquals("", PrefereUtil.getString(PrefereUtil.ACCESSTOKEN));
        // next(home) looks at home's started activities first, then at those the application
        // started.
        assertEquals(LoginActivity.class, next(home).getClass());
        assertTrue(home.isFinishing());
    }

    @Test
    public void messagesWithALinkOrPlainTextShowADialog() throws Exception {
        Activity home = login(false);
        received(message("custom", "go_custom", "请查看新的安全通知", "OpenUrl", "https://example.com/notice"));
        assertTrue(waitForTip().contains("请查看新的安全通知"));
        clickInDialog(R.id.btn_ok);
        // The view intent for the link is started through the application, so it is read from the
        // application's shadow and not from home's.
        Intent open = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals("https://example.com/notice", open.getDataString());

        // Without an extra the same dialog shows, and the user stays logged in.
        received(message("custom", "go_custom", "明天上午九点开会", null, null));
        assertTrue(waitForTip().contains("明天上午九点开会"));
        assertFalse(Tools.isUnLogin());
    }

    @Test
    public void notificationClickOpensAppAndShowsText() throws Exception {
        login(false);
        // A go_app notification tap must show its text in the latest dialog once the looper has
        // run for 1.1 s.
        clicked(message("notification", "go_app", "培训计划已更新", null, null));
        Dialog tip = ShadowDialog.getLatestDialog();
        assertTrue(tip.isShowing());
        assertTrue(texts(tip.getWindow().getDecorView()).contains("培训计划已更新"));

        // On the click path an ExitAccount message logs out at once, with no tap on a dialog
        // before the check.
        clicked(message("notification", "go_custom", "账号已停用", "ExitAccount", "1"));
        assertTrue(Tools.isUnLogin());
    }
}
