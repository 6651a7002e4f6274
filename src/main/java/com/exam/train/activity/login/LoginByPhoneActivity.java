/*
 * Reuses LoginActivity's screen in login type 2 and hides the other two tabs, their underlines and
 * the phone and WeChat entries, so only one login way remains.
 */
package com.exam.train.activity.login;

import android.view.View;

import com.exam.train.R;

/**
 * 手机验证码登录：使用登录页面的手机登录，只显示手机登录这一种方式
 */
public class LoginByPhoneActivity extends LoginActivity {

    @Override
    protected void initView() {
        super.initView();
        changLoginType(2);
        //只保留手机登录
        findViewById(R.id.tv_tab_01).setVisibility(View.GONE);
        findViewById(R.id.tv_tab_03).setVisibility(View.GONE);
        findViewById(R.id.iv_tab_bottom_line_01).setVisibility(View.GONE);
        findViewById(R.id.iv_tab_bottom_line_03).setVisibility(View.GONE);
        findViewById(R.id.tv_phone_login).setVisibility(View.GONE);
        findViewById(R.id.tv_wx_login).setVisibility(View.GONE);
    }
}
