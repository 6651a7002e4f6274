/*
 * Lets a user reset a login password by phone number. tv_get_code asks the server to text a
 * verification code through sendCode. btn_reset runs reset, which checks the inputs and posts
 * phone, code and new password to a worker or manager endpoint. launche can pass a mobile number
 * and a forceEditTips message. When the message is present, initView shows it at once, and
 * dispatchKeyEvent turns the back key into a choice between logging in again and continuing the
 * edit.
 */
package com.exam.train.activity.login;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.exam.train.R;
import com.exam.train.activity.base.SwipeBackActivity;
import com.exam.train.bean.JsonResult;
import com.exam.train.interfaces.OnDialogClickListener;
import com.exam.train.util.ActivityUtil;
import com.exam.train.util.AppUtil;
import com.exam.train.util.JudgeStringUtil;
import com.exam.train.util.MyFunc;
import com.exam.train.util.MyHttpRequest;
import com.exam.train.util.NetUtil;
import com.exam.train.util.PrefereUtil;
import com.exam.train.util.RegexManager;
import com.exam.train.util.Tools;
import com.exam.train.util.ViewUtils;

/**
 * 忘记密码
 */

public class ResetPwdActivity extends SwipeBackActivity {

    private static final String TAG = "ResetPwdActivity";

    /**
     * Either extra may be null. initView treats null and missing data the same way, through
     * JudgeStringUtil.isHasData.
     */
    public static void launche(Context contxt,String mobile,String forceEditTips) {
        Intent intent = new Intent();
        intent.setClass(contxt, ResetPwdActivity.class);
        intent.putExtra("mobile",mobile);
        intent.putExtra("forceEditTips",forceEditTips);
        contxt.startActivity(intent);
    }

    private EditText et_user;
    private EditText et_pwd;
    private EditText et_pwd_again;
    private EditText et_code;
    private CheckBox cb_eye;
    private CheckBox cb_eye_again;
    private Button btn_reset;
    private TextView tv_get_code;//获取验证码

    /**
     * These start empty but are overwritten with the raw extras in initView, so they can become
     * null when the caller passed null.
     */
    private String mobile = "";
    private String forceEditTips = "";

    @Override
    protected void initView() {
        setContentView(R.layout.activity_reset_pwd);
        initSwipeBackView();
        ActivityUtil.finishRepeatActivityForOld(getClass());
        titleText("重置密码");

        mobile = getIntent().getStringExtra("mobile");
        forceEditTips = getIntent().getStringExtra("forceEditTips");
        et_user = (EditText) findViewById(R.id.et_user);
        et_code = (EditText) findViewById(R.id.et_code);
        tv_get_code = (TextView) findViewById(R.id.tv_get_code);
        et_pwd = (EditText) findViewById(R.id.et_pwd);
        cb_eye = (CheckBox) findViewById(R.id.cb_eye);
        et_pwd_again = (EditText) findViewById(R.id.et_pwd_again);
        cb_eye_again = (CheckBox) findViewById(R.id.cb_eye_again);
        btn_reset = (Button) findViewById(R.id.btn_reset);

        // A passed-in number pre-fills the phone field, with the cursor placed after the last
        // digit.
        if (JudgeStringUtil.isHasData(mobile)) {
            et_user.setText(mobile);
            et_user.setSelection(et_user.getText().toString().length());
        }

        // Only a forced reset that also carries a number locks the phone field. A forced reset
        // without a number still lets the user type one.
        if (JudgeStringUtil.isHasData(forceEditTips)) {
            if (JudgeStringUtil.isHasData(mobile)) {//手机号带过来说明是登录的
                et_user.setEnabled(false);
            }
            showDialogOneButton(forceEditTips);//强制提示修改
        }

        tv_get_code.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendCode();
            }
        });

        // Each eye checkbox is bound only to its own password field, so the two fields are toggled
        // separately.
        cb_eye.setOnCheckedChangeListener(Tools.setListener(et_pwd));
        cb_eye_again.setOnCheckedChangeListener(Tools.setListener(et_pwd_again));

        btn_reset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewUtils.forbidDoubleClick(v);
                reset();
            }
        });
    }

    /**
     * Uses the same phone-number check as reset, so a number that cannot get a code is also
     * rejected on submit. The number is sent in the path, which is why buildParams adds nothing.
     */
    private void sendCode() {
        String phone = et_user.getText().toString().trim();
        if(!RegexManager.isPhoneNum(phone)){
            showDialogOneButton("请输入完整的手机号码！");
            return;
        }

        //type=2：重置（找回）
        new MyHttpRequest("/mobile/sms/sendValidCode/" + phone + "?type=2", 1){

            @Override
            public void onBefore(String tag) {
                showCommitProgress("正在连接", tag);
            }

            @Override
            public void onAfter() {
                hideCommitProgress();
            }

            @Override
            public void buildParams() {
            }

            @Override
            public void onSuccess(String json) {
                JsonResult jsonResult = MyFunc.jsonParce(json, JsonResult.class);
                // Only a successful reply starts the countdown on tv_get_code. A failed reply
                // leaves the button usable, so the user can retry right away.
                if (jsonIsSuccess(jsonResult)) {
                    jsonShowMsg(jsonResult, "验证码发送成功，请注意查收");

                    //验证码倒计时
                    LoginUtils.setSmsCountDown(tv_get_code);
                } else {
                    jsonShowMsg(jsonResult, R.string.result_false_but_msg_is_null);
                }
            }

            @Override
            public void onFailure(String error) {
                showToast(error);
            }
        };
    }

    /**
     * The checks run in this order and stop at the first failure: network, phone format, code of 4
     * or more characters, password of 8 or more, both passwords equal, then not purely numeric.
     * For example, "12345678" typed twice passes the length and match checks but is rejected by
     * the last one. "abc12345" passes every check. All four values are trimmed first, so leading
     * or trailing spaces never count toward a length or a match.
     */
    private void reset() {
        if (!NetUtil.isConnect()) {
            showToast(R.string.toast_no_net);
            return;
        }
        String phone = et_user.getText().toString().trim();
        String code = et_code.getText().toString().trim();
        String pwd = et_pwd.getText().toString().trim();
        String pwd_again = et_pwd_again.getText().toString().trim();
        if(!RegexManager.isPhoneNum(phone)){
            showDialogOneButton("请输入完整的手机号码！");
            return;
        }
        if(JudgeStringUtil.isEmpty(code) || code.trim().length() < 4){
            showDialogOneButton("请输入您的验证码！");
            return;
        }
        if(JudgeStringUtil.isEmpty(pwd) || pwd.trim().length() < 8){
            showDialogOneButton("请设置至少8位的登录密码！");
            return;
        }
        if(!pwd.equals(pwd_again)){
            showDialogOneButton("两次密码输入不一致");
            return;
        }
        if (RegexManager.isNum(pwd)) {
            showDialogOneButton("登录密码不能设置纯数字的哦");
            return;
        }

        //逻辑判断
        String url = "";
        // Only the endpoint differs by role; both roles send the same four parameters.
        if (Tools.isWorker()) {
            //工人
            url = "/register/worker/restPassword";
        } else {
            //管理人员
            url = "/register/manager/managerResetPassword";
        }
        new MyHttpRequest(url, 4) {
            @Override
            public void onBefore(String tag) {
                showCommitProgress("正在连接", tag);
            }

            @Override
            public void onAfter() {
                hideCommitProgress();
            }

            @Override
            public void buildParams() {
                addParam("mobile", phone);
                addParam("newPassword", pwd);
                addParam("validCode", code);
                // userId comes from stored preferences, not from the form, and is sent even when
                // no one is logged in.
                addParam("userId", PrefereUtil.getString("userId"));
            }

            @Override
            public void onSuccess(String json) {
                JsonResult jsonResult = MyFunc.jsonParce(json, JsonResult.class);
                if (jsonIsSuccess(jsonResult)) {
                    jsonShowMsg(jsonResult, "重置成功");

                    // The screen closes only on success. On failure the typed values stay so the
                    // user can correct them.
                    finish();
                } else {
                    // Unlike sendCode, reset errors go to a dialog rather than a toast.
                    showDialogOneButton(getShowMsg(jsonResult,"重置失败"));
                }
            }

            @Override
            public void onFailure(String error) {
                showDialogOneButton(error);
            }
        };
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Only the first ACTION_DOWN of the back key is checked. Repeats and other keys go
        // straight to the default handling.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN && event.getRepeatCount() == 0) {
            if (JudgeStringUtil.isHasData(forceEditTips)) {
                // In a forced reset, back never simply leaves the screen. The confirm button calls
                // AppUtil.exitAccount, and cancel only closes the dialog so editing continues.
                showDialog(forceEditTips, new OnDialogClickListener() {
                    @Override
                    public void okClick(DialogInterface dialog) {
                        //重新登录
                        AppUtil.exitAccount("");
                    }

                    @Override
                    public void cancelClick(DialogInterface dialog) {
                    }
                }).setBtnOkTxt("重新登录").setBtnCancelTxt("继续修改");
                // Returning true consumes the press, so the activity is not finished underneath
                // the dialog.
                return true;
            }
            return super.dispatchKeyEvent(event);
        }
        return super.dispatchKeyEvent(event);
    }

}
