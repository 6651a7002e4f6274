/*
 * Runs the login screen, where the user signs in with one of three tabbed modes (account and
 * password, phone and SMS code, face with name and ID number), by WeChat authorisation, or on a
 * separate phone-login screen. initView wires every view, registers one receiver for the WeChat
 * and face-certification broadcasts, fills the account fields from saved preferences, and blocks
 * each login entry until the agreement box is ticked. loginClick checks the fields on the visible
 * tab. The password and SMS tabs go straight to loginRequest. The face tab first posts an account
 * check, then starts certification through MyApplication.faceCertToWeiXin; the broadcast that
 * comes back leads to checkData, which compares ID numbers before calling loginRequest. The
 * visible layout is the shared state that loginClick and loginRequest both read to pick the mode,
 * so it has to stay the same between the click and the request.
 */
package com.exam.train.activity.login;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Handler;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.exam.train.MyApplication;
import com.exam.train.R;
import com.exam.train.activity.base.SwipeBackActivity;
import com.exam.train.bean.JsonResult;
import com.exam.train.bean.LoginBean;
import com.exam.train.bean.WeChatCertCheckResult;
import com.exam.train.bean.WeiXinUserInfoBean;
import com.exam.train.interfaces.OnDialogClickListener;
import com.exam.train.util.AESUtil;
import com.exam.train.util.ActivityUtil;
import com.exam.train.util.ApkUtil;
import com.exam.train.util.BroadcastConstant;
import com.exam.train.util.JudgeStringUtil;
import com.exam.train.util.MyFunc;
import com.exam.train.util.MyHttpRequest;
import com.exam.train.util.MyUrl;
import com.exam.train.util.NetUtil;
import com.exam.train.util.PermissionRequestUtils;
import com.exam.train.util.PrefereUtil;
import com.exam.train.util.RegexManager;
import com.exam.train.util.Tools;
import com.exam.train.util.UmengOnlineUtil;
import com.exam.train.util.ViewUtils;
import com.example.x5.SystemWebViewActivity;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends SwipeBackActivity {

    private static final String TAG = "LoginActivity";

    /**
     * Text passed in by launche under the "tips" extra; initView shows it in a one-button dialog
     * when it has data, and null or empty text shows nothing.
     */
    private String tips = "";

    private LinearLayout layout_login_account, layout_login_phone, layout_login_face;
    private EditText et_user_account, et_user_password, et_user_phone, et_code_phone, et_user_face, et_idcard_face;
    private ImageView iv_delete_account, iv_delete_phone, iv_delete_face;
    private ImageView iv_tab_bottom_line_01, iv_tab_bottom_line_02, iv_tab_bottom_line_03;
    private ImageView iv_test_chang_mode;
    private CheckBox cb_eye_account, cb_agree;
    private TextView tv_get_code_phone, tv_version_name;
    private TextView tv_tab_01, tv_tab_02, tv_tab_03;
    private TextView tv_test_title_center_txt;
    private Button btn_login;
    private TextView tv_phone_login, tv_wx_login, tv_agreement, tv_privacy;
    private RadioGroup radioGroup_type;
    private RadioButton rb_type_00, rb_type_01;
    /**
     * Created and registered in initView and unregistered in onDestroy, so the two calls pair up
     * over the activity's life.
     */
    private LoginActivity.Receiver mReceiver;

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshes the push device id each time the screen resumes, then once more 5 * 1000 =
        // 5000 ms later through a Handler on the thread that runs onResume.
        LoginUtils.refreshPushDeviceId();
        // 登陆过程中再次替换pushId
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                LoginUtils.refreshPushDeviceId();
            }
        }, 5 * 1000);
    }

    /**
     * 跳到登录页面
     */
    public static void launche(Context context, String tips) {
        // Only the tips text travels in the intent; initView reads it back from the same "tips"
        // key.
        Intent intent = new Intent();
        intent.setClass(context, LoginActivity.class);
        intent.putExtra("tips", tips);
        context.startActivity(intent);
    }

    /**
     * 人脸结果 校验 数据
     */
    public void checkData(final String token) {
        // Runs when the face-certification broadcast delivers a token. The token is the only
        // parameter sent, and the returned cid must match the ID number typed on the face tab
        // before loginRequest is called.
        new MyHttpRequest(MyUrl.getGetUserByToken(), 4) {

            @Override
            public void onBefore(String actionName) {
                showCommitProgress("正在连接", actionName);
            }

            @Override
            public void onAfter() {
                hideCommitProgress();
            }

            @Override
            public void onSuccess(String json_data) {
                // An empty body opens a retry dialog whose OK button calls checkData again with
                // the same token; cancel only closes the dialog.
                if (JudgeStringUtil.isEmpty(json_data)) {
                    showDialog("没有获取到实名认证信息。", new OnDialogClickListener() {
                        @Override
                        public void okClick(DialogInterface dialog) {
                            checkData(token);
                        }

                        @Override
                        public void cancelClick(DialogInterface dialog) {

                        }
                    }).setBtnOkTxt("重新加载").setBtnCancelTxt("稍后再说");
                    return;
                }
                // A body that does not parse, or parses with no cid, ends here with a plain
                // one-button dialog and no retry, unlike the empty-body case above.
                WeChatCertCheckResult bean = MyFunc.jsonParce(json_data, WeChatCertCheckResult.class);
                if (bean == null || !JudgeStringUtil.isHasData(bean.cid)) {
                    showDialogOneButton("没有获取到实名认证信息。");
                    return;
                }

                // Both sides are trimmed and compared without case, so " 12ab " from the server
                // and "12AB" typed in the field count as equal and the login goes ahead.
                if (bean.cid.trim().equalsIgnoreCase(et_idcard_face.getText().toString().trim())) {
                    // 一致
                    loginRequest();
                } else {
                    // On a mismatch the dialog names the certified person from bean.name next to
                    // the name typed in the face tab, and no login request is sent.
                    showDialogOneButton("您好，" + bean.name + "，本次需要人脸登录的是：" + et_user_face.getText().toString().trim() + "，请重新操作。");
                }
            }

            @Override
            public void onFailure(String error) {
                // Network or server failure offers the same retry loop back into checkData with
                // the unchanged token.
                showDialog(error, new OnDialogClickListener() {
                    @Override
                    public void okClick(DialogInterface dialog) {
                        checkData(token);
                    }

                    @Override
                    public void cancelClick(DialogInterface dialog) {

                    }
                }).setBtnOkTxt("重新加载").setBtnCancelTxt("稍后再说");
            }

            @Override
            public void buildParams() {
                addParam("token", token);
            }
        };
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in initView; both happen once over the activity's life.
        unregisterReceiver(mReceiver);
    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_login);
        initSwipeBackView();
        ActivityUtil.finishRepeatActivityForOld(this.getClass());

        // One receiver serves both actions: WEIXIN_BACK_TO_LOGIN carries the WeChat user info and
        // CERT_RESULT_ACTION carries the face-certification result; Receiver.onReceive dispatches
        // on the action string.
        IntentFilter mFilter = new IntentFilter();
        mFilter.addAction(BroadcastConstant.WEIXIN_BACK_TO_LOGIN);
        mFilter.addAction(BroadcastConstant.CERT_RESULT_ACTION);
        mReceiver = new LoginActivity.Receiver();
        // On Android 13 (TIRAMISU) and later, RECEIVER_NOT_EXPORTED keeps broadcasts from other
        // apps away from this receiver; older versions have no such flag, so the two-argument
        // overload is used.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(mReceiver, mFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(mReceiver, mFilter);
        }

        // 消息提醒 软件退出等
        tips = getIntent().getStringExtra("tips");
        if (JudgeStringUtil.isHasData(tips)) {
            showDialogOneButton(tips);
        }

        // 顶部标题栏颜色
        manualSetStatusBar(getResources().getColor(R.color.top_bar_color_02), 0, false);

        ApkUtil.noticeUpdate(this, false);
        ApkUtil.checkBuglyUpdate();

        LoginUtils.stopPush();

        // 标题
        tv_test_title_center_txt = (TextView) findViewById(R.id.tv_test_title_center_txt);
        ViewUtils.setAppTitleName(tv_test_title_center_txt);
        tv_test_title_center_txt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        // 登录方式
        tv_tab_01 = (TextView) findViewById(R.id.tv_tab_01);
        tv_tab_02 = (TextView) findViewById(R.id.tv_tab_02);
        tv_tab_03 = (TextView) findViewById(R.id.tv_tab_03);
        iv_tab_bottom_line_01 = (ImageView) findViewById(R.id.iv_tab_bottom_line_01);
        iv_tab_bottom_line_02 = (ImageView) findViewById(R.id.iv_tab_bottom_line_02);
        iv_tab_bottom_line_03 = (ImageView) findViewById(R.id.iv_tab_bottom_line_03);

        // 登录方式 账户登录
        layout_login_account = (LinearLayout) findViewById(R.id.layout_login_account);
        et_user_account = (EditText) findViewById(R.id.et_user_account);
        et_user_password = (EditText) findViewById(R.id.et_user_password);
        iv_delete_account = (ImageView) findViewById(R.id.iv_delete_account);
        cb_eye_account = (CheckBox) findViewById(R.id.cb_eye_account);
        // 登录方式 手机登录
        layout_login_phone = (LinearLayout) findViewById(R.id.layout_login_phone);
        et_user_phone = (EditText) findViewById(R.id.et_user_phone);
        et_code_phone = (EditText) findViewById(R.id.et_code_phone);
        tv_get_code_phone = (TextView) findViewById(R.id.tv_get_code_phone);
        iv_delete_phone = (ImageView) findViewById(R.id.iv_delete_phone);
        //　登录方式 人脸
        layout_login_face = (LinearLayout) findViewById(R.id.layout_login_face);
        et_user_face = (EditText) findViewById(R.id.et_user_face);
        et_idcard_face = (EditText) findViewById(R.id.et_idcard_face);
        iv_delete_face = (ImageView) findViewById(R.id.iv_delete_face);
        et_idcard_face.setRawInputType(InputType.TYPE_CLASS_NUMBER); // 只能输入数字

        radioGroup_type = (RadioGroup) findViewById(R.id.radioGroup_type); // 登录类型
        rb_type_00 = (RadioButton) findViewById(R.id.rb_type_00); // 登录类型
        rb_type_01 = (RadioButton) findViewById(R.id.rb_type_01); // 登录类型

        btn_login = (Button) findViewById(R.id.btn_login);
        tv_phone_login = (TextView) findViewById(R.id.tv_phone_login);
        tv_wx_login = (TextView) findViewById(R.id.tv_wx_login);
        cb_agree = (CheckBox) findViewById(R.id.cb_agree);
        tv_agreement = (TextView) findViewById(R.id.tv_agreement);
        tv_privacy = (TextView) findViewById(R.id.tv_privacy);

        // 版本号
        tv_version_name = (TextView) findViewById(R.id.tv_version_name);
        tv_version_name.setText(ApkUtil.getAppVersionNameByTinkerId());

        // 切换测试正式服
        iv_test_chang_mode = (ImageView) findViewById(R.id.iv_test_chang_mode);
        iv_test_chang_mode.setVisibility(View.GONE);

        // 登录方式改变
        tv_tab_01.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changLoginType(1);
            }
        });
        tv_tab_02.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changLoginType(2);
            }
        });
        tv_tab_03.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changLoginType(3);
            }
        });
        // Clicking the first tab in code runs its listener, so the screen opens on
        // account-and-password login with the first tab coloured.
        tv_tab_01.performClick();

        // 账号
        if (JudgeStringUtil.isHasData(PrefereUtil.getString("userMobile"))) {
            et_user_account.setText(PrefereUtil.getString("userMobile"));
            et_user_account.setSelection(et_user_account.getText().toString().length());
        }

        // 密码
        if (JudgeStringUtil.isHasData(PrefereUtil.getString("userPassword"))) {
            et_user_password.setText(PrefereUtil.getString("userPassword"));
            et_user_password.setSelection(et_user_password.getText().toString().length());
        }

        iv_delete_account.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                et_user_account.setText("");
            }
        });
        cb_eye_account.setOnCheckedChangeListener(Tools.setListener(et_user_password));

        // 电话号码
        if (JudgeStringUtil.isHasData(PrefereUtil.getString("userMobile"))) {
            et_user_phone.setText(PrefereUtil.getString("userMobile"));
            et_user_phone.setSelection(et_user_phone.getText().toString().length());
        }
        tv_get_code_phone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendCode();
            }
        });
        iv_delete_phone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                et_user_phone.setText("");
            }
        });

        // 人脸
        iv_delete_face.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                et_user_face.setText("");
            }
        });

        // 登录类型
        radioGroup_type.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                if (rb_type_00.isChecked()) {
                    MyApplication.getInstance.currentLoginSelectType = 0;
                } else {
                    MyApplication.getInstance.currentLoginSelectType = 1;
                }
            }
        });
        // Set after the listener is attached, so a change from the layout's default checked state
        // also reaches currentLoginSelectType; the preset follows Tools.isWorker.
        if (Tools.isWorker())
            rb_type_00.setChecked(true);
        else
            rb_type_01.setChecked(true);

        // The login button, the phone-login link and the WeChat link all stop with the same dialog
        // while cb_agree is unticked.
        btn_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewUtils.forbidDoubleClick(v);
                if (!cb_agree.isChecked()) {
                    showDialogOneButton("请先阅读用户服务协议与隐私政策");
                    return;
                }

                loginClick();
            }
        });

        tv_phone_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewUtils.forbidDoubleClick(v);
                if (!cb_agree.isChecked()) {
                    showDialogOneButton("请先阅读用户服务协议与隐私政策");
                    return;
                }

                openActivity(LoginByPhoneActivity.class);
            }
        });

        tv_wx_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewUtils.forbidDoubleClick(v);
                if (!cb_agree.isChecked()) {
                    showDialogOneButton("请先阅读用户服务协议与隐私政策");
                    return;
                }

                // WeChat login sends a SendAuth request with scope snsapi_userinfo through the
                // app-wide API object. The user info later arrives in the WEIXIN_BACK_TO_LOGIN
                // broadcast that Receiver turns into weixinLogin.
                if (!MyApplication.getInstance.api.isWXAppInstalled()) {
                    showToast("请先安装微信客户端");
                } else {
                    SendAuth.Req req = new SendAuth.Req();
                    req.scope = "snsapi_userinfo";
                    req.state = "none";
                    MyApplication.getInstance.api.sendReq(req);
                }
            }
        });
        // The WeChat entry is made visible only when the online switch allows it; otherwise it
        // keeps the visibility set in the layout.
        if (UmengOnlineUtil.getWeChatLoginShow()) {
            tv_wx_login.setVisibility(View.VISIBLE);
        }

        tv_agreement.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewUtils.forbidDoubleClick(v);
                SystemWebViewActivity.launche(LoginActivity.this, "用户服务协议", MyUrl.USER_AGREEMENT);
            }
        });
        tv_privacy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewUtils.forbidDoubleClick(v);
                SystemWebViewActivity.launche(LoginActivity.this, "隐私政策", MyUrl.USER_PRIVACY);
            }
        });
        // 用户是否同意
        cb_agree.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (cb_agree.isChecked()) {
                    LoginUtils.putApproveOfAgreement(1);
                    PermissionRequestUtils.requestInitPermission(LoginActivity.this);
                }
            }
        });


        UmengOnlineUtil.checkNotice();
        UmengOnlineUtil.checkNewVersion();
    }

    /**
     * 切换登录类型
     *
     * @param index 1:账号登录，2:手机登录,3:人脸登录
     */
    public void changLoginType(int index) {
        tv_tab_01.setTextColor(getResources().getColor(R.color.grey_333));
        tv_tab_02.setTextColor(getResources().getColor(R.color.grey_333));
        tv_tab_03.setTextColor(getResources().getColor(R.color.grey_333));
        iv_tab_bottom_line_01.setBackgroundColor(getResources().getColor(R.color.line_gray));
        iv_tab_bottom_line_02.setBackgroundColor(getResources().getColor(R.color.line_gray));
        iv_tab_bottom_line_03.setBackgroundColor(getResources().getColor(R.color.line_gray));
        if (index == 1) {
            layout_login_account.setVisibility(View.VISIBLE);
            layout_login_phone.setVisibility(View.GONE);
            layout_login_face.setVisibility(View.GONE);
            tv_tab_01.setTextColor(getResources().getColor(R.color.text_blue));
            iv_tab_bottom_line_01.setBackgroundColor(getResources().getColor(R.color.text_blue));
        } else if (index == 2) {
            layout_login_account.setVisibility(View.GONE);
            layout_login_phone.setVisibility(View.VISIBLE);
            layout_login_face.setVisibility(View.GONE);
            tv_tab_02.setTextColor(getResources().getColor(R.color.text_blue));
            iv_tab_bottom_line_02.setBackgroundColor(getResources().getColor(R.color.text_blue));
        } else if (index == 3) {
            layout_login_account.setVisibility(View.GONE);
            layout_login_phone.setVisibility(View.GONE);
            layout_login_face.setVisibility(View.VISIBLE);
            tv_tab_03.setTextColor(getResources().getColor(R.color.text_blue));
            iv_tab_bottom_line_03.setBackgroundColor(getResources().getColor(R.color.text_blue));
        }

    }

    /**
     * 登录按钮被点击
     */
    public void loginClick() {
        // Without a network nothing is checked or sent; the dialog is the only effect.
        if (!NetUtil.isConnect()) {
            showDialogOneButton(getString(R.string.toast_no_net));
            return;
        }

        // The push device id is refreshed again just before any request goes out.
        LoginUtils.refreshPushDeviceId();

        // The branches test layouts in the same order (account, phone, face) as buildParams in
        // loginRequest, so validation and request agree on the mode.
        if (layout_login_account.getVisibility() == View.VISIBLE) { // 登录方式：密码登录
            if (JudgeStringUtil.isEmpty(et_user_account)) {
                showDialogOneButton(et_user_account);
                return;
            }

            // Only the account must match the phone-number pattern; the password only has to be
            // non-empty.
            if (!RegexManager.isPhoneNum(et_user_account.getText().toString())) {
                showDialogOneButton("请输入正确的手机号码！");
                return;
            }

            if (JudgeStringUtil.isEmpty(et_user_password)) {
                showDialogOneButton(et_user_password);
                return;
            }
            loginRequest();

        } else if (layout_login_phone.getVisibility() == View.VISIBLE) { // 登录方式：手机登录
            if (JudgeStringUtil.isEmpty(et_user_phone)) {
                showDialogOneButton(et_user_phone);
                return;
            }
            if (!RegexManager.isPhoneNum(et_user_phone.getText().toString())) {
                showDialogOneButton("请输入正确的手机号码！");
                return;
            }

            // The SMS code only has to be non-empty; its length and content are not checked here.
            if (JudgeStringUtil.isEmpty(et_code_phone)) {
                showDialogOneButton(et_code_phone);
                return;
            }
            loginRequest();

        } else if (layout_login_face.getVisibility() == View.VISIBLE) { // 登录方式：人脸登录
            if (JudgeStringUtil.isEmpty(et_user_face)) {
                showDialogOneButton(et_user_face);
                return;
            }

            if (JudgeStringUtil.isEmpty(et_idcard_face)) {
                showDialogOneButton(et_idcard_face);
                return;
            }

            // Copied into final locals so the anonymous request sends the values typed at the
            // moment of the click.
            final String userFace = et_user_face.getText().toString().trim();
            final String userIdCard = et_idcard_face.getText().toString().trim();

            new MyHttpRequest("/admin/user/account/check", 4) {
                @Override
                public void onBefore(String startLoad) {
                    showCommitProgress("正在连接", startLoad);
                }

                @Override
                public void onAfter() {
                    hideCommitProgress();
                }

                @Override
                public void onSuccess(String response) {
                    JsonResult jsonResult = MyFunc.jsonParce(response, JsonResult.class);
                    // The failure dialog's retry calls loginClick, which checks the network and
                    // fields again and repeats the account check.
                    if (jsonIsSuccess(jsonResult)) {
                        // 获取微信侧信息
                        MyApplication.getInstance.faceCertToWeiXin(userIdCard, userFace);
                    } else {
                        // getShowMsg falls back to the result_false_but_msg_is_null string when
                        // the result carries no message.
                        showDialog(getShowMsg(jsonResult, getString(R.string.result_false_but_msg_is_null)), new OnDialogClickListener() {
                            @Override
                            public void okClick(DialogInterface dialog) {
                                loginClick();
                            }

                            @Override
                            public void cancelClick(DialogInterface dialog) {

                            }
                        }).setBtnOkTxt("重新加载").setBtnCancelTxt("稍后再说");
                    }
                }

                @Override
                public void onFailure(String error) {
                    showDialog(error, new OnDialogClickListener() {
                        @Override
                        public void okClick(DialogInterface dialog) {
                            loginClick();
                        }

                        @Override
                        public void cancelClick(DialogInterface dialog) {

                        }
                    }).setBtnOkTxt("重新加载").setBtnCancelTxt("稍后再说");
                }

                @Override
                public void buildParams() {
                    // The name is sent as account and the ID number as validCode, both through
                    // AESUtil.encryptBase64, the same pairing as the face branch of loginRequest;
                    // the role follows the same radio-button rule.
                    addParam("loginType", "FACE");
                    addParam("accountType", rb_type_00.isChecked() ? "worker" : "manager");
                    addParam("account", AESUtil.encryptBase64(userFace));
                    addParam("validCode", AESUtil.encryptBase64(userIdCard));
                }
            };
        }

    }


    /**
     * 登录请求
     */
    public void loginRequest() {
        // All six fields are read, but buildParams sends only the pair for the visible layout; on
        // the SMS tab, for example, only userPhone and userCode are used.
        final String userAccount = et_user_account.getText().toString().trim();
        final String userPwd = et_user_password.getText().toString().trim();
        final String userPhone = et_user_phone.getText().toString().trim();
        final String userCode = et_code_phone.getText().toString().trim();
        final String userFace = et_user_face.getText().toString().trim();
        final String userIdCard = et_idcard_face.getText().toString().trim();

        new MyHttpRequest("/auth/mobile/token", 3) {
            @Override
            public void onBefore(String startLoad) {
                showCommitProgress("正在连接", startLoad);
            }

            @Override
            public void onAfter() {
                hideCommitProgress();
            }

            @Override
            public void onSuccess(String response) {
                JsonResult jsonResult = MyFunc.jsonParce(response, JsonResult.class);
                // Success needs a successful JsonResult whose data parses to a LoginBean with a
                // non-empty access_token; any other parse result shows the data-exception message
                // instead.
                if (jsonIsSuccess(jsonResult)) {
                    LoginBean bean = MyFunc.jsonParce(jsonResult.data, LoginBean.class);
                    if (bean != null && JudgeStringUtil.isHasData(bean.access_token)) {

                        // Whatever mode was used, the text of the account and password fields goes
                        // to LoginUtils.loginSuccess together with the bean.
                        LoginUtils.loginSuccess
                                (et_user_account.getText().toString().trim(),
                                        et_user_password.getText().toString().trim(),
                                        bean);
                    } else {
                        showDialogOneButton(getString(R.string.toast_data_exception));
                    }
                } else {
                    // A server-side refusal shows the server's message, or "登录失败" when it sends
                    // none.
                    showDialogOneButton(getShowMsg(jsonResult, "登录失败"));
                }
            }

            @Override
            public void onFailure(String error) {
                // Unlike checkData and the face account check, a failure here offers no retry,
                // only the error text.
                showDialogOneButton(error);
            }

            @Override
            public void buildParams() {
                addParam("grant_type", "mobile");
                addParam("scop", "admin");
                // Password mode encrypts account and password, SMS mode encrypts the phone but
                // sends the code as typed, and face mode encrypts name and ID number. When no
                // layout is visible, none of the three is added and only grant_type, scop and
                // accountType go out.
                if (layout_login_account.getVisibility() == View.VISIBLE) {
                    addParam("type", "PWD");
                    addParam("account", AESUtil.encryptBase64(userAccount));
                    addParam("validCode", AESUtil.encryptBase64(userPwd));
                } else if (layout_login_phone.getVisibility() == View.VISIBLE) {
                    addParam("type", "SMS");
                    addParam("account", AESUtil.encryptBase64(userPhone));
                    addParam("validCode", userCode);
                } else if (layout_login_face.getVisibility() == View.VISIBLE) {
                    addParam("type", "FACE");
                    addParam("account", AESUtil.encryptBase64(userFace));
                    addParam("validCode", AESUtil.encryptBase64(userIdCard));
                }
                addParam("accountType", rb_type_00.isChecked() ? "worker" : "manager");
            }
        };
    }

    /**
     * 发送验证码给手机号码
     */
    private void sendCode() {
        // The trimmed phone is checked in two steps: a 10-digit entry stops at the 'incomplete'
        // message, while 11 or more characters go on to RegexManager.isPhoneNum.
        String user_phone = et_user_phone.getText().toString().trim();
        if (JudgeStringUtil.isEmpty(user_phone) || user_phone.trim().length() < 11) {
            showDialogOneButton("请输入完整的手机号码！");
            return;
        }
        if (!RegexManager.isPhoneNum(user_phone)) {
            showDialogOneButton("请输入正确的手机号码！");
            return;
        }

        // The phone number is placed in the URL path with type=1 in the query string, so
        // buildParams adds nothing.
        new MyHttpRequest("/mobile/sms/sendValidCode/" + user_phone + "?type=1", 1) {
            @Override
            public void onBefore(String startLoad) {
                showCommitProgress("正在连接", startLoad);
            }

            @Override
            public void onAfter() {
                hideCommitProgress();
            }

            @Override
            public void onSuccess(String response) {
                JsonResult jsonResult = MyFunc.jsonParce(response, JsonResult.class);
                // Only a successful send hands the get-code label to LoginUtils.setSmsCountDown; a
                // refusal shows a message and leaves the label untouched.
                if (jsonIsSuccess(jsonResult)) {
                    jsonShowMsg(jsonResult, "验证码发送成功，请注意查收");
                    LoginUtils.setSmsCountDown(tv_get_code_phone);

                } else {
                    jsonShowMsg(jsonResult, R.string.result_false_but_msg_is_null);
                }
            }

            @Override
            public void onFailure(String error) {
                // Failures here appear as a toast, not the dialogs used by the login requests.
                showToast(error);
            }

            @Override
            public void buildParams() {

            }
        };
    }

    /**
     * 微信账号登录
     */
    public void weixinLogin(final WeiXinUserInfoBean mWeiXinUserInfoBean) {
        // Uses the same token endpoint and success handling as loginRequest, but the mode is
        // WE_CHAT and the only credential is the openid, sent as is with no account parameter.
        if (!NetUtil.isConnect()) {
            showToast(R.string.toast_no_net);
            return;
        }
        new MyHttpRequest("/auth/mobile/token", 3) {
            @Override
            public void onBefore(String startLoad) {
                showCommitProgress("正在连接", startLoad);
            }

            @Override
            public void onAfter() {
                hideCommitProgress();
            }

            @Override
            public void onSuccess(String response) {
                JsonResult jsonResult = MyFunc.jsonParce(response, JsonResult.class);
                if (jsonIsSuccess(jsonResult)) {
                    LoginBean bean = MyFunc.jsonParce(jsonResult.data, LoginBean.class);
                    if (bean != null && JudgeStringUtil.isHasData(bean.access_token)) {

                        // As in loginRequest, the text of the account and password fields goes to
                        // loginSuccess, not anything taken from the WeChat user info.
                        LoginUtils.loginSuccess
                                (et_user_account.getText().toString().trim(),
                                        et_user_password.getText().toString().trim(),
                                        bean);
                    } else {
                        showDialogOneButton(getString(R.string.toast_data_exception));
                    }
                } else {
                    showDialogOneButton(getShowMsg(jsonResult, "登录失败"));
                }
            }

            @Override
            public void onFailure(String error) {
                showDialogOneButton(error);
            }

            @Override
            public void buildParams() {
                addParam("grant_type", "mobile");
                addParam("scop", "admin");
                addParam("type", "WE_CHAT");
                addParam("accountType", rb_type_00.isChecked() ? "worker" : "manager");
                addParam("validCode", mWeiXinUserInfoBean.openid);
            }
        };
    }

    /**
     * Inner, non-static class, so onReceive can call weixinLogin, checkData and the dialog methods
     * of the enclosing activity directly.
     */
    class Receiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(BroadcastConstant.WEIXIN_BACK_TO_LOGIN)) {
                // The user info is read from the "Extra" key; a missing or null value ends with a
                // toast and no login attempt.
                WeiXinUserInfoBean bean = (WeiXinUserInfoBean) intent.getSerializableExtra("Extra");
                if (bean != null) {
                    weixinLogin(bean);
                } else {
                    showToast("获取微信个人信息失败");
                }
            } else if (intent.getAction().equals(BroadcastConstant.CERT_RESULT_ACTION)) {
                // The "Message" extra must be JSON holding a token: {"token":"abc"} leads to
                // checkData("abc"), a missing token key throws JSONException and ends in the
                // exception dialog, and an empty token shows the failure dialog.
                String msg = intent.getStringExtra("Message");
                if (JudgeStringUtil.isHasData(msg)) {
                    try {
                        JSONObject jsonObject = new JSONObject(msg);
                        String token = jsonObject.getString("token");
                        if (JudgeStringUtil.isHasData(token)) {
                            checkData(token);
                        } else {
                            showDialogOneButton("实名认证失败");
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        showDialogOneButton("实名认证出现异常");
                    }
                } else {
                    // A missing or empty Message gives the same failure dialog as an empty token.
                    showDialogOneButton("实名认证失败");
                }
            }
        }
    }
}
