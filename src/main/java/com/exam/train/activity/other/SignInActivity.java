/*
 * Confirms a training sign-in or sign-out from data passed in at launch. initView rejects empty
 * launch extras and a missing access token, sets the title and prompt for the type, wires the
 * buttons, and then sends the launch data to the server to be decrypted. The decrypted text
 * becomes signString, which saveData sends as the train id to the sign-in or sign-out endpoint
 * chosen by type. saveData therefore depends on that first request having succeeded, and offers to
 * repeat it if not. The failure dialogs after a request let the user retry it or close the screen.
 */
package com.exam.train.activity.other;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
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
import com.exam.train.util.ViewUtils;

public class SignInActivity extends SwipeBackActivity {
    private static final String TAG = "SignInActivity";

    /**
     * Launch extras: type is "1" for sign-in and "2" for sign-out, and data is the payload sent as
     * the encrypt parameter.
     */
    private String type = "";
    private String data = "";
    /**
     * Result of the decrypt request; it stays empty until that request succeeds, and saveData
     * refuses to submit while it is empty.
     */
    private String signString = "";

    private TextView tv_other_tips, tv_confirm, tv_cancel;

    /**
     * Both values travel as string extras under the keys that initView reads back.
     */
    public static void launche(Context mContext, String type, String data) {
        Intent intent = new Intent();
        intent.setClass(mContext, SignInActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("data", data);
        mContext.startActivity(intent);
    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_sign_in);
        initSwipeBackView();

        ActivityUtil.finishRepeatActivityForOld(getClass());

        type = getIntent().getStringExtra("type");
        data = getIntent().getStringExtra("data");

        // Both extras are required: the dialog's dismiss listener closes the screen, and the early
        // return leaves the views unbound.
        if (JudgeStringUtil.isEmpty(type) || JudgeStringUtil.isEmpty(data)) {
            showDialogOneButton("获取数据失败，请稍后重试").setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    finish();
                }
            });
            return;
        }

        // Without a stored access token, the account is exited with a message instead of showing
        // the page.
        if (JudgeStringUtil.isEmpty(PrefereUtil.getString("accessToken"))) {
            AppUtil.exitAccount("登录状态异常，请稍后重试");
            return;
        }

        tv_other_tips = findViewById(R.id.tv_other_tips);
        tv_confirm = findViewById(R.id.tv_confirm);
        tv_cancel = findViewById(R.id.tv_cancel);

        // Any other type value leaves the title and prompt as the layout has them, while saveData
        // falls back to the sign-in endpoint.
        if (type.equals("1")) {
            titleText("进行签到");
            tv_other_tips.setText(PrefereUtil.getString("userName") + "，你好，请确认签到");
        } else if (type.equals("2")) {
            titleText("进行签退");
            tv_other_tips.setText(PrefereUtil.getString("userName") + "，你好，请确认签退");
        }

        tv_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewUtils.forbidDoubleClick(v);
                saveData();
            }
        });

        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewUtils.forbidDoubleClick(v);
                finish();
            }
        });

        // Decryption starts without waiting for the user, so signString can be ready before
        // confirm is tapped; a tap before then hits the empty check in saveData.
        encryptQrData();
    }

    public void encryptQrData() {
        // Without a connection only a toast is shown, and signString stays empty, so a later
        // confirm asks to retry.
        if (!NetUtil.isConnect()) {
            showToast(R.string.toast_no_net);
            return;
        }

        new MyHttpRequest("/mobile/symmetriCcrypto/decrypt", 1) {
            @Override
            public void onBefore(String url) {
                showCommitProgress("正在连接", url).setOnKeyListener();
            }

            @Override
            public void onAfter() {
                hideCommitProgress();
            }

            @Override
            public void onSuccess(String text) {
                JsonResult jsonResult = MyFunc.jsonParce(text, JsonResult.class);
                if (jsonIsSuccess(jsonResult)) {
                    // A success without data is handled like a failure and offers to reload or
                    // close.
                    if (JudgeStringUtil.isHasData(jsonResult.data)) {
                        signString = jsonResult.data;
                        // For "prefix:value" data only the part after the colon is used
                        String[] split = jsonResult.data.split(":");
                        // Example: "a:123" splits into two parts and gives "123", while "123"
                        // alone or "a:b:c" keeps the whole string.
                        if (split.length == 2) {
                            signString = jsonResult.data.split(":")[1];

                        }
                    } else {
                        showDialog(getString(R.string.result_true_but_data_is_null), new OnDialogClickListener() {
                            @Override
                            public void okClick(DialogInterface dialog) {
                                encryptQrData();
                            }

                            @Override
                            public void cancelClick(DialogInterface dialog) {
                                finish();
                            }
                        }).setBtnOkTxt("重新加载").setBtnCancelTxt("关闭页面");
                    }
                } else {
                    // A server-reported failure and a transport failure both offer to repeat
                    // decryption or close the screen.
                    showDialog(getShowMsg(jsonResult, "二维码解密失败"), new OnDialogClickListener() {
                        @Override
                        public void okClick(DialogInterface dialog) {
                            encryptQrData();
                        }

                        @Override
                        public void cancelClick(DialogInterface dialog) {
                            finish();
                        }
                    }).setBtnOkTxt("重新加载").setBtnCancelTxt("关闭页面");
                }
            }

            @Override
            public void onFailure(String error) {
                showDialog(error, new OnDialogClickListener() {
                    @Override
                    public void okClick(DialogInterface dialog) {
                        encryptQrData();
                    }

                    @Override
                    public void cancelClick(DialogInterface dialog) {
                        finish();
                    }
                }).setBtnOkTxt("重新加载").setBtnCancelTxt("关闭页面");
            }

            @Override
            public void buildParams() {
                // The launch payload is sent unchanged.
                addParam("encrypt", data);
            }
        };
    }

    public void saveData() {
        // The OK button here repeats decryption rather than submitting, so the user must press
        // confirm again once it succeeds.
        if (JudgeStringUtil.isEmpty(signString)) {
            showDialog("没有获取到相关信息，是否重试？", new OnDialogClickListener() {
                @Override
                public void okClick(DialogInterface dialog) {
                    encryptQrData();
                }

                @Override
                public void cancelClick(DialogInterface dialog) {

                }
            });
            return;
        }

        // Defaults to the sign-in path, so only type "2" selects sign-out.
        String action = "/education/mobile/terminal/trainplan/trainSignIn";

        if (type.equals("1")) {
            action = "/education/mobile/terminal/trainplan/trainSignIn";
        } else if (type.equals("2")) {
            action = "/education/mobile/terminal/trainplan/trainSignOut";
        }

        new MyHttpRequest(action, 1) {
            @Override
            public void onBefore(String url) {
                showCommitProgress("正在连接", url).setOnKeyListener();
            }

            @Override
            public void onAfter() {
                hideCommitProgress();
            }

            @Override
            public void onSuccess(String text) {
                JsonResult jsonResult = MyFunc.jsonParce(text, JsonResult.class);

                if (jsonIsSuccess(jsonResult)) {
                    // On success, the server's message or a default text is shown, and clicking it
                    // closes the screen.
                    showDialogOneButtonAndClickFinish(getShowMsg(jsonResult, "操作成功"));
                } else {

                    // A rejected submit retries saveData itself and reuses the already decrypted
                    // signString instead of decrypting again.
                    showDialog(getShowMsg(jsonResult, getString(R.string.result_false_but_msg_is_null)), new OnDialogClickListener() {
                        @Override
                        public void okClick(DialogInterface dialog) {
                            saveData();
                        }

                        @Override
                        public void cancelClick(DialogInterface dialog) {
                            finish();
                        }
                    }).setBtnOkTxt("重新加载").setBtnCancelTxt("关闭页面");
                }
            }

            @Override
            public void onFailure(String error) {
                showDialog(error, new OnDialogClickListener() {
                    @Override
                    public void okClick(DialogInterface dialog) {
                        saveData();
                    }

                    @Override
                    public void cancelClick(DialogInterface dialog) {
                        finish();
                    }
                }).setBtnOkTxt("重新加载").setBtnCancelTxt("关闭页面");
            }

            @Override
            public void buildParams() {
                // The decrypted value is what the server receives as trainId.
                addParam("trainId", signString);
            }
        };
    }
}
