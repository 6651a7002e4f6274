/*
 * Checks the update flow. When a newer version is added to appVersions, checking from the Me tab
 * opens UpdateDialogActivity, which downloads through UpdateService and offers the install. With
 * no newer version, the check only shows a toast. Keywords in the notes make the update forced, so
 * cancel, ignore and back are blocked. A Bugly hot patch success shows the patch's notes and adds
 * a patchRecords row. addVersion feeds the server's version table, while open starts the dialog
 * directly with its appBean extra.
 */
package com.exam.train.util;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.exam.train.AppTestBase;
import com.exam.train.R;
import com.exam.train.activity.other.UpdateDialogActivity;
import com.exam.train.service.UpdateService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class UpdateTest extends AppTestBase {
    /**
     * Inserts one android row per call. The download href comes from the version name, so "1.1.0"
     * gives /files/app-1.1.0.apk, the ending the first test checks.
     */
    private static void addVersion(String name, String num, String notes) {
        JSONObject v = new JSONObject();
        v.put("platform", "android");
        v.put("versionName", name);
        v.put("versionNum", num);
        v.put("updateContent", notes);
        v.put("href", "/files/app-" + name + ".apk");
        server.store().insert("appVersions", v);
    }

    @Test
    public void checkForUpdateDownloadsAndOffersInstall() throws Exception {
        Activity home = login(false);
        // The version is inserted after login and before the check, so the check is what finds it.
        addVersion("1.1.0", "2", "新增电子签名");
        click(home, R.id.rb_03);
        click(home, R.id.layout_check_update);
        final UpdateDialogActivity dialog = (UpdateDialogActivity) waitForNext(home);
        assertTrue(texts(dialog.getWindow().getDecorView()).contains("最新版本：1.1.0"));
        // These notes hold no forcing keyword, so cancel stays visible.
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.btn_cancel).getVisibility());

        click(dialog, R.id.btn_update);
        // Advancing the main looper 1.6 s lets the delayed start of the download run before the
        // test looks for the started service.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1600));
        Intent service = shadowOf(dialog).getNextStartedService();
        // Other services may have been started before it, so started services are taken in order
        // until UpdateService's intent comes up.
        while (!service.getComponent().getClassName().equals(UpdateService.class.getName())) {
            service = shadowOf(dialog).getNextStartedService();
        }
        assertTrue(service.getStringExtra("url").endsWith("/files/app-1.1.0.apk"));
        // Robolectric records a started service but does not run it. Here the service is built
        // from the captured intent and given one command, with flags 0 and startId 1.
        Robolectric.buildService(UpdateService.class, service).create().startCommand(0, 1);
        // The button turns to "立即安装" once the download finishes; by then the APK file has content
        // and an install activity with the APK MIME type has been started.
        waitUntil(() -> "立即安装".contentEquals(((android.widget.TextView) dialog.findViewById(R.id.btn_update)).getText()));
        assertTrue(new File(dialog.apkPath).length() > 0);
        Intent install = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("application/vnd.android.package-archive", install.getType());
    }

    @Test
    public void noNewerVersionSaysLatest() throws Exception {
        Activity home = login(false);
        click(home, R.id.rb_03);
        click(home, R.id.layout_check_update);
        waitUntil(() -> "当前已是最新版本".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void forcedUpdateKeywordsBlockBackAndCancel() throws Exception {
        // Notes with this wording make the update forced: cancel and the ignore box are hidden,
        // back does not finish the screen, and a tip asks for the upgrade.
        Activity forced = open("本次为紧急修复版本");
        assertEquals(View.GONE, forced.findViewById(R.id.btn_cancel).getVisibility());
        assertEquals(View.GONE, forced.findViewById(R.id.cb_ignore_update).getVisibility());
        forced.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertFalse(forced.isFinishing());
        assertTrue(waitForTip().contains("当前APP需要完成升级版本"));

        Activity optional = open("优化界面");
        assertEquals(View.VISIBLE, optional.findViewById(R.id.btn_cancel).getVisibility());
        // Ticking the ignore box stores IGNORE_UPDATE as true in preferences.
        click(optional, R.id.cb_ignore_update);
        assertTrue(PrefereUtil.getBoolean(PrefereUtil.IGNORE_UPDATE, false));
    }

    private static Activity open(String notes) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UpdateDialogActivity.class);
        // The appBean array is ordered as version name, version number, download URL, then notes.
        intent.putExtra("appBean", new String[]{"1.1.0", "2", "http://127.0.0.1/x.apk", notes});
        return start(intent);
    }

    @Test
    public void appliedHotPatchIsReportedAndAsksForARestart() throws Exception {
        login(false);
        // The count is taken before the patch, so the new record is the one at index before.
        int before = server.store().table("patchRecords").size();
        // what Bugly's client saved from the patch's notes when it downloaded it, then its call once applied
        PrefereUtil.putString("loadPatchTips", "修复了考试计时问题");
        // Calls Bugly's patch listener directly, as after a successful patch; the app shows the
        // saved tips and reports a record.
        com.tencent.bugly.beta.Beta.betaPatchListener.onApplySuccess("ok");
        assertTrue(waitForTip().contains("修复了考试计时问题"));
        waitUntil(() -> server.store().table("patchRecords").size() == before + 1);
        JSONObject record = server.store().table("patchRecords").getJSONObject(before);
        // The record names the logged-in worker's account and the app's package.
        assertEquals(WORKER, record.getString("userAccount"));
        assertEquals("com.exam.train", record.getString("appPackage"));
    }
}
