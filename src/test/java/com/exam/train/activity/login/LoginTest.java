package com.exam.train.activity.login;

import android.app.Activity;

import com.exam.train.AppTestBase;
import com.exam.train.R;
import com.exam.train.activity.homepagenew.MainActivityNew;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class LoginTest extends AppTestBase {
    static final String WORKER = "13800000001", WORKER_PWD = "Worker2024a";
    static final String MANAGER = "13900000002", MANAGER_PWD = "Manager2024b";

    @Test
    public void startShowsLoginScreenAfterAgreement() throws Exception {
        Activity screen = startAndAgree();
        assertEquals(LoginActivity.class, screen.getClass());
        assertTrue(LoginUtils.isApproveOfAgreement());
    }

    @Test
    public void passwordLoginReachesHome() throws Exception {
        Activity home = loginWithPassword(startAndAgree(), WORKER, WORKER_PWD, false);
        assertEquals(MainActivityNew.class, home.getClass());
        assertEquals("0", com.exam.train.util.PrefereUtil.getString("accountType"));
    }

    @Test
    public void managerPasswordLoginReachesHome() throws Exception {
        Activity home = loginWithPassword(startAndAgree(), MANAGER, MANAGER_PWD, true);
        assertEquals(MainActivityNew.class, home.getClass());
        assertEquals("1", com.exam.train.util.PrefereUtil.getString("accountType"));
    }

    @Test
    public void smsCodeLoginReachesHome() throws Exception {
        Activity login = startAndAgree();
        click(login, R.id.cb_agree);
        click(login, R.id.tv_tab_02);
        type(login, R.id.et_user_phone, WORKER);
        click(login, R.id.tv_get_code_phone);
        waitUntil(() -> server.store().smsCode(WORKER, "1") != null);
        type(login, R.id.et_code_phone, server.store().smsCode(WORKER, "1"));
        click(login, R.id.btn_login);
        assertEquals(MainActivityNew.class, waitForNext(login).getClass());
    }

    @Test
    public void wrongPasswordShowsServerMessage() throws Exception {
        Activity login = startAndAgree();
        click(login, R.id.cb_agree);
        type(login, R.id.et_user_account, WORKER);
        type(login, R.id.et_user_password, "wrong-password");
        click(login, R.id.btn_login);
        assertTrue(waitForTip().contains("密码错误"));
        assertNull(shadowOfNext(login));
    }

    @Test
    public void loginChecksFieldsBeforeAsking() throws Exception {
        Activity login = startAndAgree();
        click(login, R.id.btn_login);
        assertTrue(waitForTip().contains("请先阅读用户服务协议与隐私政策"));
        click(login, R.id.cb_agree);
        type(login, R.id.et_user_account, "12345");
        click(login, R.id.btn_login);
        assertTrue(waitForTip().contains("请输入正确的手机号码"));
        type(login, R.id.et_user_account, WORKER);
        type(login, R.id.et_user_password, "");
        click(login, R.id.btn_login);
        assertTrue(waitForTip().contains(((android.widget.EditText) login.findViewById(R.id.et_user_password)).getHint()));
    }

    static Activity loginWithPassword(Activity login, String account, String password, boolean manager) throws Exception {
        click(login, R.id.cb_agree);
        click(login, manager ? R.id.rb_type_01 : R.id.rb_type_00);
        type(login, R.id.et_user_account, account);
        type(login, R.id.et_user_password, password);
        click(login, R.id.btn_login);
        return waitForNext(login);
    }

    static android.content.Intent shadowOfNext(Activity activity) {
        return org.robolectric.Shadows.shadowOf(activity).peekNextStartedActivity();
    }
}
