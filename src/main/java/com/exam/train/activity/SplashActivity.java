/*
 * Shows a plain, centered app-name screen and then chooses between the agreement dialog and the
 * next screen. If consent is already stored, the dialog is skipped. Otherwise, agreeing stores 1,
 * runs the application's deferred init and moves on, while declining finishes the activity. Both
 * agreeing paths end in goToNextPage, which routes by login state and finishes the splash.
 */
package com.exam.train.activity;

import android.app.Activity;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

import com.exam.train.MyApplication;
import com.exam.train.R;
import com.exam.train.activity.homepagenew.MainActivityNew;
import com.exam.train.activity.login.LoginActivity;
import com.exam.train.activity.login.LoginUtils;
import com.exam.train.dialog.TipWelcomeDialog;
import com.exam.train.util.Tools;

/**
 * 启动页：首次打开时弹出用户服务协议与隐私政策，同意后初始化第三方SDK，
 * 然后根据登录状态进入登录页面或首页
 */
public class SplashActivity extends Activity {

    /**
     * Stays null when consent was already stored, which is why onDestroy null-checks it before
     * dismissing.
     */
    private TipWelcomeDialog mTipWelcomeDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView tv_app_name = new TextView(this);
        tv_app_name.setGravity(Gravity.CENTER);
        tv_app_name.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22);
        tv_app_name.setText(R.string.app_name);
        setContentView(tv_app_name);

        // isApproveOfAgreement is true only when the stored int is exactly 1, so consent is
        // remembered across launches.
        if (LoginUtils.isApproveOfAgreement()) {
            MyApplication.getInstance.needUserAgreeToInit();
            goToNextPage();
            return;
        }

        //首次打开，需用户同意服务协议和隐私政策
        mTipWelcomeDialog = new TipWelcomeDialog(this, new TipWelcomeDialog.TipInterface() {
            @Override
            public void cancelClick() {
                //不同意则退出应用
                finish();
            }

            @Override
            public void okClick() {
                // Stored before the init and navigation, so the next launch skips this dialog.
                LoginUtils.putApproveOfAgreement(1);
                MyApplication.getInstance.needUserAgreeToInit();
                goToNextPage();
            }
        });
        mTipWelcomeDialog.show();
    }

    /**
     * 未登录进入登录页面，已登录进入首页
     */
    private void goToNextPage() {
        if (Tools.isUnLogin()) {
            LoginActivity.launche(this, "");
        } else {
            MainActivityNew.launche(this);
        }
        // Finishing removes the splash from the back stack, so Back from the login or home page
        // does not return here.
        finish();
    }

    @Override
    protected void onDestroy() {
        if (mTipWelcomeDialog != null && mTipWelcomeDialog.isShowing()) {
            mTipWelcomeDialog.dismiss();
        }
        super.onDestroy();
    }
}
