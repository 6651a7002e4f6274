/*
 * Drives screens the test starts directly through their launche methods, and the app's web pages,
 * against the test server. The undertaking screen refuses to confirm until all three boxes are
 * ticked, and then sets the worker's documentsConfirmed flag on the server. The agreement link
 * loads MyUrl.USER_AGREEMENT in SystemWebViewActivity, and three host pages are fetched over HTTP
 * to check their titles. The input screen rejects empty text and returns typed text in the
 * result's content extra.
 */
package com.exam.train.activity.other;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

import com.exam.train.AppTestBase;
import com.exam.train.R;
import com.exam.train.util.MyUrl;
import com.example.x5.SystemWebViewActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The screens no other screen opens (started as their launche methods start them) and the web pages. */
public class OtherScreensTest extends AppTestBase {
    @Test
    public void undertakingNeedsAllThreeBoxesThenConfirms() throws Exception {
        // Starting unconfirmed means only this screen's confirm can set the flag checked at the
        // end.
        server.store().account("worker", WORKER).put("documentsConfirmed", false);
        Activity home = login(false);
        ConfirmUndertakingActivity.launche(home, server.baseUrl() + "/files/doc-safety.png", "", "");
        Activity confirm = next(home);
        // The first agreement link opens a CommonWebViewActivity, whose whole view tree must show
        // the document's title.
        click(confirm, R.id.tv_agreement_01);
        Activity page = next(confirm);
        assertEquals(CommonWebViewActivity.class, page.getClass());
        assertTrue(texts(page.getWindow().getDecorView()).contains("安全生产承诺书"));

        // Two of three boxes only: saving must be refused with a tip, and the server flag must
        // stay false.
        click(confirm, R.id.agree_checkbox_01);
        click(confirm, R.id.agree_checkbox_02);
        click(confirm, R.id.btn_ok);
        assertTrue(waitForTip().contains("请先阅读并同意"));
        assertFalse(server.store().account("worker", WORKER).getBooleanValue("documentsConfirmed"));
        click(confirm, R.id.agree_checkbox_03);
        click(confirm, R.id.btn_ok);
        // The flag is read only after the screen finishes, once the confirm request has been
        // handled.
        waitUntil(confirm::isFinishing);
        assertTrue(server.store().account("worker", WORKER).getBooleanValue("documentsConfirmed"));
    }

    @Test
    public void agreementOpensInTheSystemWebView() throws Exception {
        Activity home = login(false);
        // rb_03 is the third bottom tab, which holds the agreement link.
        click(home, R.id.rb_03);
        click(home, R.id.tv_agreement);
        Activity page = next(home);
        assertEquals(SystemWebViewActivity.class, page.getClass());
        WebView web = (WebView) page.findViewById(R.id.mWebView);
        // Robolectric's WebView shadow records the loaded URL instead of rendering, so the test
        // compares that.
        assertEquals(MyUrl.USER_AGREEMENT, shadowOf(web).getLastLoadedUrl());
        // The URL must point at the local test server, so the fetches below stay on this machine.
        assertTrue(MyUrl.USER_AGREEMENT, MyUrl.USER_AGREEMENT.startsWith("http://127.0.0.1:"));
        // the host's pages, outside /api
        String[][] pages = {{MyUrl.USER_AGREEMENT, "用户服务协议"}, {MyUrl.USER_PRIVACY, "隐私政策"}, {MyUrl.CERTAGREEMENT + "?accountType=0", "用户信息共享协议"}};
        for (String[] p : pages) {
            // The \A delimiter matches only at the input's start, so next() returns the whole page
            // in one token.
            try (java.util.Scanner in = new java.util.Scanner(new java.net.URL(p[0]).openStream(), "UTF-8")) {
                assertTrue(in.useDelimiter("\\A").next().contains("<title>" + p[1] + "</title>"));
            }
        }
    }

    @Test
    public void commonInputReturnsItsText() throws Exception {
        Activity home = login(false);
        CommonInputActivity.launche(home, "备注", "", "remark", "", false, false);
        // The launcher starts the input screen for a result with REQUEST_INPUT; peeking leaves the
        // intent queued for next().
        assertEquals(CommonInputActivity.REQUEST_INPUT, shadowOf(home).peekNextStartedActivityForResult().requestCode);
        Activity input = next(home);
        // Saving with the box empty must show the empty-input tip.
        click(input, R.id.title_right_txt);
        assertTrue(waitForTip().contains("输入内容不能为空"));
        type(input, R.id.et_content, "夜班");
        click(input, R.id.title_right_txt);
        assertTrue(input.isFinishing());
        // The typed text comes back in the result intent under the content extra.
        Intent result = shadowOf(input).getResultIntent();
        assertEquals("夜班", result.getStringExtra("content"));
    }
}
