/*
 * Tests of the login screens and the session: agreement gate, password login for both roles,
 * SMS-code login, the separate phone-login screen, field checks, a wrong password, resetting the
 * password and logging in again, logout, and token refresh when several requests with an expired
 * token go out at once. SMS codes are read back from `server.store()` instead of being typed in as
 * constants. `logout` and `shadowOfNext` are package-private static helpers the tests share.
 */
package com.exam.train.activity.login;

import android.app.Activity;
import android.view.View;

import com.exam.train.AppTestBase;
import com.exam.train.R;
import com.exam.train.activity.homepagenew.MainActivityNew;
import com.exam.train.util.MyUrl;
import com.exam.train.util.PrefereUtil;
import com.exam.train.util.Tools;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class LoginTest extends AppTestBase {
    @Test
    public void startShowsLoginScreenAfterAgreement() throws Exception {
        Activity screen = startAndAgree();
        assertEquals(LoginActivity.class, screen.getClass());
        assertTrue(LoginUtils.isApproveOfAgreement());
    }

    @Test
    public void passwordLoginReachesHome() throws Exception {
        Activity home = login(false);
        assertEquals(MainActivityNew.class, home.getClass());
        // The worker role is saved as `accountType` "0" and the manager role (next test) as "1".
        assertEquals("0", PrefereUtil.getString("accountType"));
    }

    @Test
    public void managerPasswordLoginReachesHome() throws Exception {
        Activity home = login(true);
        assertEquals(MainActivityNew.class, home.getClass());
        assertEquals("1", PrefereUtil.getString("accountType"));
    }

    @Test
    public void smsCodeLoginReachesHome() throws Exception {
        Activity login = startAndAgree();
        click(login, R.id.cb_agree);
        click(login, R.id.tv_tab_02);
        type(login, R.id.et_user_phone, WORKER);
        click(login, R.id.tv_get_code_phone);
        // The code exists only after the request reaches the server, so the test polls the store
        // before typing it; the reset test reads codes under "2" instead of "1".
        waitUntil(() -> server.store().smsCode(WORKER, "1") != null);
        type(login, R.id.et_code_phone, server.store().smsCode(WORKER, "1"));
        click(login, R.id.btn_login);
        assertEquals(MainActivityNew.class, waitForNext(login).getClass());
    }

    @Test
    public void phoneLoginLinkOpensThePhoneCodeScreen() throws Exception {
        Activity login = startAndAgree();
        click(login, R.id.cb_agree);
        click(login, R.id.tv_phone_login);
        Activity byPhone = waitForNext(login);
        assertEquals(LoginByPhoneActivity.class, byPhone.getClass());
        // The phone-login screen shows the phone layout and hides the account layout.
        assertEquals(View.VISIBLE, byPhone.findViewById(R.id.layout_login_phone).getVisibility());
        assertEquals(View.GONE, byPhone.findViewById(R.id.layout_login_account).getVisibility());
    }

    @Test
    public void wrongPasswordShowsServerMessage() throws Exception {
        Activity login = startAndAgree();
        click(login, R.id.cb_agree);
        type(login, R.id.et_user_account, WORKER);
        type(login, R.id.et_user_password, "wrong-password");
        click(login, R.id.btn_login);
        assertTrue(waitForTip().contains("密码错误"));
        // `peekNextStartedActivity` leaves the queue as it is, and null here means the failed
        // login opened no screen.
        assertNull(shadowOfNext(login));
    }

    @Test
    public void loginChecksFieldsBeforeAsking() throws Exception {
        Activity login = startAndAgree();
        click(login, R.id.btn_login);
        assertTrue(waitForTip().contains("请先阅读用户服务协议与隐私政策"));
        click(login, R.id.cb_agree);
        // A five-digit account fails the phone-number format check before the password is
        // examined.
        type(login, R.id.et_user_account, "12345");
        click(login, R.id.btn_login);
        assertTrue(waitForTip().contains("请输入正确的手机号码"));
        type(login, R.id.et_user_account, WORKER);
        type(login, R.id.et_user_password, "");
        click(login, R.id.btn_login);
        // An empty password yields a tip that quotes the password field's hint.
        assertTrue(waitForTip().contains(((android.widget.EditText) login.findViewById(R.id.et_user_password)).getHint()));
    }

    @Test
    public void resetPasswordThenLoginWithTheNewOne() throws Exception {
        Activity home = login(false);
        click(home, R.id.rb_03);
        click(home, R.id.tv_reset_password);
        Activity reset = waitForNext(home);
        assertEquals(ResetPwdActivity.class, reset.getClass());
        click(reset, R.id.tv_get_code);
        waitUntil(() -> server.store().smsCode(WORKER, "2") != null);
        type(reset, R.id.et_code, server.store().smsCode(WORKER, "2"));
        // An all-digit password is refused with a tip about pure numbers; the letters-and-digits
        // password that follows is accepted and the reset screen finishes.
        type(reset, R.id.et_pwd, "12345678");
        type(reset, R.id.et_pwd_again, "12345678");
        click(reset, R.id.btn_reset);
        assertTrue(waitForTip().contains("纯数字"));
        type(reset, R.id.et_pwd, "NewPass2025");
        type(reset, R.id.et_pwd_again, "NewPass2025");
        click(reset, R.id.btn_reset);
        waitUntil(reset::isFinishing);

        // Logging out and back in with the new password proves the reset reached the server.
        Activity login = logout(home);
        assertEquals(MainActivityNew.class, login(login, WORKER, "NewPass2025", false).getClass());
    }

    @Test
    public void logoutClearsTheSessionAndReturnsToLogin() throws Exception {
        Activity home = login(false);
        Activity login = logout(home);
        assertEquals(LoginActivity.class, login.getClass());
        assertTrue(Tools.isUnLogin());
        assertTrue(home.isFinishing());
        assertTrue(waitForTip().contains("已退出登录"));
    }

    @Test
    public void expiredRequestsSentAtOnceAllRefreshAndStaySignedIn() throws Exception {
        Activity home = login(false);
        // Only the current access token is expired on the server, so every request from the
        // refresh below gets an expired answer.
        server.store().expire(PrefereUtil.getString("accessToken"));
        // a pull on tab 1 sends its requests at once; each expired answer refreshes with the same token
        ((PullToRefreshScrollView) home.findViewById(R.id.pull_refresh_scrollview)).setRefreshing();
        // `split` treats the URL as a regular expression and gives one more piece than there are
        // matches when text follows the last one; for example, three refresh calls split the log
        // into four pieces, which is more than 3.
        waitUntil(() -> requestLog().split(MyUrl.REFRESHTOKEN).length > 3);
        // The token stored after the refreshes must still have a live server session, so the app
        // stays signed in.
        assertNotNull(server.store().session(PrefereUtil.getString("accessToken")));
        assertFalse(Tools.isUnLogin());
        assertNull(shadowOfNext(home));
    }

    /**
     * Logout goes through tab 3 and its confirm dialog; the screen returned is the one started
     * after home.
     */
    static Activity logout(Activity home) throws Exception {
        click(home, R.id.rb_03);
        click(home, R.id.tv_logout);
        clickInDialog(R.id.btn_ok);
        return waitForNext(home);
    }

    static android.content.Intent shadowOfNext(Activity activity) {
        return org.robolectric.Shadows.shadowOf(activity).peekNextStartedActivity();
    }
}
