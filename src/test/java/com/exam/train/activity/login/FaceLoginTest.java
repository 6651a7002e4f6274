/*
 * Tests for the face-recognition tab of the login screen, built on `FaceCheckTestBase`, whose
 * `launches` and `lookups` lists record the face-check launches and the token lookups. `faceTab`
 * starts the app, accepts the agreement and switches to the third tab, and `faceLogin` ticks the
 * agreement box, fills in the name and ID number and presses login. A known identity leads to a
 * launch, then `faceChecked` completes the check and the token lookup opens home. An unknown
 * identity, or missing fields or agreement, stops with a tip before any launch.
 */
package com.exam.train.activity.login;

import android.app.Activity;
import android.widget.TextView;

import com.exam.train.R;
import com.exam.train.activity.homepagenew.MainActivityNew;
import com.exam.train.util.MyUrl;
import com.exam.train.util.PrefereUtil;
import com.exam.train.wxapi.FaceCheckTestBase;

import org.junit.Test;

import static com.zxing.android.ScanTest.opened;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class FaceLoginTest extends FaceCheckTestBase {
    /**
     * The same ID number appears in the expected launch path and in the `faceChecked` call, so all
     * three must agree.
     */
    private static final String ID_CARD = "440106199001011234";

    private static Activity faceTab() throws Exception {
        Activity login = startAndAgree();
        click(login, R.id.tv_tab_03);
        return login;
    }

    private static void faceLogin(Activity login, String name, String idCard) {
        // `cb_agree` is a toggle, so `faceLogin` must be called only while the box is unticked.
        click(login, R.id.cb_agree);
        type(login, R.id.et_user_face, name);
        type(login, R.id.et_idcard_face, idCard);
        click(login, R.id.btn_login);
    }

    @Test
    public void knownIdentityPassesFaceCheckAndLookupToHome() throws Exception {
        Activity login = faceTab();
        faceLogin(login, "张三", ID_CARD);
        waitUntil(() -> !launches.isEmpty());
        // The name and ID number typed into the form reach the launch path as the `cid` and
        // `cname` query parameters.
        assertTrue(launchedPath().contains("cid=" + ID_CARD + "&cname=张三"));
        faceChecked(ID_CARD, "张三");
        Activity home = opened(login);
        // Each recorded lookup is the URL, a newline, then the request body; the first lookup must
        // target the get-user-by-token URL and carry a `token` field.
        assertTrue(lookups.get(0).startsWith(MyUrl.getGetUserByToken() + "\n") && lookups.get(0).contains("\"token\":"));
        assertEquals(MainActivityNew.class, home.getClass());
        assertEquals("张三", PrefereUtil.getString("userName"));
    }

    @Test
    public void unknownNameAndIdNumberAreRefused() throws Exception {
        Activity login = faceTab();
        faceLogin(login, "王二", "440106200001010000");
        assertTrue(waitForTip().contains("未找到该实名信息对应的账号"));
        // A refused identity never starts the face check.
        assertTrue(launches.isEmpty());
    }

    @Test
    public void faceTabChecksFieldsAndAgreementBeforeAsking() throws Exception {
        Activity login = faceTab();
        click(login, R.id.btn_login);
        assertTrue(waitForTip().contains("请先阅读用户服务协议与隐私政策"));
        click(login, R.id.cb_agree);
        click(login, R.id.btn_login);
        // The tip quotes the empty field's hint, so the hint is read from the view rather than
        // copied into the test.
        assertTrue(waitForTip().contains(((TextView) login.findViewById(R.id.et_user_face)).getHint()));
        type(login, R.id.et_user_face, "张三");
        click(login, R.id.btn_login);
        assertTrue(waitForTip().contains(((TextView) login.findViewById(R.id.et_idcard_face)).getHint()));
        assertTrue(launches.isEmpty());
    }
}
