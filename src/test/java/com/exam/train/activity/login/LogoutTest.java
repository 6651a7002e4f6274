package com.exam.train.activity.login;

import android.app.Activity;

import com.exam.train.AppTestBase;
import com.exam.train.R;
import com.exam.train.util.Tools;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class LogoutTest extends AppTestBase {
    @Test
    public void logoutFromTheMineTabReturnsToLogin() throws Exception {
        Activity home = login(true);
        click(home, R.id.rb_03);
        click(home, R.id.tv_logout);
        waitForTip();
        clickInDialog(R.id.btn_ok);
        assertTrue(Tools.isUnLogin());
        Activity login = next(home);
        assertEquals(LoginActivity.class, login.getClass());
        assertTrue(home.isFinishing());
        assertTrue(waitForTip().contains("已退出登录"));
    }
}
